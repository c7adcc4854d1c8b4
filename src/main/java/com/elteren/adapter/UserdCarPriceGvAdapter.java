/*
 * Price grid that reuses the filter-grid rendering; it only reorders the constructor arguments and
 * exposes the same selection map under another name.
 */
package com.elteren.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 二手车价格格子：与筛选格子相同，map 中为 true 的价格显示为选中。
 */
public class UserdCarPriceGvAdapter extends UserdCarShuaixuanGvAdpter {

	public UserdCarPriceGvAdapter(List<String> lists, Context context,
			HashMap<Integer, Boolean> map) {
		super(context, lists, map);
	}

	public HashMap<Integer, Boolean> getMap() {
		return getIsSelected();
	}
}
