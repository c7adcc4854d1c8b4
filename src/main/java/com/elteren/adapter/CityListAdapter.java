/*
 * Feeds a city picker list in which entries whose CityName is a single capital letter act as
 * section headers. The constructor fills listTag with the letters A to Z. Rows matching one of
 * them are disabled and drawn with tag_item; all others use city_selecter_item. Both layouts must
 * contain group_list_item_text. A new view is inflated on every getView call, and getItem returns
 * the CityName text rather than the entry.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.bean.CompanyCityResponse;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseAdapter{
	private Context context;
	private List<CompanyCityResponse> data;
	private List<String> listTag = new ArrayList<String>();

	public CityListAdapter(Context context, List<CompanyCityResponse> citys) {
		super();
		this.context = context;
		this.data = citys;		
		// 65 is the character code of 'A', so the loop adds "A" through "Z", 26 entries.
		for(int i = 65; i <= 'Z'; i++){
			listTag.add(((char)i) + "");
		}
	}

	@Override
	public boolean isEnabled(int position) {		
		return listTag.contains(data.get(position).CityName) ? false
				: super.isEnabled(position);		
	}

	@Override
	public int getCount() {		
		return data.size();
	}

	@Override
	public Object getItem(int position) {		
		return data.get(position).CityName;
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		View item = null;
		if (listTag.contains(data.get(position).CityName)) {
			item = View.inflate(context, R.layout.tag_item, null);
		} else {
			item = View.inflate(context, R.layout.city_selecter_item, null);
		}
		
		TextView textView = (TextView) item.findViewById(R.id.group_list_item_text);
		
		textView.setText(data.get(position).CityName);
		
		return item;
	}

}
