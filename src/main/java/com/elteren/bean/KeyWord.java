/*
 * Carries a page index and a page size, both set by the only constructor.
 */
package com.elteren.bean;

public class KeyWord {
	/**
	 * PageIndex 
	 * PageSize
	 */
	public int PageIndex;
	public int PageSize;
	public KeyWord( int pageIndex , int pageSize ) {
		super();
		PageIndex = pageIndex;
		PageSize = pageSize;
	}  
}
