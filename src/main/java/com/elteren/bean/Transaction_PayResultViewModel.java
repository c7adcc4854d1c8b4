/*
 * Reports one payment attempt: amount, type, bank, result and state flags, an error message and a
 * nested ReturnResult.
 */
package com.elteren.bean;

public class Transaction_PayResultViewModel {
	public String TransactionNumber;
	public int TradeID;
	public int PaymentType;
	public String PayErrorMessage;
	public float PayPrice;
	public boolean PayResult;
	public String BankName;
	public ReturnResult ReturnResult;
	public boolean PayState;
}
