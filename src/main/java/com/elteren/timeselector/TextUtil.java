/*
 * Treats null, empty and whitespace-only strings alike as empty.
 */
package com.elteren.timeselector;

/**
 * 字符串判空
 */
public class TextUtil {

	/** null、空串或只有空白都算空 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
