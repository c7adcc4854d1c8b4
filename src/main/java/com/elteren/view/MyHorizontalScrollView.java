/*
 * Horizontal strip whose first child is a ViewGroup of item views built by a
 * HorizontalScrollViewAdapter. initDatas refills that container, and every layout pass attaches a
 * fresh click listener to each item, so a tap reports the item's current index to the
 * OnItemClickListener. setOnItemClickListener requests a layout so that this wiring also happens
 * when no other layout is pending.
 */
package com.elteren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动的图片条。内部第一个子 ViewGroup 中的每个条目被点击时，
 * 回调 OnItemClickListener 并带上条目的序号。
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	private OnItemClickListener mOnClickListener;

	public interface OnItemClickListener {
		void onClick(View view, int pos);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnClickListener = listener;
		requestLayout();
	}

	/** 用适配器的条目替换内部第一个子 ViewGroup 中的条目 */
	public void initDatas(HorizontalScrollViewAdapter adapter) {
		// Requires a first child that is a ViewGroup; without one the cast or the call below
		// throws.
		ViewGroup container = (ViewGroup) getChildAt(0);
		container.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView means every item view is newly created by the adapter.
			container.addView(adapter.getView(i, null, container));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 每次布局都给当前条目重新挂上监听，条目增减后序号仍然对应
		if (mOnClickListener == null || getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
			return;
		}
		ViewGroup container = (ViewGroup) getChildAt(0);
		for (int i = 0; i < container.getChildCount(); i++) {
			final int pos = i;
			container.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnClickListener.onClick(v, pos);
				}
			});
		}
	}
}
