/*
 * Holds a user ID, a shop ID, a page index and a page size, all set once through the constructor.
 */
package com.elteren.bean;

public class ShopData {
    public int UserID;
    public int ShopID;
    public int PageIndex;
    public int PageSize;
    public ShopData(int userID, int shopID, int pageIndex, int pageSize) {
        super();
        UserID = userID;
        ShopID = shopID;
        PageIndex = pageIndex;
        PageSize = pageSize;
    }


}
