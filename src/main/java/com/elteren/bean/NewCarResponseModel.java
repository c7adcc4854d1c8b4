package com.elteren.bean;

/**
 * One new-car result row. Prices are floats, as in the request model.
 */
public class NewCarResponseModel {

	/**
	 * id
	 */
	public int Id;
	/**
	 * 缩略图
	 */
	public String ThumbnailUrl;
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

}
