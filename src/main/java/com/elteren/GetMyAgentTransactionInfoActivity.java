/*
 * Reuses the parent order screen but replaces its pager adapter with two new pages, the buy-car
 * and sell-car order fragments, both built with argument 1, and retitles the screen as pending
 * orders.
 */
package com.elteren;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.elteren.adapter.DingDanGuanLiVpAdapter;
import com.elteren.fragment.DingDanGuanLiMaiCheFragment;
import com.elteren.fragment.DingDanGuanLiMaiFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取我的待处理代交易订单：与所有订单页面相同的两页（买车订单、卖车订单），
 * 两个 fragment 用 tag 1，请求 …ForUntreated 接口。
 */
public class GetMyAgentTransactionInfoActivity extends GetAllMyAgentTransactionInfoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent's setup runs first, so the title text and adapter set below are the ones that
		// remain.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title)).setText("待处理订单");
		// 在第一次布局之前换掉适配器，父类 tag 2 的页面不会被创建
		List<Fragment> list = new ArrayList<Fragment>();
		list.add(new DingDanGuanLiMaiCheFragment(1));
		list.add(new DingDanGuanLiMaiFragment(1));
		((ViewPager) findViewById(R.id.vp_dingdanguanli_vp))
				.setAdapter(new DingDanGuanLiVpAdapter(getSupportFragmentManager(), list));
	}
}
