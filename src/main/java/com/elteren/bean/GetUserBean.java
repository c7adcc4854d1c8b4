/*
 * Carries user, trade and enterprise ids; any id that is not set stays zero.
 */
package com.elteren.bean;

public class GetUserBean {
	/**
	 * UserID=要查询的用户ID
	 * TradeID=要查询的交易ID
	 * EnterpriseID=要查询的企业ID
	 */
	public int UserID;
	public int TradeID;
	public int EnterpriseID;
}
