package com.elteren.utils;

import android.content.Context;

/**
 * 判断是否有网络接入
 */
public class IsNetWork {

	/**
	 * Delegates to NetUtils.isNetworkConnected.
	 */
	public static boolean isNetConnet(Context context) {
		return NetUtils.isNetworkConnected(context);
	}
}
