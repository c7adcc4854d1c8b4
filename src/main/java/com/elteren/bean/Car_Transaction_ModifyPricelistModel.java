package com.elteren.bean;

public class Car_Transaction_ModifyPricelistModel {
	/*
TransactionNumber	交易编号 
ModifyPricelistID	修改报价单ID 
ModifyPeopleID	修改人员ID 
ModifyEnterpriseName	修改人所属企业名称 
EditTime	修改时间 
CarPrice	车价 
FreightFee	运费 
InsuranceFee	保险费 
PlatformFee	平台费 
AllPrice	总价 
	 */
	public String TransactionNumber;
	public int ModifyPricelistID;
	public int ModifyPeopleID;
	public String ModifyEnterpriseName;
	public String EditTime;
	public double CarPrice;
	public double FreightFee;
	public double InsuranceFee;
	public double PlatformFee;
	/**
	 * AllPrice is stored, not computed; nothing here keeps it equal to the sum of the fees.
	 */
	public double AllPrice;
}
