/*
 * Flat view of one car trade: trade, car and party IDs, state, transaction number, price and fee
 * amounts as doubles, fee rate, generate time, car descriptors, and both sides' enterprise names
 * and user IDs.
 */
package com.elteren.bean;

public class Transaction_TradeViewModel {
	public int TradeID;
	public int CarId;
	public int State;
	public int BuyingID;
	public int SellingID;
	public String TransactionNumber;
	public double CarPrice;
	public double FreightFee;
	public double InsuranceFee;
	public double PlatformFee;
	public double AllPrice;
	public String LeaveMessage;
	public double PayPrice;
	public String GenerateTime;
	public double PlatformFeeRate;
	public int BuyingBID;
	public int SellingBID;
	public String BuyingBUserID;
	public String SellingBUserID;
	public String SeriesName;
	public String ThumbnailUrl;
	public String ModelStyleName;
	public String BrandName;
	public String GearBox;

	public String SellEnterpriseName;
	public String BuyEnterpriseName;
	/**
	 * Separate from BuyingBUserID and SellingBUserID above; all four are Strings, while BuyingID
	 * and BuyingBID are ints.
	 */
	public String BuyingUserID;
	public String SellingUserID;
}
