/*
 * Supplies image rows for a horizontal list of pictures. getCount, getItem and getItemId treat a
 * null or empty list as empty, and getView inflates or reuses a row and loads the item's image
 * link into it through the shared ImageLoader.
 */
package com.elteren.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elteren.R;
import com.elteren.bean.CRM_SupplyAndDemand_Content_PicturesModel;
import com.elteren.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HorizontalScrollViewAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<CRM_SupplyAndDemand_Content_PicturesModel> mDatas;
	private ImageLoader loader;

	public HorizontalScrollViewAdapter(Context context,
			List<CRM_SupplyAndDemand_Content_PicturesModel> mDatas) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
		loader = ImageLoader.getInstance();
	}

	public int getCount() {
		return (mDatas != null && mDatas.size() != 0) ? mDatas.size() : 0;
	}

	public Object getItem(int position) {
		return (mDatas != null && mDatas.size() != 0) ? mDatas.get(position)
				: null;
	}

	public long getItemId(int position) {
		// With no data the id is 0, otherwise the position itself.
		return (mDatas != null && mDatas.size() != 0) ? position : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row stores its ViewHolder as the view tag, so a recycled convertView gets its
		// ImageView back without another lookup.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.supply_image_item, parent,
					false);
			viewHolder.mImg = (ImageView) convertView
					.findViewById(R.id.image_gv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With no data the row is returned without loading an image.
		if (mDatas != null && mDatas.size() != 0) {
			ImageLoaderUtils.loadImageWithoutListner(loader,
					mDatas.get(position).ImgLink, viewHolder.mImg);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView mImg;
	}

}
