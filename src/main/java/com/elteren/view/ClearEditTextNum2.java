/*
 * An EditText that shows a delete icon as its right compound drawable while it holds text, and
 * clears itself when a tap ends on that icon. onTextChanged keeps the icon in step with the text,
 * and onTouchEvent checks the tap position against the icon's area.
 */
package com.elteren.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字时右侧显示删除图标，点它清空内容。
 */
public class ClearEditTextNum2 extends EditText {

	private Drawable mClearDrawable;

	public ClearEditTextNum2(Context context) {
		this(context, null);
	}

	public ClearEditTextNum2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 is the right drawable; one set in XML takes precedence over the system delete
		// icon.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_delete);
		}
		// Bounds must be set because setCompoundDrawables, unlike the IntrinsicBounds variant,
		// draws with the drawable's own bounds.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 抬起的位置落在右侧图标上就清空
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			// The checked area runs from where the total right padding (icon included) begins to
			// where the plain right padding begins. Clearing fires onTextChanged, which hides the
			// icon, and the event still goes to super.
			setText("");
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// The superclass constructor can call onTextChanged before this field is assigned, and the
		// null check skips that early call.
		if (mClearDrawable != null) {
			setClearIconVisible(text.length() > 0);
		}
	}
}
