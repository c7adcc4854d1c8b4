/*
 * Shows one row per CompanyMarketResponse, labelled with its MarketName, and reuses recycled rows.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.bean.CompanyMarketResponse;

import java.util.List;

/**
 * 选择市场列表，每行显示市场名称
 */
public class MarketListAdapter extends BaseAdapter {
	private Context context;
	private List<CompanyMarketResponse> data;

	public MarketListAdapter(Context context, List<CompanyMarketResponse> markets) {
		super();
		this.context = context;
		this.data = markets;
	}

	@Override
	public int getCount() {
		// A null list shows as empty. getItem and getView index data directly, so they rely on
		// positions below getCount.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is only re-labelled. No holder is kept, so findViewById runs on every
		// bind.
		View item = convertView != null ? convertView : View.inflate(context, R.layout.city_selecter_item, null);
		TextView textView = (TextView) item.findViewById(R.id.group_list_item_text);
		textView.setText(data.get(position).MarketName);
		return item;
	}
}
