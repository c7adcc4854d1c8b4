package com.elteren.bean;

import java.util.List;

/**
 * 我的银行卡列表实体类
 * 
 */
public class MyBankCardsViewModel {

	/**
	 * 我的银行卡列表
	 */
	public List<BankCardsViewModel> ListCards;

	/**
	 * 是否设置过支付密码
	 */
	public boolean IsSetPassWord;
}
