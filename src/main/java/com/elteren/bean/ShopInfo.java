/*
 * Pairs a shop ID with an enterprise ID, both held as strings.
 */
package com.elteren.bean;

public class ShopInfo {
	public String Id;
	public String EnterpriseId;
	public ShopInfo(String id, String enterpriseId) {
		super();
		Id = id;
		EnterpriseId = enterpriseId;
	}
	
}
