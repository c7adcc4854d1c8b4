/*
 * Pairs a user id with a transaction number, both required by the only constructor.
 */
package com.elteren.bean;

public class LogicticsDetals {
    public int UserId;
    public String TransactionNumber;
	public LogicticsDetals(int userId, String transactionNumber) {
		super();
		UserId = userId;
		TransactionNumber = transactionNumber;
	}
  
    
}
