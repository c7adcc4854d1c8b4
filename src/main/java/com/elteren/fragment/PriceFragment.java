/*
 * Shows a fixed list of price bands and, on a tap, writes the chosen label into a TextView handed
 * in by the filter screen that creates it.
 */
package com.elteren.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elteren.R;

import java.util.ArrayList;
import java.util.List;

public class PriceFragment extends Fragment {
	private ListView lv;
	/**
	 * Display labels in list order; index 0 is the "no limit" entry.
	 */
	private String[] prices = { "不限", "3万以下", "3-5万", "5-10万", "10-15万", "15-20万",
			"20-30万", "30-50万", "50万以上" };

	private ArrayAdapter<String> adapter;
	private List<String> lists;
	private TextView shuaixuanPrice;

	// 构造函数
	public PriceFragment(TextView shuaixuanPrice) {
		// The target TextView is kept by reference, so the fragment updates the caller's view
		// directly.
		super();
		this.shuaixuanPrice = shuaixuanPrice;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_userdcar_price_frg, null);

		lv = (ListView) view.findViewById(R.id.userdcar_lv);

		// 初始化视图
		initView();
		// 添加监听
		setListner();

		return view;
	}

	/**
	 * Copies the array into a list so the adapter and click handler share one index order.
	 */
	public void initView() {
		lists = new ArrayList<String>();
		for (int i = 0; i < prices.length; i++) {
			lists.add(prices[i]);
		}
		adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, lists);
		lv.setAdapter(adapter);

	}

	public void setListner() {
		// Position maps straight to the list, e.g. tapping position 2 writes "3-5万" into the
		// filter TextView.
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击将价格text发送给筛选页面
				shuaixuanPrice.setText(lists.get(position).toString());
			}
		});
	}
}
