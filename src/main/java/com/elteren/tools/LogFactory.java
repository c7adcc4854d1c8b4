/*
 * Hands out a new CommonLog for each call, all sharing one app-wide tag.
 */
package com.elteren.tools;

/**
 * 创建日志对象
 */
public class LogFactory {

	private static final String TAG = "elteren";

	public static CommonLog createLog() {
		return new CommonLog(TAG);
	}
}
