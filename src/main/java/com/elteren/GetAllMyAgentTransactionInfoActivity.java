/*
 * Shows the user's orders on two swipeable pages, with buy orders at index 0 and sell orders at
 * index 1, each fragment built with the argument 2. The two tab labels and their underline views
 * are restyled in two ways: from swipes through onPageSelected, and from taps in onClick, which
 * also moves the pager. The selected tab gets the 0xFF45BBED text color and a visible underline;
 * the other gets 0xFF323232 and a hidden one.
 */
package com.elteren;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elteren.adapter.DingDanGuanLiVpAdapter;
import com.elteren.application.BaseApplication;
import com.elteren.fragment.DingDanGuanLiMaiCheFragment;
import com.elteren.fragment.DingDanGuanLiMaiFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取我的代交易订单
 * 
 */
public class GetAllMyAgentTransactionInfoActivity extends FragmentActivity
		implements View.OnClickListener {
	private View v_maiche, v_womai;
	private TextView tv_womai, tv_maiche, back, title;
	private DingDanGuanLiVpAdapter adapter;
	private ViewPager vp;
	private List<Fragment> list;
private BaseApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_dingdanguanli);
		initView();
		
		list = new ArrayList<Fragment>();
		DingDanGuanLiMaiFragment sellFrag = new DingDanGuanLiMaiFragment(2);
		DingDanGuanLiMaiCheFragment buyFrag = new DingDanGuanLiMaiCheFragment(2);
		// The list order fixes the pages: the buy fragment at 0 matches the tv_womai tab, and the
		// sell fragment at 1 matches the tv_maiche tab.
		list.add(buyFrag);
		list.add(sellFrag);
		adapter = new DingDanGuanLiVpAdapter(getSupportFragmentManager(), list);
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int pos) {
			}

			@Override
			public void onPageScrolled(int pos, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int pos) {
				// Only positions 0 and 1 exist, matching the two fragments in the list.
				if (pos == 0) {
					tv_maiche.setTextColor(0xFF323232);
					v_maiche.setVisibility(View.INVISIBLE);

					tv_womai.setTextColor(0xFF45BBED);
					v_womai.setVisibility(View.VISIBLE);
				} else if (pos == 1) {

					tv_maiche.setTextColor(0xFF45BBED);
					v_maiche.setVisibility(View.VISIBLE);

					tv_womai.setTextColor(0xFF323232);
					v_womai.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	private void initView() {
		vp = (ViewPager) findViewById(R.id.vp_dingdanguanli_vp);
		
		tv_womai = (TextView) findViewById(R.id.tv_dingdanguanli_mymai);
		tv_womai.setOnClickListener(this);
		tv_womai.setText("买车订单");

		tv_maiche = (TextView) findViewById(R.id.tv_dingdanguanli_maiche);
		tv_maiche.setText("卖车订单");

		v_womai = findViewById(R.id.v_dingdanguanli_mymai);
		v_maiche = findViewById(R.id.v_dingdanguanli_maiche);

		// At start only the sell tab is dimmed and its underline hidden, matching page 0 being
		// shown first.
		tv_maiche.setTextColor(0xFF323232);
		v_maiche.setVisibility(View.INVISIBLE);
		tv_maiche.setOnClickListener(this);
		tv_womai.setOnClickListener(this);
		
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("所有订单");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_dingdanguanli_mymai:
			tv_maiche.setTextColor(0xFF323232);
			v_maiche.setVisibility(View.INVISIBLE);

			tv_womai.setTextColor(0xFF45BBED);
			v_womai.setVisibility(View.VISIBLE);
			// When the page actually changes, setCurrentItem also fires onPageSelected, which
			// applies the same styling again.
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
