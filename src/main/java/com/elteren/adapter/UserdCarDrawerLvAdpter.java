/*
 * Shows a brand list grouped by first letter. The constructor sorts the list with
 * PinyinComparator. Each row then shows its brand name, and shows its upper-cased letter as a
 * header only when it is the first row with that letter. Every bind finds that first row by
 * scanning the list from the top.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.tools.PinyinComparator;
import com.elteren.tools.SortModel;

import java.util.Collections;
import java.util.List;

/**
 * 品牌列表（带字母分组头）：每组第一行上方显示该组的首字母。
 */
public class UserdCarDrawerLvAdpter extends AbsAdapter<SortModel> {

	/**
	 * The list is sorted in place by first letter, so the caller's indexes into the same list
	 * match the rows.
	 */
	public UserdCarDrawerLvAdpter(List<SortModel> list, Context context) {
		super(list, context);
		Collections.sort(list, new PinyinComparator());
	}

	@Override
	protected int getViewId() {
		return R.layout.item_sort_letter;
	}

	@Override
	protected void setDate(View convertView, SortModel t, ViewHolder viewHolder, int position) {
		TextView catalog = (TextView) viewHolder.findView(convertView, R.id.catalog);
		TextView title = (TextView) viewHolder.findView(convertView, R.id.title);
		String letter = t.getFristLetter().toUpperCase();
		// 该分组第一次出现的位置显示分组头
		catalog.setVisibility(position == getPositionForSection(letter.charAt(0)) ? View.VISIBLE : View.GONE);
		catalog.setText(letter);
		title.setText(t.getBrandName());
	}

	/**
	 * 根据分类首字母的Char ascii值获取其第一次出现的位置，没有时返回 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			// Upper-casing here matches setDate, which upper-cases too, so a brand whose letter is
			// stored as lower-case b still groups under B.
			if (mList.get(i).getFristLetter().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
