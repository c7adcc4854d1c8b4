/*
 * Carries user and enterprise IDs plus page index and size, all set at construction, with no range
 * checks here.
 */
package com.elteren.bean;

public class MyBill {
	public MyBill(int userID, int enterpriseID, int pageIndex, int pageSize) {
		super();
		UserID = userID;
		EnterpriseID = enterpriseID;
		PageIndex = pageIndex;
		PageSize = pageSize;
	}

	public int UserID;
	public int EnterpriseID;
	public int PageIndex;
	public int PageSize;
}
