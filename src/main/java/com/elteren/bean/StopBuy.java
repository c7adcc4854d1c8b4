/*
 * Bundles trade, user and enterprise IDs with a cancel type and reason, all set by the
 * constructor.
 */
package com.elteren.bean;

public class StopBuy {
    public int TradeID;
    public int UserID;
    public int EnterpriseID;
    public int CancelType;
    public String CancelReason;
    public StopBuy(int tradeID, int userID, int enterpriseID, int cancelType,
            String cancelReason) {
        super();
        TradeID = tradeID;
        UserID = userID;
        EnterpriseID = enterpriseID;
        CancelType = cancelType;
        CancelReason = cancelReason;
    }
    /**
     * Prints each field as name=value inside brackets; a null CancelReason shows as the text null.
     */
    @Override
    public String toString() {
        return "StopBuy [TradeID=" + TradeID + ", UserID=" + UserID + ", EnterpriseID=" + EnterpriseID
                + ", CancelType=" + CancelType + ", CancelReason=" + CancelReason + "]";
    }
    
}
