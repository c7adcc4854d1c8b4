/*
 * Stores and reads single string values in a named private preferences file; each fileName is a
 * separate file.
 */
package com.elteren.utils;

import android.content.Context;

/**
 * 按文件名和键存取一个字符串
 */
public class SharedPreferencesUtils {

	public static void saveData(Context context, String fileName, String key, String value) {
		// commit writes synchronously on the calling thread, and its success flag is ignored.
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** 没有存过时返回null */
	public static String getData(Context context, String fileName, String key) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
	}
}
