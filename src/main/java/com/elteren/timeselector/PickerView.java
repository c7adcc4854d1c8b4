/*
 * Draws a vertical list of strings centred on the selected entry, shrinking and fading rows by
 * their distance from the middle, and lets the user drag to change the selection. onTouchEvent
 * adds drag distance to mMoveLen and moves mCurrentSelected by one item whenever the offset passes
 * half an item height; onDraw reads both fields to place each row. On release the offset animates
 * back to zero and the listener gets the selected text, while setData and setSelected reset the
 * offset directly.
 */
package com.elteren.timeselector;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：竖直排列一组文字，上下拖动选择，中间一项为选中项，松手后回调 onSelectListener
 */
public class PickerView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	/** 同时显示的行数 */
	private static final int VISIBLE_ITEMS = 5;

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Pixel offset of all rows from their resting place, positive when dragged downward; a drag
	 * keeps it within plus or minus half an item height.
	 */
	private float mMoveLen;
	private float mLastDownY;
	private boolean mCanScroll = true;
	private ValueAnimator mAnimator;
	private onSelectListener mSelectListener;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/** 设置数据，默认选中第 size/4 项 */
	public void setData(List<String> datas) {
		// The caller's list is stored itself, so later changes to it show up on the next draw.
		mDataList = datas == null ? new ArrayList<String>() : datas;
		// For example, 12 items select index 3; an empty list gives 0.
		mCurrentSelected = mDataList.size() / 4;
		mMoveLen = 0;
		invalidate();
	}

	public void setSelected(int selected) {
		if (selected >= 0 && selected < mDataList.size()) {
			mCurrentSelected = selected;
			mMoveLen = 0;
			invalidate();
		}
	}

	public void setCanScroll(boolean canScroll) {
		mCanScroll = canScroll;
	}

	private float itemHeight() {
		// Before layout getHeight() is 0, so 1 is used to keep the divisions and clamps finite.
		return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : 1;
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		float center = getHeight() / 2f;
		float maxSize = itemHeight() * 0.55f;
		// With 5 visible rows, i runs from -3 to 3, one row past each edge, so a row sliding in
		// during a drag is already painted.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = mCurrentSelected + i;
			if (index < 0 || index >= mDataList.size()) {
				continue;
			}
			float y = center + i * itemHeight() + mMoveLen;
			// Example: height 500 gives center 250 and item height 100; row i=1 at rest sits at
			// y=350, so scale is 1-100/250=0.6, text size 55*0.8=44 and alpha 60+117=177.
			float scale = Math.max(0, 1 - Math.abs(y - center) / center);
			mPaint.setTextSize(maxSize * (0.5f + 0.5f * scale));
			mPaint.setColor(Color.argb((int) (60 + 195 * scale), 0x33, 0x33, 0x33));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Subtracting half of ascent plus descent centres the glyphs vertically on y rather
			// than sitting them on it.
			canvas.drawText(mDataList.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the gesture for other views when scrolling is off or there is
		// nothing to select.
		if (!mCanScroll || mDataList.isEmpty()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			if (getParent() != null) {
				// Keeps scrolling parents from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			mLastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			float h = itemHeight();
			// Example with h=100: offset 130 selects the previous item and leaves 30. The loops
			// handle moves spanning several items and stop at the list ends, where the clamp below
			// limits overscroll to half an item.
			while (mMoveLen > h / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= h;
			}
			while (mMoveLen < -h / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += h;
			}
			mMoveLen = Math.max(-h / 2, Math.min(h / 2, mMoveLen));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The selection already changed during MOVE, so the listener fires at once rather than
			// after this 150 ms settle; ACTION_DOWN cancels a settle still running.
			mAnimator = ValueAnimator.ofFloat(mMoveLen, 0);
			mAnimator.setDuration(150);
			mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mMoveLen = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			mAnimator.start();
			if (mSelectListener != null) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		}
		return true;
	}
}
