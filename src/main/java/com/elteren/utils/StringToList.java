/*
 * Splits each comma-separated string into an array and appends the arrays in argument order, to
 * the given list or to a new one when list is null.
 */
package com.elteren.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 把逗号分隔的字符串转成数组，依次加入列表（每个字符串对应一组子节点）
 */
public class StringToList {

	public List<String[]> toList(List<String[]> list, String... groups) {
		if (list == null) {
			list = new ArrayList<String[]>();
		}
		for (String group : groups) {
			// split drops trailing empty parts: a,b, gives {a, b}.
			list.add(group.split(","));
		}
		return list;
	}
}
