/*
 * Describes one payment record and is Serializable, so an instance can be written out whole. The
 * constructor sets nine of the eleven data fields. FeaturesUrl and EnterpriseName are left null
 * and must be assigned afterwards.
 */
package com.elteren.bean;

import java.io.Serializable;

public class MyBillGet implements Serializable {

	/**
	 * Streams written under a different value of this constant fail to deserialize, so changing it
	 * breaks older serialized data.
	 */
	private static final long serialVersionUID = 1L;
	// 交易ID
	public int TPaymentID;
	// 交易号
	public String TransactionNumber;
	// entity.FeaturesUrl
	public String FeaturesUrl;

	public String EnterpriseName;
	// 付款单号
	public String PaymentNumber;
	// 付款价格
	public float PaymentPrice;
	// 付款卡号
	public String CardNumber;

	// 付款类型 BuyingEntity.PaymentType
	public int PaymentType;

	// 交易类型 BuyingEntity.TransactionType
	public int TransactionType;

	// (车型)
	public String PaymentDetailed;

	/**
	 * Completion time is held as text, and no format is enforced here.
	 */
	public String CompleteDataTime;

	public MyBillGet(int tPaymentID, String transactionNumber,
			String paymentNumber, float paymentPrice, String cardNumber,
			int paymentType, int transactionType, String paymentDetailed,
			String completeDataTime) {
		super();
		TPaymentID = tPaymentID;
		TransactionNumber = transactionNumber;
		PaymentNumber = paymentNumber;
		PaymentPrice = paymentPrice;
		CardNumber = cardNumber;
		PaymentType = paymentType;
		TransactionType = transactionType;
		PaymentDetailed = paymentDetailed;
		CompleteDataTime = completeDataTime;
	}
}
