/*
 * Builds a 4×3 number pad in code, shows it at the bottom of the activity's content view and types
 * into one EditText. showKeyboard either shows the system soft input (when isNumber is false) or
 * builds the pad, hides the soft input and adds the pad. onClick then inserts a digit, deletes, or
 * finishes. 完成 is the only key that hides the pad, and it then calls FinishInput.connectNet.
 */
package com.elteren.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 自定义数字键盘：显示在页面底部，向EditText输入数字，“完成”时收起并回调 FinishInput
 */
public class KeyboardUtil implements View.OnClickListener {

	/** 点击“完成”后的操作（如提交） */
	public interface FinishInput {
		void connectNet();
	}

	private static final String TAG = "KeyboardUtil";
	/**
	 * Keys are laid out row by row at index row*3+col, so the fourth row is 删除, 0, 完成. onClick
	 * tells keys apart by this label text, so a renamed label also needs the matching string
	 * changed in onClick.
	 */
	private static final String[] KEYS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "删除", "0", "完成" };

	private final Activity act;
	private final Context ctx;
	private final EditText edit;
	private final boolean isNumber;
	private final FinishInput finishInput;
	private LinearLayout keyboardView;

	/** isNumber 为 false 时不用数字键盘，改为弹出系统键盘 */
	public KeyboardUtil(Activity act, Context ctx, EditText edit, boolean isNumber, FinishInput finishInput) {
		this.act = act;
		this.ctx = ctx;
		this.edit = edit;
		this.isNumber = isNumber;
		this.finishInput = finishInput;
	}

	public void showKeyboard() {
		// With isNumber false no pad is ever built, so keyboardView stays null and hideKeyboard
		// does nothing.
		if (!isNumber) {
			((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit, 0);
			return;
		}
		ViewGroup content = (ViewGroup) act.findViewById(android.R.id.content);
		// The pad is found by TAG, so a second call replaces the previous pad instead of stacking
		// another one. This includes a pad left hidden by 完成.
		View old = content.findViewWithTag(TAG);
		if (old != null) {
			content.removeView(old);
		}
		keyboardView = new LinearLayout(ctx);
		keyboardView.setTag(TAG);
		keyboardView.setOrientation(LinearLayout.VERTICAL);
		keyboardView.setBackgroundColor(Color.parseColor("#dfdfdf"));
		for (int row = 0; row < 4; row++) {
			LinearLayout line = new LinearLayout(ctx);
			for (int col = 0; col < 3; col++) {
				Button key = new Button(ctx);
				key.setText(KEYS[row * 3 + col]);
				key.setOnClickListener(this);
				line.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			keyboardView.addView(line);
		}
		((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		// The system soft input is hidden first so it does not cover the pad. FrameLayout params
		// with Gravity.BOTTOM pin the pad to the bottom of the content view.
		content.addView(keyboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/**
	 * Only hides the view; it stays in the hierarchy until the next showKeyboard removes it by
	 * tag.
	 */
	private void hideKeyboard() {
		if (keyboardView != null) {
			keyboardView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		String key = ((Button) v).getText().toString();
		Editable text = edit.getText();
		// A negative selection start means the field has no cursor yet, so the text end is used
		// and keys append. Example: text 12 with no cursor gives start 2, and pressing 3 gives
		// 123.
		int start = edit.getSelectionStart() < 0 ? text.length() : edit.getSelectionStart();
		if ("完成".equals(key)) {
			hideKeyboard();
			if (finishInput != null) {
				finishInput.connectNet();
			}
		} else if ("删除".equals(key)) {
			// Removes the single character before the selection start and does nothing at position
			// 0; the selection end is not read.
			if (start > 0) {
				text.delete(start - 1, start);
			}
		} else {
			text.insert(start, key);
		}
	}
}
