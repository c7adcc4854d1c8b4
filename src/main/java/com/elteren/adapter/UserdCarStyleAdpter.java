/*
 * Lists car styles in the shared sort-letter layout. Every row hides the group header and shows
 * only the style's ModelName as its title, with no sorting or selection state.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.bean.CarStyleGet;

import java.util.List;

/**
 * 款式（车型）列表：每行显示款式名。
 */
public class UserdCarStyleAdpter extends AbsAdapter<CarStyleGet> {

	public UserdCarStyleAdpter(List<CarStyleGet> list, Context context) {
		super(list, context);
	}

	@Override
	protected int getViewId() {
		return R.layout.item_sort_letter;
	}

	@Override
	protected void setDate(View convertView, CarStyleGet t, ViewHolder viewHolder, int position) {
		viewHolder.findView(convertView, R.id.catalog).setVisibility(View.GONE);
		((TextView) viewHolder.findView(convertView, R.id.title)).setText(t.ModelName);
	}
}
