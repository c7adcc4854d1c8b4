/*
 * Pairs an integer Id with a Phone string.
 */
package com.elteren.bean;

public class BeanChangePhoneNum {
	public int Id;
	public String Phone;
}
