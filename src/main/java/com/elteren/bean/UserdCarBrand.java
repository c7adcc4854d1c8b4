/*
 * Pairs a brand name with its FristLetter value, both set by the constructor.
 */
package com.elteren.bean;

public class UserdCarBrand {
	public String BrandName;
	public String FristLetter;
	
	public UserdCarBrand(String brandName, String fristLetter) {
		super();
		BrandName = brandName;
		FristLetter = fristLetter;
	}
}
