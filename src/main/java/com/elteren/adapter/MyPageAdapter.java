/*
 * Wraps an ImageView array as an ImagePagerAdapter that loops without end.
 */
package com.elteren.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.Arrays;

/**
 * 首页第二组图片（循环翻页）的适配器
 */
public class MyPageAdapter extends ImagePagerAdapter {

	public MyPageAdapter(Context context, ImageView[] imageViews) {
		super(context, Arrays.asList(imageViews), null);
		setInfiniteLoop(true);
	}
}
