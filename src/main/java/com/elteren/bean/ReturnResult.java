/*
 * Generic result holding an integer error code, a message and an integer Result.
 */
package com.elteren.bean;

public class ReturnResult {

	/**
	 * 错误码
	 */
	public int ErrorCode;
	/**
	 * 信息
	 */
	public String Message;

	public int Result;
}
