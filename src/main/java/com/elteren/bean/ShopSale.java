/*
 * Bundles a user ID, an enterprise ID, page index and size, a paging switch and an ordering
 * string, all assigned once by the constructor.
 */
package com.elteren.bean;

public class ShopSale {
	public int UserId;
	public int EnterpriseId;
	public int PageIndex;
	public int PageSize;
	public boolean IsPaging;
	public String OrderByString;
	public ShopSale(int userId, int enterpriseId, int pageIndex, int pageSize,
			boolean isPaging, String orderByString) {
		super();
		UserId = userId;
		EnterpriseId = enterpriseId;
		PageIndex = pageIndex;
		PageSize = pageSize;
		IsPaging = isPaging;
		OrderByString = orderByString;
	}
	
}
