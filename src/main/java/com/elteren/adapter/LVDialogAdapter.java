/*
 * Lists the strings of data, each with a checkbox whose state comes from a map keyed by row index.
 * getIsSelected returns that live map, so changes made through it appear on the next refresh of
 * the list.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elteren.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 单选对话框（PublishDialog）的列表适配器，勾选状态按行号保存在isSelected中
 */
public class LVDialogAdapter extends BaseAdapter {
	private Context context;
	private String[] data;
	private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	public LVDialogAdapter(Context context, String[] data) {
		this.context = context;
		this.data = data;
		// Every row starts unchecked, with an entry for each index from 0 to data.length - 1.
		for (int i = 0; i < data.length; i++) {
			isSelected.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mydialog, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv_item_mydialog);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb_item_mydialog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(data[position]);
		// Boolean.TRUE.equals treats a missing or null entry as unchecked instead of failing on
		// unboxing.
		holder.cb.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
		return convertView;
	}

	public Map<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static class ViewHolder {
		public TextView tv;
		public CheckBox cb;
	}
}
