/*
 * Payment request carrying card, enterprise and user IDs, a pay number, a float price and a
 * transaction number.
 */
package com.elteren.bean;

public class PayYanZhengMaBean {
	/**
	 * 银行卡ID
	 */
	public int BankCardId;
	public int EnterpriseID;
	public String PayNumber;
	/**
	 * 已经支付的金额
	 */
	public float PayPrice;
	/**
	 * 交易号；
	 */
	public String TransactionNumber;

	public int UserID;

	
}
