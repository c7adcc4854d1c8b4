/*
 * Shows a list of inspection records (CarTestGet), each row from the activity_history_lvitem
 * layout with the inspecting company's name, the result description, the result date and one
 * picture. getView creates a row and its ViewHolder only when no recycled view is offered;
 * otherwise it takes the holder back from the view's tag. The viewHolder field is shared between
 * getView and bindViews, so getView must assign it before calling bindViews. The separate
 * CarTestImag list given to the constructor is stored, but rows take their pictures from each
 * record's own image list.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.bean.CarTestGet;
import com.elteren.bean.CarTestImag;
import com.elteren.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 说明：检测车辆列表
 */
public class CarTestAdapter extends BaseAdapter {

    /**
     * Holder of the row currently being bound. It is overwritten on every getView call and is what
     * bindViews fills in.
     */
    ViewHolder viewHolder;
    private List<CarTestGet> carTestGets;
    private Context context;
    private ImageLoader imageLoader;
    private List<CarTestImag> carTestImags;

    public CarTestAdapter(List<CarTestGet> carTestGets, Context context,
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.activity_history_lvitem, null);
            // The holder must be created before bindViews because bindViews writes through the
            // viewHolder field rather than a parameter. With the order swapped, the first row
            // would dereference null and later rows would overwrite another row's holder.
            viewHolder = new ViewHolder();
            bindViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mTestCar_person_tv.setText(carTestGets.get(position)
                .getCommentEnterpriseName());
        viewHolder.mDetals_tv.setText(carTestGets.get(position).getResultDesc());
        // Only the first image of the row's list is loaded. An empty list clears the image,
        // and getImgList() must not return null.
        if (carTestGets.get(position).getImgList().size() != 0) {
            String imagurl = carTestGets.get(position).getImgList().get(0).ImgUrl;
            ImageLoaderUtils.loadImageWithoutListner(imageLoader, imagurl,
                    viewHolder.mCar_iv);
        } else {
            // Cancelling the pending load first stops a request still running for the row's
            // earlier record from drawing into the cleared view.
            imageLoader.cancelDisplayTask(viewHolder.mCar_iv);
            viewHolder.mCar_iv.setImageDrawable(null);
        }
        viewHolder.mData_tv.setText(carTestGets.get(position).getResultDate());

        return convertView;
    }

    class ViewHolder {
        private TextView mTestCar_person_tv;
        private TextView mTime_tv;
        private TextView mData_tv;
        private ImageView mCar_iv;
        private TextView mDetals_tv;

    }

    private void bindViews(View convertView) {
        viewHolder.mTestCar_person_tv = (TextView) convertView
                .findViewById(R.id.testCar_person_tv);
        viewHolder.mTime_tv = (TextView) convertView.findViewById(R.id.time_tv);
        viewHolder.mData_tv = (TextView) convertView.findViewById(R.id.data_tv);
        viewHolder.mCar_iv = (ImageView) convertView.findViewById(R.id.car_iv);
        viewHolder.mDetals_tv = (TextView) convertView
                .findViewById(R.id.detals_tv);

    }

}
