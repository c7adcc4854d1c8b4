/*
 * Pairs an Autograph string with an integer Id.
 */
package com.elteren.bean;

public class BeanAutograph {
	public String Autograph;
	public int Id;
}
