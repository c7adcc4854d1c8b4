/*
 * New-car search criteria: text filters, a float price range and a page number. Unset fields
 * default to null or zero.
 */
package com.elteren.bean;

public class NewCarRequestModel {

	/**
	 * 品牌
	 */
	public String Brand;
	/**
	 * 车系
	 */
	public String Series;

	public String CarType;

	/**
	 * 车型
	 */
	public String ModelStyle;

	/**
	 * 最低价
	 */
	public float MinPrice;

	/**
	 * 最高价
	 */
	public float MaxPrice;

	/**
	 * 页码
	 */
	public int PageIndex;

}
