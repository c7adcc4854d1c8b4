/*
 * Shop entry with a name and image Url, plus paging and ordering fields, all strings.
 */
package com.elteren.bean;

public class BeanCollectionShop {
	public String IsPaging;
	//店铺名称
	public String Name;
	//店铺图片
	public String Url;
	
	public String PageIndex;
	public String PageSize;
	
	public String ShopId;
	
	public String OrderByString;
}
