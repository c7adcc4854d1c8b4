/*
 * Pager adapter that shows the given fragments in list order, adding nothing to
 * MyFragmentPagerAdapter.
 */
package com.elteren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 订单管理等页面的 ViewPager adapter：每页是 list 中的一个 Fragment。
 */
public class DingDanGuanLiVpAdapter extends MyFragmentPagerAdapter {

	public DingDanGuanLiVpAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm, list);
	}
}
