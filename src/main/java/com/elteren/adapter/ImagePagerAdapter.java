/*
 * Pages through a fixed list of ImageViews. In infinite-loop mode it reports Integer.MAX_VALUE
 * pages, and page p shows view p modulo the list size. Because one view serves many pages, it
 * records the page each view currently sits on.
 */
package com.elteren.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elteren.bean.ShouYe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页轮播图的适配器，可无限循环；图片和它们的点击事件由调用者准备好
 */
public class ImagePagerAdapter extends PagerAdapter {

	private final List<ImageView> imageViews;
	private boolean isInfiniteLoop;
	// 每张图片当前所在的页，图片少于三张时同一张图会换到别的页上
	private final Map<View, Integer> positions = new HashMap<View, Integer>();

	public ImagePagerAdapter(Context context, List<ImageView> imageViews, List<ShouYe> shouyes) {
		this.imageViews = imageViews;
	}

	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	@Override
	public int getCount() {
		int size = imageViews.size();
		// An empty list gives 0 pages even in loop mode, which keeps the modulo in instantiateItem
		// from dividing by zero.
		return isInfiniteLoop && size > 0 ? Integer.MAX_VALUE : size;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = imageViews.get(position % imageViews.size());
		// With 2 images, pages 4 and 6 both map to image 0. The view is detached from its earlier
		// page before being added, because a view can have only one parent.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		positions.put(view, position);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Integer current = positions.get(object);
		// A view that has already moved to a newer page stays attached when its old page is
		// destroyed. For example, after moving from page 4 to page 6, destroyItem(4) skips it.
		if (current != null && current == position) {
			container.removeView((View) object);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
