/*
 * Wraps a single string Id, with no other fields.
 */
package com.elteren.bean;

public class BeanUserId {
	public String Id;
}
