package com.elteren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 订单管理等页面的 ViewPager adapter：每页是 list 中的一个 Fragment。
 */
public class DingDanGuanLiVpAdapter extends FragmentPagerAdapter {

	private List<Fragment> list;

	public DingDanGuanLiVpAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
