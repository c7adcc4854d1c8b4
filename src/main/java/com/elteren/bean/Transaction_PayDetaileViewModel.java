/*
 * Holds a transaction's bank cards, pay-password flag, total, paid and due float amounts, stage
 * and number.
 */
package com.elteren.bean;

import java.util.List;

public class Transaction_PayDetaileViewModel {

	public List<Transaction_UserBankCardsViewModel> Transaction_UserBankCards;

	public boolean IsSetPayPassword;
	public float AllPrice;
	public float AlreadyPayPrice;
	public float PayPrice;
	public int PayStage;
	public String TransactionNumber;

}
