/*
 * Lists car series grouped by maker. A row shows a maker header when its maker is non-empty and
 * differs from the row above, so each maker appears once only if the list is already ordered by
 * maker. After binding, the title view and its position go to the CallBack, so the host can attach
 * its own handling.
 */
package com.elteren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.bean.CarxiGet;

import java.util.List;

/**
 * 车系列表：按厂商分组，每行显示车系名；车系名的点击由 CallBack 设置。
 */
public class UserdcarCarxiAdapter extends AbsAdapter<CarxiGet> {

	public interface CallBack {
		public void getData(TextView tv, int position);
	}

	private CallBack cb;

	public UserdcarCarxiAdapter(List<CarxiGet> list, Context context, CallBack cb) {
		super(list, context);
		this.cb = cb;
	}

	@Override
	protected int getViewId() {
		return R.layout.item_sort_letter;
	}

	@Override
	protected void setDate(View convertView, CarxiGet t, ViewHolder viewHolder, int position) {
		TextView catalog = (TextView) viewHolder.findView(convertView, R.id.catalog);
		TextView title = (TextView) viewHolder.findView(convertView, R.id.title);
		// 厂商与上一行不同时显示厂商分组头
		boolean head = !TextUtils.isEmpty(t.getMakers())
				&& (position == 0 || !t.getMakers().equals(mList.get(position - 1).getMakers()));
		catalog.setVisibility(head ? View.VISIBLE : View.GONE);
		catalog.setText(t.getMakers());
		title.setText(t.getSeries());
		cb.getData(title, position);
	}
}
