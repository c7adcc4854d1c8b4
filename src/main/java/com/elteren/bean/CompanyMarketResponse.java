/*
 * Holds a trading market with id, name, city, scale, enterprise count, address, city id and group.
 */
package com.elteren.bean;

public class CompanyMarketResponse {
	
	public int Id;
	public String MarketName;
	public String City;
	public int Scale;
	public int EnterpriseNum;
	public String Address;
	public int CityId;
	public int GroupId;
	public String GroupName;
	
	
	/**
	 * Output stops at CityId and leaves out GroupId and GroupName.
	 */
	@Override
	public String toString() {
		return "CompanyMarketResponse [Id=" + Id + ", MarketName="
				+ MarketName + ", City=" + City + ", Scale=" + Scale
				+ ", EnterpriseNum=" + EnterpriseNum + ", Address=" + Address
				+ ", CityId=" + CityId + "]";
	}
	
}
