/*
 * Wraps a single string UserID; only the field name differs from BeanUserId.
 */
package com.elteren.bean;

public class BeanUserIds {
	public String UserID;
}
