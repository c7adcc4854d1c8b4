/*
 * Order management screen: a ViewPager with two pages and a tab label over each. The order of the
 * fragment list fixes the page indexes: DingDanGuanLiMaiCheFragment is page 0 and
 * DingDanGuanLiMaiFragment is page 1. Page 0 is tied to tv_womai and its underline, page 1 to
 * tv_maiche and its underline. Tapping a label and swiping both set the same styling: 0xff45bbed
 * for the active label, 0xff323232 for the other, and only the active underline visible.
 */
package com.elteren;

import android.annotation.SuppressLint;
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
 * 订单管理界面
 * 
 */
@SuppressLint("ResourceAsColor")
public class DingDanGuanLiActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView back;// 返回
	private TextView title;// 标题
	private TextView tv_womai;// 我买
	private ViewPager vp;// dingdanguanlivp
	private DingDanGuanLiVpAdapter adapter;// 订单管理的adapter
	private List<Fragment> list;// 存放fragment
	private TextView tv_maiche;// 买车
	private View v_womai;// 我买下面的横线
	private View v_maiche;// 买车下面的横线
	private BaseApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dingdanguanli);
		// 初始化view
		initView();
		// 存储viewpager的集合
		list = new ArrayList<Fragment>();
		// Both fragments are built with the argument 0.
		DingDanGuanLiMaiFragment mai = new DingDanGuanLiMaiFragment(0);
		DingDanGuanLiMaiCheFragment mache = new DingDanGuanLiMaiCheFragment(0);
		// 此处的加载顺序代表集合下标顺，所以添加顺序 不能改变
		list.add(mache);
		list.add(mai);
		// The adapter receives the list whose order sets the page indexes.
		adapter = new DingDanGuanLiVpAdapter(getSupportFragmentManager(), list);
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Mirrors the label handling in onClick, so a swipe and a tap leave the labels in
				// the same state.
				if (arg0 == 0) {

					tv_maiche.setTextColor(0xff323232);
					v_maiche.setVisibility(View.INVISIBLE);
					tv_womai.setTextColor(0xff45bbed);
					v_womai.setVisibility(View.VISIBLE);
				} else if (arg0 == 1) {

					tv_maiche.setTextColor(0xff45bbed);
					v_maiche.setVisibility(View.VISIBLE);
					tv_womai.setTextColor(0xff323232);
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

	}

	private void initView() {
		vp = (ViewPager) findViewById(R.id.vp_dingdanguanli_vp);
		tv_womai = (TextView) findViewById(R.id.tv_dingdanguanli_mymai);
		tv_womai.setOnClickListener(this);
		tv_maiche = (TextView) findViewById(R.id.tv_dingdanguanli_maiche);
		v_womai = findViewById(R.id.v_dingdanguanli_mymai);
		v_maiche = findViewById(R.id.v_dingdanguanli_maiche);
		// Only the tv_maiche side is dimmed here; tv_womai keeps its layout colours, matching the
		// ViewPager's starting page 0.
		tv_maiche.setTextColor(0xff323232);
		v_maiche.setVisibility(View.INVISIBLE);
		tv_maiche.setOnClickListener(this);
		tv_womai.setOnClickListener(this);

		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("订单管理");

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_dingdanguanli_mymai:
			// 买车 字体
			tv_maiche.setTextColor(0xff323232);
			// 买车下面的线
			v_maiche.setVisibility(View.INVISIBLE);
			// 我买 字体
			tv_womai.setTextColor(0xff45bbed);
			// 我买下面的横线
			v_womai.setVisibility(View.VISIBLE);
			// setCurrentItem also fires onPageSelected when the page actually changes, which
			// applies the same styling again.
			vp.setCurrentItem(0);
			break;
		case R.id.tv_dingdanguanli_maiche:
			tv_maiche.setTextColor(0xff45bbed);
			v_maiche.setVisibility(View.VISIBLE);
			tv_womai.setTextColor(0xff323232);
			v_womai.setVisibility(View.INVISIBLE);
			// Selects page 1, the fragment that was added second.
			vp.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

}
