/*
 * Pairs a record ID with a float sale price, both set by the constructor.
 */
package com.elteren.bean;

public class ModifyPrice {
	public int ID;
	public float SalePrice;

	public ModifyPrice(int iD, float salePrice) {
		super();
		ID = iD;
		SalePrice = salePrice;
	}

}
