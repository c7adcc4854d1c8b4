/*
 * Shows car listings; each row has a thumbnail, the model style, a city/registration/mileage line
 * and a sale price. setDate first calls bindViews, which looks views up through the base class's
 * ViewHolder and stores them in fields. setDate then fills those fields from the CarList item.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.bean.CarList;
import com.elteren.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopNewAdapter extends AbsAdapter<CarList> {


    public ShopNewAdapter(ArrayList<CarList> mList, Context mContext) {
        super(mList, mContext);
    }
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected int getViewId() {
        return R.layout.activity_carinfo;
    }

    @Override
    protected void setDate(View convertView, CarList o, ViewHolder viewHolder,
                           int position) {
        bindViews(convertView, viewHolder);

        mUserdCar_tv.setText(o.ModelStyle);
        // Mileage and price are shown in units of ten thousand, so a Mileage of 3.5 ends the line
        // with "3.5万公里" and a SalePrice of 8 shows "8万".
        mCityName_tv.setText(o.City + "/" + o.CardTime + "/" + o.Mileage
                + "万公里");
        mPrice_tv.setText(o.SalePrice + "万");

        String avartUrl = o.ThumbnailUrl;
        ImageLoaderUtils.loadImageWithoutListner(imageLoader,
                avartUrl, mTileCar_iv);
    }

    /**
     * These fields hold the views of whichever row setDate is binding at the moment, and every
     * call overwrites them.
     */
    private ImageView mTileCar_iv;
    private TextView mUserdCar_tv;
    private TextView mCityName_tv;
    private TextView mPrice_tv;
    private TextView mData_tv1;
    private ImageView mWhetherDirect_iv;
    private ImageView mWhetherDirect_iv_qiye;

    private void bindViews(View bindView, ViewHolder viewHolder) {
        mTileCar_iv = (ImageView) viewHolder.findView(bindView, R.id.tileCar_iv);
        mUserdCar_tv = (TextView) viewHolder.findView(bindView, R.id.userdCar_tv);
        mData_tv1 = (TextView) viewHolder.findView(bindView, R.id.data_tv1);
        mWhetherDirect_iv = (ImageView) viewHolder.findView(bindView, R.id.WhetherDirect_iv);
        mWhetherDirect_iv_qiye = (ImageView) viewHolder.findView(bindView, R.id.WhetherDirect_iv_qiye);
        mPrice_tv = (TextView) viewHolder.findView(bindView, R.id.price_tv);
        mCityName_tv = (TextView) viewHolder.findView(bindView, R.id.cityName_tv);
    }


}
