/*
 * ViewPager that, after startAutoScroll, runs a repeating task on its Handler. The task advances
 * one page every interval milliseconds and wraps to the first page after the last. Both
 * stopAutoScroll and detaching from the window remove the task.
 */
package com.elteren.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的ViewPager：startAutoScroll后每隔interval毫秒翻到下一页
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 1500;
	private boolean isAutoScroll;
	private final Handler handler = new Handler();
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			// With no adapter or only one page, the task just reschedules itself. For example,
			// with 3 pages at item 2 it moves to (2+1)%3 = 0.
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The new interval takes effect from the next reschedule; a run already posted keeps its old
	 * delay.
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		// The flag stops a second start from posting a second copy of the task, which would
		// advance pages twice per interval.
		if (!isAutoScroll) {
			isAutoScroll = true;
			handler.postDelayed(scrollTask, interval);
		}
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoScroll();
		super.onDetachedFromWindow();
	}
}
