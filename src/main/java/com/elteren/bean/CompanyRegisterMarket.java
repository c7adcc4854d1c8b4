/*
 * Pairs a city id with a market name; both start at zero or null.
 */
package com.elteren.bean;

public class CompanyRegisterMarket {
	
	public int CityId;
	public String MarketName;

}
