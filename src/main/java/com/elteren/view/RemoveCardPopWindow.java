/*
 * Shows a bottom action sheet with remove and cancel buttons for unbinding a bank card. showWindow
 * builds and shows the dialog and looks up both buttons, and only then can setOnClikeListener
 * attach handlers: remove calls the callback and closes, cancel just closes.
 */
package com.elteren.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elteren.R;
import com.elteren.timeselector.ScreenUtil;

/**
 * 
 * 解绑银行卡时显示的Dialog
 *
 */
public class RemoveCardPopWindow {
private android.app.Dialog seletorDialog;
private Button btn_Cancle;
private Button btn_Remove;

	public void showWindow(Context context) {
		seletorDialog = new android.app.Dialog(context, R.style.ActionSheet);
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout=(LinearLayout) inflater.inflate(R.layout.dialog_removecard, null);
		// A very large minimum width makes the inflated layout stretch to the full window width
		// set below.
		layout.setMinimumWidth(10000);
		// 设置外面不可以点击，如果可以的话，点击后Dialog消失
		seletorDialog.setCancelable(false);
		// 去除标题栏
		seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置子view
		seletorDialog.setContentView(layout);    
		

		Window window = seletorDialog.getWindow();
		// 设置位置
		window.setGravity(Gravity.BOTTOM);
		// 设置属性
		WindowManager.LayoutParams lp = window.getAttributes();
		int width = ScreenUtil.getInstance(context).getScreenWidth();
		lp.width = width;
		window.setAttributes(lp);
		seletorDialog.show();
		// The buttons are found after show(); before showWindow they are null.
		initView();
	}

	private void initView() {
		btn_Remove = (Button) seletorDialog.findViewById(R.id.btn_dialog_rc_remove);
		btn_Cancle = (Button) seletorDialog.findViewById(R.id.btn_dialog_rc_cancle);
	}
	

	/**
	 * Must follow showWindow; each call replaces the previous button handlers.
	 */
	public void setOnClikeListener(final setClikeListener setClikeListener) {
		btn_Remove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The callback runs before dismissal.
				setClikeListener.setOnRemvoeListener();
				seletorDialog.dismiss();
			}
		});
		
		btn_Cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel never calls the callback.
				seletorDialog.dismiss();
			}
		});
		
	}
	
	/**
	 * 
	 * 设置监听
	 *
	 */
	public interface setClikeListener{
		public void setOnRemvoeListener();
	}
}
