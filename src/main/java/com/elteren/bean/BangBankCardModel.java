/*
 * Integer ErrorCode and Result plus a Message; the ints default to 0.
 */
package com.elteren.bean;

public class BangBankCardModel {
	
	public int ErrorCode;
	public String Message;
	public int Result;

}
