/*
 * Order-management screen with two tabs over a ViewPager of child fragments. Page 0 holds a
 * DingDanGuanLiMaiCheFragment and page 1 a DingDanGuanLiMaiFragment. The tab that matches the
 * current page gets the highlight colour and a visible underline, and the other tab gets the plain
 * colour and a hidden underline. This styling is applied both when a tab is tapped and when the
 * pager reports a new page, so taps and swipes stay in step.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.adapter.DingDanGuanLiVpAdapter;
import com.elteren.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class BanCarFrg extends Fragment implements View.OnClickListener{
	private View view;
	private TextView tv_womai, tv_maiche;
	private View v_womai, v_maiche;
	private ViewPager vp;
	private List<Fragment> list;
	private DingDanGuanLiVpAdapter adapter;
	private BaseApplication application;
	private TextView back,title;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// The layout is inflated with no parent, so layout parameters on its root are not applied.
		view = inflater.inflate(R.layout.activity_dingdanguanli, null);
		initView();
		list = new ArrayList<Fragment>();
		// Both list fragments are built with argument 0, and list order fixes the page index: the
		// buy fragment is added first.
		DingDanGuanLiMaiFragment sellFrag = new DingDanGuanLiMaiFragment(0);
		DingDanGuanLiMaiCheFragment buyFrag = new DingDanGuanLiMaiCheFragment(0);
		list.add(buyFrag);
		list.add(sellFrag);
		// The child fragment manager is used because the pages are fragments nested in this
		// fragment.
		adapter = new DingDanGuanLiVpAdapter(getChildFragmentManager(), list);
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Only positions 0 and 1 exist; each branch mirrors the matching tab click in
				// onClick.
				if (position == 0) {
					tv_maiche.setTextColor(0xFF323232);
					v_maiche.setVisibility(View.INVISIBLE);
					tv_womai.setTextColor(0xFF45BBED);
					v_womai.setVisibility(View.VISIBLE);
				} else if (position == 1) {
					tv_maiche.setTextColor(0xFF45BBED);
					v_maiche.setVisibility(View.VISIBLE);
					tv_womai.setTextColor(0xFF323232);
					v_womai.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		return view;
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		vp = (ViewPager) view.findViewById(R.id.vp_dingdanguanli_vp);
		tv_womai = (TextView) view.findViewById(R.id.tv_dingdanguanli_mymai);
		tv_womai.setOnClickListener(this);
		tv_maiche = (TextView) view.findViewById(R.id.tv_dingdanguanli_maiche);
		v_womai = view.findViewById(R.id.v_dingdanguanli_mymai);
		v_maiche = view.findViewById(R.id.v_dingdanguanli_maiche);
		// Before any page event, the second tab starts in its unselected look and the first tab
		// keeps its layout styling.
		tv_maiche.setTextColor(getResources().getColor(R.color.text32));
		v_maiche.setVisibility(View.INVISIBLE);
		tv_maiche.setOnClickListener(this);
		tv_womai.setOnClickListener(this);
		back = (TextView) view.findViewById(R.id.back);
		back.setOnClickListener(this);
		// The back button stays wired to finish the activity but starts hidden.
		back.setVisibility(View.INVISIBLE);
		title = (TextView) view.findViewById(R.id.title);
		title.setText("订单管理");
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back:
				getActivity().finish();
				break;
				case R.id.tv_dingdanguanli_mymai:
				tv_maiche.setTextColor(0xFF323232);
				v_maiche.setVisibility(View.INVISIBLE);
				tv_womai.setTextColor(0xFF45BBED);
				v_womai.setVisibility(View.VISIBLE);
				// Setting the page also fires onPageSelected, which applies the same styling
				// again.
				vp.setCurrentItem(0);
				break;
				case R.id.tv_dingdanguanli_maiche:
				tv_maiche.setTextColor(0xFF45BBED);
				v_maiche.setVisibility(View.VISIBLE);
				tv_womai.setTextColor(0xFF323232);
				v_womai.setVisibility(View.INVISIBLE);
				vp.setCurrentItem(1);
				break;
		
			default:
				break;
		}
	}

}
