/*
 * Payment request: card ID, pay number, this payment's amount, transaction number and amount
 * already paid.
 */
package com.elteren.bean;

public class PayTwoModel {
	/**
	 * 银行卡ID
	 */
	public int BankCardID;
	/**
	 * 付款单号
	 */
	public String PayNo;
	/**
	 * 支付的总金额
	 */
	public float ThisPayAmount;
	/**
	 * 交易号；
	 */
	public String TransactionNumber;
	/**
	 * 已经支付的金额
	 */
	public float PaidAmount;

}
