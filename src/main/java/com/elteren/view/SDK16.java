/*
 * Wraps View.postOnAnimation, an API 16 call; TargetApi marks the class for that level.
 */
package com.elteren.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * 针对Jelly Bean系统进行特定的设置
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}
