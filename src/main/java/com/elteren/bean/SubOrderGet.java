/*
 * Pairs a trade ID with its transaction number, both fixed through the constructor.
 */
package com.elteren.bean;

public class SubOrderGet {
    public int TradeID;
    public String TransactionNumber;

    public SubOrderGet(int tradeID, String transactionNumber) {
        super();
        TradeID = tradeID;
        TransactionNumber = transactionNumber;
    }

    
}
