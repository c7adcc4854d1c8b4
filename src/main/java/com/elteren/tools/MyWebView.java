/*
 * WebView subclass whose onTouchEvent skips WebView's own handling and always returns false, so
 * the view never consumes a touch event and each one goes back to its parent.
 */
package com.elteren.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView{

	public MyWebView(Context context) {
		super(context);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		switch (evt.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
		default:
		 break;		
		}
		return false;
	}

}
