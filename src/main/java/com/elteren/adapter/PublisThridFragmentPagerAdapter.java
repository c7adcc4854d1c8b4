/*
 * Pager adapter that shows the given fragments in list order, with all its behaviour taken from
 * MyFragmentPagerAdapter.
 */
package com.elteren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 发布第三步（车辆评估）中各部位数据页的ViewPager适配器
 */
public class PublisThridFragmentPagerAdapter extends MyFragmentPagerAdapter {

	public PublisThridFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
