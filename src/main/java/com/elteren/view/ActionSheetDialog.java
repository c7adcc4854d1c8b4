/*
 * Builds a bottom sheet dialog in code: a hidden title row, option rows and a 取消 row, stacked in
 * one vertical LinearLayout. builder must be called first, because it creates the layout, title
 * and dialog that every other method uses. The setters and addSheetItem return this for chaining,
 * and show displays the dialog.
 */
package com.elteren.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elteren.R;

/**
 * 从屏幕底部弹出的选项菜单：标题、若干选项和"取消"
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout content;
	private TextView title;
	private int itemCount = 0;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.parseColor("#f2f2f2"));
		// A minimum width equal to the screen width makes the sheet span the screen when it is
		// anchored bottom-left.
		content.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		// The title is always child 0, even while GONE, so option indices can be counted from 1.
		title = row("", Color.parseColor("#8f8f8f"), 0);
		title.setVisibility(View.GONE);
		// 取消 starts at index 1 and moves down one place for each option inserted.
		TextView cancel = row("取消", Color.BLACK, 1);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.ActionSheet);
		dialog.setContentView(content);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		return this;
	}

	private TextView row(String text, int color, int index) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(color);
		tv.setTextSize(18);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 30, 0, 30);
		tv.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 1px top margin lets the gray layout background show as a line between the white
		// rows.
		lp.topMargin = 1;
		content.addView(tv, index, lp);
		return tv;
	}

	public ActionSheetDialog setTitle(String text) {
		title.setText(text);
		title.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// which is both the insert index and the number passed to the listener. Example: title at
		// 0 and 取消 at 1; the first item gets 1 → [title, A, 取消], and the second gets 2 → [title,
		// A, B, 取消].
		final int which = ++itemCount;
		// 选项插在标题之后、"取消"之前
		TextView item = row(text, Color.parseColor(color.color), which);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the listener runs.
				dialog.dismiss();
				listener.onClick(which);
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}

	/**
	 * Each constant carries a hex color string that addSheetItem parses with Color.parseColor.
	 */
	public enum SheetItemColor {
		Blue("#037BFF");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}
}
