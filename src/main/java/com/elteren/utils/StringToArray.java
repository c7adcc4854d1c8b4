/*
 * Copies an array into a new ArrayList, which can grow and shrink, unlike the fixed-size
 * Arrays.asList view.
 */
package com.elteren.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 字符串数组转换成 List
 */
public class StringToArray {

	public static List<String> toArray(String[] strs) {
		return new ArrayList<String>(Arrays.asList(strs));
	}
}
