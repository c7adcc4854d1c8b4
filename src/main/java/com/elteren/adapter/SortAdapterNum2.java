/*
 * Binds city rows into the shared sort-letter layout. Each row shows its name and a check mark
 * when it is chosen. A group header appears only on the first row of its letter group, and the "#"
 * group is headed 热门城市. The header check scans the list from the top for the first row that shares
 * the letter.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.bean.SortModelNum2;

import java.util.List;

/**
 * 城市列表（带字母分组头，"#" 组为热门城市）：当前选中的城市显示勾选。
 */
public class SortAdapterNum2 extends AbsAdapter<SortModelNum2> {

	public SortAdapterNum2(Context context, List<SortModelNum2> list) {
		super(list, context);
	}

	/**
	 * 搜索过滤后用新的数据刷新列表
	 */
	public void updateListView(List<SortModelNum2> list) {
		// Replaces the backing list reference instead of copying it, so the next refresh shows
		// exactly the caller's filtered list.
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	protected int getViewId() {
		return R.layout.item_sort_letter;
	}

	@Override
	protected void setDate(View convertView, SortModelNum2 t, ViewHolder viewHolder, int position) {
		TextView catalog = (TextView) viewHolder.findView(convertView, R.id.catalog);
		TextView title = (TextView) viewHolder.findView(convertView, R.id.title);
		String letter = t.getSortLetters();
		// Example: with letters #, #, A, A, rows 0 and 2 match their first occurrence and show
		// headers, while rows 1 and 3 hide theirs.
		catalog.setVisibility(position == getPositionForSection(letter.charAt(0)) ? View.VISIBLE : View.GONE);
		catalog.setText(letter.equals("#") ? "热门城市" : letter);
		title.setText(t.getName());
		viewHolder.findView(convertView, R.id.check_iv).setVisibility(t.isChoosed() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 根据分类首字母的Char ascii值获取其第一次出现的位置，没有时返回 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (mList.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
