/*
 * Wraps a brand name, set by the constructor and read or replaced through a getter and setter.
 */
package com.elteren.bean;

public class Carxi {
   public String BrandName;

public Carxi(String brandName) {
	super();
	BrandName = brandName;
}

public String getBrandName() {

	return BrandName;

}  

public void setBrandName(String brandName) {
	BrandName = brandName;
}
   
	
}
