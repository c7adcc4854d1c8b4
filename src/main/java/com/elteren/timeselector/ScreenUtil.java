/*
 * Reports the screen width in pixels from one process-wide instance; the context given to the
 * first getInstance call is the one kept.
 */
package com.elteren.timeselector;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

	private static ScreenUtil instance;
	private final Context context;

	private ScreenUtil(Context context) {
		// Prefers the application context so the instance does not hold on to an Activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized ScreenUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenUtil(context);
		}
		return instance;
	}

	/** 屏幕宽度（像素） */
	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
