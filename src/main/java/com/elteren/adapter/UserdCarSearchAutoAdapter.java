/*
 * Lists saved search-history entries that contain the current filter text. The list is rebuilt
 * from SharedPreferences on every filter change or refresh, and each rebuild also shows or hides
 * the host history panel. Rows reuse the sort-letter layout with the header hidden.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.SearchActivity;
import com.elteren.bean.SearchAutoData;

import java.util.ArrayList;

/**
 * 搜索历史列表：从 SearchActivity 保存的历史（以","分隔，最近的在前）中取出包含输入文字的记录，
 * 最多 maxMatch 条（-1 不限）；没有记录时隐藏历史区 hostory_rl。
 */
public class UserdCarSearchAutoAdapter extends AbsAdapter<SearchAutoData> {

	private int maxMatch;
	private LinearLayout hostory_rl;
	/**
	 * An empty filter matches every non-empty entry, since any string contains "".
	 */
	private String filter = "";

	public UserdCarSearchAutoAdapter(Context context, int maxMatch, LinearLayout hostory_rl) {
		super(new ArrayList<SearchAutoData>(), context);
		this.maxMatch = maxMatch;
		this.hostory_rl = hostory_rl;
		initSearchHistory();
	}

	/**
	 * 按输入的文字过滤历史
	 */
	public void performFiltering(CharSequence s) {
		filter = s == null ? "" : s.toString().trim();
		initSearchHistory();
	}

	/**
	 * 重新读取保存的历史并刷新列表
	 */
	public void initSearchHistory() {
		String history = mContext.getSharedPreferences(SearchActivity.SEARCH_HISTORY, Context.MODE_PRIVATE)
				.getString(SearchActivity.SEARCH_HISTORY, "");
		mList.clear();
		for (String text : history.split(",")) {
			if (text.length() > 0 && text.contains(filter)
					&& (maxMatch < 0 || mList.size() < maxMatch)) {
				mList.add(new SearchAutoData(text));
			}
		}
		hostory_rl.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
		// Calls the superclass refresh directly, because the overridden notifyDataSetChanged calls
		// back into this method and would recurse without end.
		super.notifyDataSetChanged();
	}

	/**
	 * The list follows the saved history, so a refresh (as after clearing it) reads it again.
	 */
	@Override
	public void notifyDataSetChanged() {
		initSearchHistory();
	}

	@Override
	protected int getViewId() {
		return R.layout.item_sort_letter;
	}

	@Override
	protected void setDate(View convertView, SearchAutoData t, ViewHolder viewHolder, int position) {
		viewHolder.findView(convertView, R.id.catalog).setVisibility(View.GONE);
		((TextView) viewHolder.findView(convertView, R.id.title)).setText(t.getContent());
	}
}
