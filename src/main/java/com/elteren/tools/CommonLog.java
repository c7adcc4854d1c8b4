/*
 * Writes error-level lines under a tag fixed at construction; a null message is logged as "null".
 */
package com.elteren.tools;

import android.util.Log;

/**
 * 带固定标签的日志
 */
public class CommonLog {

	private final String tag;

	public CommonLog(String tag) {
		this.tag = tag;
	}

	public void e(String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
