/*
 * Request holding user, enterprise and trade IDs as public int fields.
 */
package com.elteren.bean;

public class QuXiaoDingDan {
	public int UserID;
	public int EnterpriseID;
	public int TradeID;
}
