/*
 * One bank card's Id, bank name, card type name and card number.
 */
package com.elteren.bean;

public class BankCardsViewModel {
	/*
	 银行卡ID
	 */
	public int Id;

	/*
	 银行卡名称
	 */
	public String BankName;
	
	/*
	 银行卡分类
	 */
	public String CardTypeName;
	/*
	 银行卡尾号
	 */
	public String CardNo;


}
