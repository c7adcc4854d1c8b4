/*
 * Request of page index and size, a transaction number and a user ID, filled by direct assignment.
 */
package com.elteren.bean;

public class MyBillHisTory {
	public int PageIndex;
	public int PageSize;
	public String TransactionNumber;
	public int UserID;
}
