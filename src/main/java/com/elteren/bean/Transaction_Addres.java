/*
 * Extends the trade view with buyer and seller dealer enterprise addresses.
 */
package com.elteren.bean;

public class Transaction_Addres extends Transaction_TradeViewModel{
	public String BuyingOnedealerEnterpriseAddress;
	public String SellingOnedealerEnterpriseAddress;
}
