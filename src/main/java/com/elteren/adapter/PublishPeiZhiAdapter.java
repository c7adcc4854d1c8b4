/*
 * Reuses the two-level checklist adapter and adds a setter that replaces the group checked-state
 * map. It also offers the child-state setter under the name setIsSelected.
 */
package com.elteren.adapter;

import android.content.Context;
import android.widget.ExpandableListView;

import java.util.List;
import java.util.Map;

/**
 * 评估第三步底部列表（配置、电器、内饰、静态、整体）的适配器，组的勾选状态可由外部整体替换
 */
public class PublishPeiZhiAdapter extends PublishPeiZhiWaiGuanAdapter {

	public PublishPeiZhiAdapter(Context context, String[] groups, List<String[]> children,
			ExpandableListView listView, PublishPeiZhiAdapter adapter) {
		super(context, groups, children);
	}

	public void setIsSelected(Map<Integer, Boolean> isSelected) {
		// Swaps the reference, so the parent's getIsSelected and getChildView use the new map from
		// now on.
		this.isSelected = isSelected;
	}

	public void setIsGroupSelsected(Map<Integer, Boolean> isGroupSelected) {
		this.isGroupSelected = isGroupSelected;
	}
}
