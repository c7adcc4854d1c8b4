/*
 * Two-level expandable checklist. Groups come from an array, and each group's children come from
 * the array at the same index in a list. Group checkbox states live in one map keyed by group
 * index, and child states in another map keyed by a combined number. Getters hand out the live
 * maps and setters replace them, and changes appear on the next refresh.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elteren.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆评估的两级勾选列表：第i组为groups[i]，其子项为children.get(i)。
 * 子项的勾选状态以"组序号"+"子序号"拼成的数字为键（第2组第3项为23），由点击方写入后刷新。
 */
public class PublishPeiZhiWaiGuanAdapter extends BaseExpandableListAdapter {
	private Context context;
	private String[] groups;
	private List<String[]> children;
	/**
	 * Protected so a subclass can replace the map directly.
	 */
	protected Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	protected Map<Integer, Boolean> isGroupSelected = new HashMap<Integer, Boolean>();

	public PublishPeiZhiWaiGuanAdapter(Context context, String[] groups, List<String[]> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// children needs an array at every group index; a missing one fails with an index error
		// here.
		return children.get(groupPosition).length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition)[childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Row views are inflated once and reused, but findViewById runs on every bind because
			// no holder is kept.
			convertView = View.inflate(context, R.layout.item_fg_publish_car_elv_p, null);
		}
		((TextView) convertView.findViewById(R.id.tv_item_publish_car_elv_p)).setText(groups[groupPosition]);
		((CheckBox) convertView.findViewById(R.id.cb_item_publish_car_elv_p))
				.setChecked(Boolean.TRUE.equals(isGroupSelected.get(groupPosition)));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_fg_publish_car_elv_c, null);
		}
		((TextView) convertView.findViewById(R.id.tv_item_publish_car_elv_c))
				.setText(children.get(groupPosition)[childPosition]);
		// The key joins the two indexes as decimal text and parses the result. For example, group
		// 2, child 3 gives "23" and key 23, while group 0, child 5 gives "05" and key 5.
		int key = Integer.parseInt(groupPosition + "" + childPosition);
		((CheckBox) convertView.findViewById(R.id.cb_item_publish_car_elv_c))
				.setChecked(Boolean.TRUE.equals(isSelected.get(key)));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Returns the live map, so writes through it appear after a refresh without any setter call.
	 */
	public Map<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replacing the map means later writes to the old map no longer affect what is drawn.
	 */
	public void setIsSelsected(Map<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	public Map<Integer, Boolean> getIsGroupSelected() {
		return isGroupSelected;
	}
}
