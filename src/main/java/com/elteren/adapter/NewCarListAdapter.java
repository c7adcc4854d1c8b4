/*
 * Binds each new-car model to a row showing its thumbnail, ModelStyle, and a MinPrice-MaxPrice
 * range in units of ten thousand. It uses AbsAdapter's holder to reuse the views it has already
 * looked up.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.bean.NewCarResponseModel;
import com.elteren.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 新车列表：缩略图、车型和价格区间（万）。
 */
public class NewCarListAdapter extends AbsAdapter<NewCarResponseModel> {

	private ImageLoader loader = ImageLoader.getInstance();
	/**
	 * "0.##" keeps at most two decimals and drops trailing zeros. For example, MinPrice 12.5 and
	 * MaxPrice 20.0 give "12.5-20万".
	 */
	private DecimalFormat format = new DecimalFormat("0.##");

	public NewCarListAdapter(Context context, List<NewCarResponseModel> list) {
		super(list, context);
	}

	/**
	 * 换成新的数据并刷新列表
	 */
	public void setList(List<NewCarResponseModel> list) {
		// The reference is replaced, so the adapter shows the passed list itself from now on.
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	protected int getViewId() {
		return R.layout.item_new_car;
	}

	@Override
	protected void setDate(View convertView, NewCarResponseModel t, ViewHolder viewHolder, int position) {
		ImageLoaderUtils.loadImageWithoutListner(loader, t.ThumbnailUrl,
				(ImageView) viewHolder.findView(convertView, R.id.tileCar_iv));
		((TextView) viewHolder.findView(convertView, R.id.userdCar_tv)).setText(t.ModelStyle);
		((TextView) viewHolder.findView(convertView, R.id.price_tv)).setText(
				format.format(t.MinPrice) + "-" + format.format(t.MaxPrice) + "万");
	}
}
