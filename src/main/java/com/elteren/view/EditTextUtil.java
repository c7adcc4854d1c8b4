/*
 * A TextWatcher that regroups a field's text into blocks of four separated by single spaces after
 * every edit, and restores the cursor. The constructor only stores the field, so the watcher must
 * also be added to that same EditText.
 */
package com.elteren.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 银行卡号输入框：每输入 4 位数字自动补一个空格（如 6222 0212 3456 7890），
 * 取值时调用方用 replace(" ", "") 去掉空格。
 */
public class EditTextUtil implements TextWatcher {

	private EditText editText;
	private boolean formatting;

	public EditTextUtil(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// replace below fires this callback again, and the flag makes that nested call return at
		// once.
		if (formatting) {
			return;
		}
		// 光标前的数字个数，格式化后把光标放回同一个数字之后
		int cursor = editText.getSelectionEnd() < 0 ? s.length() : editText.getSelectionEnd();
		String digitsBefore = s.subSequence(0, Math.min(cursor, s.length())).toString().replace(" ", "");
		// Only spaces are removed; any other character is grouped like a digit.
		String digits = s.toString().replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		// Text that is already formatted is left alone, so the cursor is not moved.
		if (sb.toString().equals(s.toString())) {
			return;
		}
		formatting = true;
		s.replace(0, s.length(), sb);
		int n = digitsBefore.length();
		// The cursor goes after the n-th character plus the spaces before it. Example: n=5 in 6222
		// 0 → 6; n=8 → 9, just before the next space.
		editText.setSelection(Math.min(s.length(), n + (n > 0 ? (n - 1) / 4 : 0)));
		formatting = false;
	}
}
