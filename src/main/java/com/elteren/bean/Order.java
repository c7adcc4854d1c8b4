/*
 * Identifies an order by user, enterprise and car IDs, which the constructor fixes together.
 */
package com.elteren.bean;

/**
 * 订单实体类
 * 
 */
public class Order {

	/**
	 * 用户Id
	 */
	public int UserID;

	/**
	 * 商家ID
	 */
	public int EnterpriseID;

	/**
	 * 车辆ID
	 */
	public int CarId;

	public Order(int userID, int enterpriseID, int carId) {
		super();
		UserID = userID;
		EnterpriseID = enterpriseID;
		CarId = carId;
	}

}
