/*
 * Carries query parameters for user, enterprise, page index, page size and enterprise type, all
 * public ints that default to zero.
 */
package com.elteren.bean;

public class DingDanGuanLiBean {
	/**
	 * UserID=要查询的用户ID
	 * EnterpriseID=要查询的企业ID
	 * PageIndex=页码
	 * PageSize=每页显示条数
	 * EnterpriseType=企业类型
	 */
	public int UserID;
	public int EnterpriseID;
	public int PageIndex;
	public int PageSize;
	public int EnterpriseType;
}
