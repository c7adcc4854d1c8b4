/*
 * Adds no behavior of its own; both constructors pass straight to ClearEditTextNum2, which
 * supplies the clear icon and tap-to-clear.
 */
package com.elteren.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带清除按钮的输入框（车辆管理改价弹窗使用），行为同ClearEditTextNum2
 */
public class ClearEditText extends ClearEditTextNum2 {

	public ClearEditText(Context context) {
		super(context);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
