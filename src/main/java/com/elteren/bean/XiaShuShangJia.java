/*
 * Paged lookup by Id, with PageSize starting at 20 and PageIndex at 0.
 */
package com.elteren.bean;

public class XiaShuShangJia {
	public int Id;
	public int PageIndex;
	public int PageSize = 20;
}
