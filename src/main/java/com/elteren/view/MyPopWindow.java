/*
 * Shows a bottom-aligned, screen-wide scroll picker dialog filled with the given strings and hands
 * all text and events to an InitView callback. The callback first sets the title and button texts,
 * then receives each value the picker lands on, and finally gets a cancel or confirm call, after
 * which the dialog closes. Confirm passes no value, so the caller has to keep the last one from
 * setOnSelectListener.
 */
package com.elteren.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.timeselector.PickerView;
import com.elteren.timeselector.ScreenUtil;

import java.util.ArrayList;

/**
 * 
 * 显示滚动选择Dialog
 *
 */
public class MyPopWindow {
  
	public void showWindow(Context context,ArrayList<String> data,InitView InitView1){
		// A new Dialog is created on every call and nothing is kept in fields, so each showing is
		// independent.
		final android.app.Dialog seletorDialog=new android.app.Dialog(context, R.style.time_dialog);
		//设置外面不可以点击，如果可以的话，点击后Dialog消失
		seletorDialog.setCancelable(false);
		//去除标题栏
		seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		seletorDialog.setContentView(R.layout.color_selector);
		
		Window window= seletorDialog.getWindow();
		//设置位置
		window.setGravity(Gravity.BOTTOM);
		//设置属性
		WindowManager.LayoutParams lp= window.getAttributes();
		// Setting the window width to the screen width stretches the bottom sheet edge to edge.
		int width=ScreenUtil.getInstance(context).getScreenWidth();
		lp.width=width;
		window.setAttributes(lp);
		
		PickerView colorSelect=(PickerView) seletorDialog.findViewById(R.id.color_pick);
		TextView tv_cancle=(TextView) seletorDialog.findViewById(R.id.tv_cancle);
		TextView tv_select=(TextView) seletorDialog.findViewById(R.id.tv_select);
		
		//动态改变文本
		TextView tv_title=(TextView) seletorDialog.findViewById(R.id.tv_year);
		// Texts are set through the callback before show(), so the first frame already has them.
		InitView1.setCancleText(tv_cancle);
		InitView1.setSelectText(tv_select);
		InitView1.setTitleText(tv_title);
		
		
		colorSelect.setData(data);
		//监听滑动事件
		colorSelect.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
               InitView1.setOnSelectListener(text);
			}
		});
		//监听取消事件
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InitView1.setOnCancleListener();
				seletorDialog.dismiss();
			}
		});
		//监听确定事件
		tv_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InitView1.setOnConfirmListener();
				seletorDialog.dismiss();
			}
		});
		seletorDialog.show();
	}
	
	/**
	 * 实现接口
	 *
	 */
	public interface InitView{
		//取消
		public void setOnCancleListener();
		
		//选中
		public void setOnConfirmListener();
		
		//滑动时记录选中值
		public void setOnSelectListener(String text);
		
		//设置标题
		public void setTitleText(TextView textView);
		
		//设置取消按钮text
		public void setCancleText(TextView textView);
		//设置确定按钮text
		public void setSelectText(TextView textView);
	}
}
