/*
 * Describes one bank card: bank, card type, number, quota text and ID.
 */
package com.elteren.bean;

public class Transaction_UserBankCardsViewModel {
	public String BankName;
	public int CardType;
	public String CardNumber;
	public String QuotaDescription;
	public int Id;
}
