/*
 * Wraps one result id, set through the only constructor.
 */
package com.elteren.bean;

public class CarTestDetails {
	
	public int ResultId;
	
	public CarTestDetails(int resultId) {
		super();
		ResultId = resultId;
	}
	  

}
