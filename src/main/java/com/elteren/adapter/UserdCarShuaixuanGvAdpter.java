/*
 * Grid adapter for filter options. Each cell is a CheckBox labelled with the option text. It is
 * checked and tinted blue when the shared map holds true at that position, and grey otherwise. The
 * map is stored by reference, so callers change the selection by writing into it and then
 * refreshing.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.elteren.R;

import java.util.HashMap;
import java.util.List;

/**
 * 筛选条件的选项格子：isSelected 中为 true 的选项显示为选中。
 */
public class UserdCarShuaixuanGvAdpter extends BaseAdapter {

	private Context context;
	private List<String> lists;
	/**
	 * Keyed by list position; a missing key or a null value counts as unselected.
	 */
	private HashMap<Integer, Boolean> isSelected;

	public UserdCarShuaixuanGvAdpter(Context context, List<String> lists,
			HashMap<Integer, Boolean> isSelected) {
		this.context = context;
		this.lists = lists;
		this.isSelected = isSelected;
	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new cells inflate the layout and cache the CheckBox; recycled cells take the holder
		// back from the view tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_userdcar_gv, null);
			holder = new ViewHolder();
			holder.rb = (CheckBox) convertView.findViewById(R.id.gv_item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		boolean checked = Boolean.TRUE.equals(isSelected.get(position));
		holder.rb.setText(lists.get(position));
		holder.rb.setChecked(checked);
		holder.rb.setTextColor(checked ? 0xff45bbed : 0xff323232);
		return convertView;
	}

	public static class ViewHolder {
		public CheckBox rb;
	}
}
