/*
 * Shows a list of strings, one report-detail row per entry, and sets each row's text to its
 * string. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elteren.R;

import java.util.List;

public class UserdCarDetailsAdapter extends BaseAdapter {

	private Context context;
	private  List<String> initDatas;

	public UserdCarDetailsAdapter(Context context, List<String> initDatas) {
		this.context = context;
		this.initDatas = initDatas;

	}

	@Override
	public int getCount() {
		return initDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return initDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Lookups happen only when a new row is inflated; a recycled row returns its cached holder
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.activity_report_detals_lvitem, null);
			holder.mBaseinfo_rl = (RelativeLayout) convertView.findViewById(R.id.baseinfo_rl);
			holder.mBaseinfo_tv = (TextView) convertView.findViewById(R.id.baseinfo_tv);
			holder.mReport_itemlv = (ListView) convertView.findViewById(R.id.report_itemlv);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the text view is filled from the data; the layout and inner ListView found above
		// get no content here.
		holder.mBaseinfo_tv.setText(initDatas.get(position).toString());

		return convertView;
	}

	/**
	 * Caches child views of one inflated row so rebinding avoids findViewById.
	 */
	class ViewHolder {
		RelativeLayout mBaseinfo_rl;
		ImageView mBaseinfo_iv;
		TextView mBaseinfo_tv;
		ListView mReport_itemlv;

	}

}
