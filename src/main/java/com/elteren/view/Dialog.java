/*
 * Builds an AlertDialog with a custom two-button layout. create() shows the dialog, swaps in the
 * layout, sets the title and wires both buttons to the caller's listener. Each button first calls
 * its listener method, then dismisses the dialog if it is still showing. setButtonText only works
 * after create(), because the buttons are looked up there.
 */
package com.elteren.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elteren.R;

public class Dialog extends AlertDialog.Builder {
	private Context context;
	private AlertDialog alertDialog;
	private String title;
	private Button quxiao;
	private Button queRen;
	private setOnClickListener setOnClickListener;
	private TextView tV_title;

	public Dialog(Context context) {
		super(context);
	}

	public Dialog(Context context, String title,
			setOnClickListener setOnClickListener) {
		this(context);
		this.context = context;
		this.title = title;
		this.setOnClickListener = setOnClickListener;
	}

	@Override
	public AlertDialog create() {
		// The layout is set only after show(), so it replaces what the AlertDialog puts in its
		// window when shown; the returned dialog is already visible.
		alertDialog = super.create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.activity_alertdialog);
		quxiao = (Button) window.findViewById(R.id.calcel_bu);
		queRen = (Button) window.findViewById(R.id.ok_bu);
		tV_title = (TextView) window.findViewById(R.id.yiwen_tv);
		tV_title.setText(title);
		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOnClickListener.setQuXiaoListener();
				if (alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
			}
		});
		queRen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOnClickListener.setQueRenListener();
				if (alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
			}
		});
		return alertDialog;
	}

	/**
	 * 设置两个按钮的文字
	 * 
	 * @param quXiaoText
	 *            取消按钮
	 * @param queRenText
	 *            确认按钮
	 */
	public void setButtonText(String quXiaoText, String queRenText) {
		// Both buttons are null until create() has run.
		quxiao.setText(quXiaoText);
		queRen.setText(queRenText);
	}

	public interface setOnClickListener {
		/**
		 * 点击取消按钮时执行的方法
		 */
		public void setQuXiaoListener();

		/**
		 * 点击确认按钮时执行的方法
		 */
		public void setQueRenListener();
	}
}
