/*
 * Gives a list size that treats null as 0.
 */
package com.elteren.tools;

import java.util.List;

/**
 * List工具
 */
public class ListUtils {

	/** 列表为null时返回0 */
	public static int getSize(List<?> list) {
		return list == null ? 0 : list.size();
	}
}
