/*
 * Follows the same pattern as the two-button builder but with one cancel button. create() shows
 * the dialog, puts in its own layout, sets the title and makes the button call the listener and
 * then dismiss.
 */
package com.elteren.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elteren.R;

/**
 * 
 * 此Dialog只有一个取消按钮
 *
 */
public class Dialog2 extends AlertDialog.Builder {
	private Context context;
	private AlertDialog alertDialog;
	private String title;
	private Button quxiao;
	private setOnClickListener setOnClickListener;
	private TextView tV_title;

	public Dialog2(Context context) {
		super(context);
	}

	public Dialog2(Context context, String title,
			setOnClickListener setOnClickListener) {
		this(context);
		this.context = context;
		this.title = title;
		this.setOnClickListener = setOnClickListener;
	}

	@Override
	public AlertDialog create() {
		// show() comes before setContentView so the custom layout replaces the window content the
		// AlertDialog sets up on showing.
		alertDialog = super.create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.activity_alertdialog2);
		quxiao = (Button) window.findViewById(R.id.calcel_bu);
		tV_title = (TextView) window.findViewById(R.id.yiwen_tv);
		tV_title.setText(title);
		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener runs before dismissal, while the dialog is still open.
				setOnClickListener.setQuXiaoListener();
				if (alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
			}
		});
		return alertDialog;
	}

	public interface setOnClickListener {
		/**
		 * 点击取消按钮时执行的方法
		 */
		public void setQuXiaoListener();
	}
}
