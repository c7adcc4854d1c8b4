/*
 * Lays out every adapter item in one horizontal row and scrolls by shifting the children. On each
 * layout pass, onLayout rebinds every position, reusing the child at the same index as
 * convertView, and places it at its x offset minus mScrollX. scrollItems moves the already
 * laid-out children and keeps mScrollX within 0..mMaxX. Children receive taps until a drag passes
 * the touch slop, after which this view takes over the gesture.
 */
package com.elteren.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表：按适配器顺序把条目从左到右排开，手指左右拖动时滚动。
 * 条目自己的点击监听照常生效，拖动超过 touchSlop 时才拦截触摸。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * mScrollX is how far the content is shifted left, in pixels. mMaxX is the largest allowed
	 * value and is set in onLayout.
	 */
	private int mScrollX, mMaxX;
	private float mLastX;
	private final int mTouchSlop;

	/**
	 * Any data change redoes the layout, which rebinds all items.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		// A new adapter starts scrolled to the left edge.
		mScrollX = 0;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// Selection is not supported, so no view is reported as selected.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void measureItem(View child, int heightSpec) {
		LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			// Children without layout params wrap their width and fill the height.
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			child.setLayoutParams(lp);
		}
		// A fixed width is measured exactly. wrap_content and match_parent, which are negative
		// values, both measure at natural width.
		int w = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(w, getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 高度为 wrap_content 时取第一个条目的高度
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null
				&& mAdapter.getCount() > 0) {
			// Position 0 is bound, reusing child 0 if present, and measured with unlimited height.
			// Padding is then added and an AT_MOST limit caps the result. Example: a 80px item
			// with 10+10 padding under AT_MOST 90 gives 90.
			View first = mAdapter.getView(0, getChildCount() > 0 ? getChildAt(0) : null, this);
			measureItem(first, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The old children are kept only so they can be handed back as convertView for the same
		// position.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		int heightSpec = MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY);
		int x = getPaddingLeft();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
			measureItem(child, heightSpec);
			addViewInLayout(child, -1, child.getLayoutParams(), true);
			// Children are placed already shifted by mScrollX, so the current scroll survives a
			// relayout.
			child.layout(x - mScrollX, getPaddingTop(), x - mScrollX + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Example: three 200px items, no padding and a 500px-wide view give x = 600 and mMaxX =
		// 100. Content narrower than the view gives 0.
		mMaxX = Math.max(0, x + getPaddingRight() - (right - left));
		// After items shrink, scrollItems(0) clamps mScrollX to the new maximum and shifts the
		// children to match.
		if (mScrollX > mMaxX) {
			scrollItems(0);
		}
	}

	/** 把所有条目平移 dx 像素（限制在可滚动范围内） */
	private void scrollItems(int dx) {
		int target = Math.max(0, Math.min(mMaxX, mScrollX + dx));
		for (int i = 0; i < getChildCount(); i++) {
			// Children move opposite to the scroll. Example: with mScrollX 0 and mMaxX 100, dx 30
			// gives target 30 and shifts the children 30 left; dx 150 gives target 100.
			getChildAt(i).offsetLeftAndRight(mScrollX - target);
		}
		mScrollX = target;
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastX = ev.getX();
		}
		// Only a move more than mTouchSlop from the down position is intercepted; until then the
		// children keep the events, so their clicks still work.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mLastX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive dx and scrolls forward. The first move after
			// intercepting covers the whole distance since the down, because mLastX still holds
			// the down position.
			scrollItems((int) (mLastX - ev.getX()));
			mLastX = ev.getX();
			// Stops parent views from taking over the drag once scrolling has started.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		default:
			break;
		}
		// Returning true for every event, including a down on empty space, keeps the rest of the
		// gesture coming here.
		return true;
	}
}
