/*
 * Describes one car sale request: car, price, user, the buying and selling dealer enterprise IDs,
 * the two transaction enterprise types and a message. All ten values are set in one constructor
 * call, and toString prints each field by name.
 */
package com.elteren.bean;

public class SubOrder {
    public int CarId;
    /**
     * A boxed Float rather than float, so it can hold null, and toString then prints null instead
     * of a number.
     */
    public Float SalePrice;
    public int UserID;
    public int BuyingOnedealerEnterpriseID;
    /**
     * Unlike the other three dealer enterprise IDs, which are ints, this one is a String, so
     * callers pass it as text.
     */
    public String BuyingTwodealerEnterpriseID;
    public int SellingOnedealerEnterpriseID;
    public int SellingTwodealerEnterpriseID;
    public int TransactionBuyingEnterpriseType;
    public int TransactionSellingEnterpriseType;
    public String Message;
    /**
     * Four int parameters in a row (both selling dealer IDs and both enterprise types) share a
     * type, so a swapped pair compiles silently.
     */
    public SubOrder(int carId, Float salePrice, int userID, int buyingOnedealerEnterpriseID,
            String buyingTwodealerEnterpriseID, int sellingOnedealerEnterpriseID, int sellingTwodealerEnterpriseID, 
            int transactionBuyingEnterpriseType, int transactionSellingEnterpriseType, String message) {
        super();
        CarId = carId;
        SalePrice = salePrice;
        UserID = userID;
        BuyingOnedealerEnterpriseID = buyingOnedealerEnterpriseID;
        BuyingTwodealerEnterpriseID = buyingTwodealerEnterpriseID;
        SellingOnedealerEnterpriseID = sellingOnedealerEnterpriseID;
        SellingTwodealerEnterpriseID = sellingTwodealerEnterpriseID;
        TransactionBuyingEnterpriseType = transactionBuyingEnterpriseType;
        TransactionSellingEnterpriseType = transactionSellingEnterpriseType;
        Message = message;
    }
    @Override
    public String toString() {
        return "SubOrder [CarId=" + CarId + ", SalePrice=" + SalePrice + ", UserID=" + UserID
                + ", BuyingOnedealerEnterpriseID=" + BuyingOnedealerEnterpriseID + ", BuyingTwodealerEnterpriseID="
                + BuyingTwodealerEnterpriseID + ", SellingOnedealerEnterpriseID=" + SellingOnedealerEnterpriseID
                + ", SellingTwodealerEnterpriseID=" + SellingTwodealerEnterpriseID
                + ", TransactionBuyingEnterpriseType=" + TransactionBuyingEnterpriseType
                + ", TransactionSellingEnterpriseType=" + TransactionSellingEnterpriseType + ", Message=" + Message
                + "]";
    }
    
    
}
