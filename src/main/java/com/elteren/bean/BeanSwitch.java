/*
 * A string Id paired with a string IsReceivePush flag.
 */
package com.elteren.bean;

public class BeanSwitch {
	public String Id;
	public String IsReceivePush;
}
