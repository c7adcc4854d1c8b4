package com.elteren.bean;

/**
 * Paged query scoped to one enterprise and user. OrderByString names the sort field.
 */
public class SeachCarSupplyAndDemandSellInfoModel1 {

	/**
	 * 页码
	 */
	public int PageIndex;
	/**
	 * 页大小
	 */
	public int PageSize;
	/**
	 * 排序字段 默认按车辆编号
	 */
	public String OrderByString;
	/**
	 * 是否分页,默认true
	 */
	public boolean IsPaging;
	/**
	 * 企业id
	 */
	public int EnterpriseId;
	/**
	 * 用户id
	 */
	public int UserId;
}
