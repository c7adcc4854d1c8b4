/*
 * Grid adapter with one cell per photo name. It inflates item_publish2_car_photo and sets only the
 * label on each bind, leaving the cell's ImageView to outside code.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.R;

import java.util.ArrayList;

/**
 * 发布第二步车辆照片宫格：每格一个拍摄部位，选好的照片由Pulish2CarPhoto直接显示在格子的ImageView上
 */
public class Publish2CarPhotoAdapter extends BaseAdapter {
	private ArrayList<String> photoName;
	private Context context;

	public Publish2CarPhotoAdapter(ArrayList<String> photoName, Context context) {
		this.photoName = photoName;
		this.context = context;
	}

	@Override
	public int getCount() {
		// photoName must not be null, and its size is the number of cells.
		return photoName.size();
	}

	@Override
	public Object getItem(int position) {
		return photoName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 复用的格子保留已显示的照片，只有新建的格子显示占位图
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_publish2_car_photo, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.photo_image);
			holder.tv = (TextView) convertView.findViewById(R.id.photo_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the label follows the position. The image view is not touched here.
		holder.tv.setText(photoName.get(position));
		return convertView;
	}

	public static class ViewHolder {
		/**
		 * Public so the chosen photo can be set on the cell from outside the adapter.
		 */
		public ImageView iv;
		public TextView tv;
	}
}
