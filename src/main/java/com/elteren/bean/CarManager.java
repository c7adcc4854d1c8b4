/*
 * Carries a car query's parameters: user and enterprise ids, page index and size, a paging switch
 * and an order string.
 */
package com.elteren.bean;

public class CarManager {
	/**
	 * 传入用户id，企业id，页码，页数，是否分页，排序
	 */
	public int UserId;
	public int EnterpriseId;
	public int PageIndex;
	public int PageSize;
	public boolean IsPaging ;
	public String OrderByString;
	/**
	 * This is the only constructor, so each instance must be built with all six values.
	 */
	public CarManager(int userId, int enterpriseId, int pageIndex, int pageSize,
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
