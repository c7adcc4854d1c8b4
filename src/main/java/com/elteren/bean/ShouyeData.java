/*
 * Carries an array of AD location type codes, which is null until assigned.
 */
package com.elteren.bean;

public class ShouyeData {
	public int[] ADlocationTypeList;
}
