/*
 * Holds only the IsReceivePush string, behind a getter and setter.
 */
package com.elteren.bean;

public class BeanUserConfig {
	private String IsReceivePush;

	public String getIsReceivePush() {
		return IsReceivePush;
	}

	public void setIsReceivePush(String isReceivePush) {
		IsReceivePush = isReceivePush;
	}
	
}
