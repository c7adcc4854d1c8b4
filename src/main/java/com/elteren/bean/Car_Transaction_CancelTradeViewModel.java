package com.elteren.bean;

public class Car_Transaction_CancelTradeViewModel {
/*
 * 交易编号 TransactionNumber
取消人员id CancelTradeID
取消原因 CancelReason
取消种类 CancelType
取消种类版本控制 CancelTypeMessage */
	public String TransactionNumber;
	public int CancelTradeID;
	public String CancelReason;
	/**
	 * CancelType is an int code; CancelTypeMessage carries separate text.
	 */
	public int CancelType;
	public String CancelTypeMessage;
}
