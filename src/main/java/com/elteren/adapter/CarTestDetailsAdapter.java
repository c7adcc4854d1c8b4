/*
 * Lists inspection history records (CarTestGet), each row from the activity_cartest_history_detals
 * layout showing the inspecting company's name, the result description, the result date and a grid
 * of that record's pictures. Rows are inflated only when no recycled view is offered. Child views
 * are looked up once in bindViews, and the holder rides on the view's tag. getView assigns the
 * shared viewHolder field before bindViews fills it. The CarTestImag list given to the constructor
 * is kept in a field, while the grid reads each record's own images.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.bean.CarTestGet;
import com.elteren.bean.CarTestImag;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 说明：车辆检测历史
 */
public class CarTestDetailsAdapter extends BaseAdapter {
    /**
     * Holder for the row being bound at this moment. getView sets it and bindViews writes the
     * looked-up views into it, so the two must run in that order.
     */
    ViewHolder viewHolder;
    private List<CarTestGet> carTestGets;
    private Context context;
    private ImageLoader imageLoader;
    private List<CarTestImag> carTestImags;

    public CarTestDetailsAdapter(List<CarTestGet> carTestGets, Context context,
                                 List<CarTestImag> carTestImags) {
        this.carTestGets = carTestGets;
        this.context = context;
        this.carTestImags = carTestImags;
        imageLoader = ImageLoader.getInstance();

    }

    @Override
    public int getCount() {
        return carTestGets.size();
    }

    @Override
    public Object getItem(int position) {
        return carTestGets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.activity_cartest_history_detals, null);
            viewHolder = new ViewHolder();
            bindViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mTestCar_person_tv.setText(carTestGets.get(position)
                .getCommentEnterpriseName());
        viewHolder.mDetals_tv.setText(carTestGets.get(position).getResultDesc());

		/* 添加多张图片集合 */
        List<CarTestImag> rowImags = carTestGets.get(position).getImgList();
        viewHolder.imgGrid.setAdapter(rowImags == null ? null : new TestCarDetalsAdapter(context,
                rowImags));

        // The grid set above gets a new TestCarDetalsAdapter on every bind, with this row's own
        // images; a row without an image list shows an empty grid.
        viewHolder.mData_tv.setText(carTestGets.get(position).getResultDate());

        return convertView;
    }

    class ViewHolder {
        private TextView mTestCar_person_tv;
        private TextView mTime_tv;
        private TextView mData_tv;
        private ImageView mCar_iv;
        private TextView mDetals_tv;
        private GridView imgGrid;
    }

    /**
     * Looks up every child view of a freshly inflated row, including the cartest_gv grid. mTime_tv
     * and mCar_iv are found here, but getView sets nothing on them.
     */
    private void bindViews(View convertView) {
        viewHolder.mTestCar_person_tv = (TextView) convertView
                .findViewById(R.id.testCar_person_tv);
        viewHolder.mTime_tv = (TextView) convertView.findViewById(R.id.time_tv);
        viewHolder.mData_tv = (TextView) convertView.findViewById(R.id.data_tv);
        viewHolder.mCar_iv = (ImageView) convertView.findViewById(R.id.car_iv);
        viewHolder.mDetals_tv = (TextView) convertView
                .findViewById(R.id.detals_tv);
        viewHolder.imgGrid = (GridView) convertView
                .findViewById(R.id.cartest_gv);
    }
}
