/*
 * Keeps display metrics in a lazily created singleton. initialize must run first, since
 * getInstance otherwise returns null, and each call refreshes the metrics.
 */
package com.elteren.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕显示属性管理，使用前先调用initialize
 */
public class DisplayManager {
	private static DisplayManager instance;
	private DisplayMetrics metrics;

	public static void initialize(Context context) {
		if (instance == null) {
			instance = new DisplayManager();
		}
		instance.metrics = context.getResources().getDisplayMetrics();
	}

	public static DisplayManager getInstance() {
		return instance;
	}

	// dip转像素
	public int dipToPixel(float dip) {
		// Rounds to the nearest pixel: 3 dip at density 1.5 gives 5.
		return (int) (dip * metrics.density + 0.5f);
	}
}
