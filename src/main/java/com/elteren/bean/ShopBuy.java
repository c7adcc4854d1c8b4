/*
 * Groups a user id, enterprise id, enterprise type, second enterprise id, page index and page size
 * as public ints, all set together by its one constructor.
 */
package com.elteren.bean;

/**
 * 记录商家信息的类
 *
 */
public class ShopBuy {

    /**
     * 用户ID
     */
    public int UserID;

    /**
     * 商家ID
     */
    public int EnterpriseID;
    public int EnterpriseType;
    public int TwodealerEnterpriseID;
    public int PageIndex;
    public int PageSize;

    /**
     * 构造函数
     *
     */
    public ShopBuy(int userID, int enterpriseID, int enterpriseType, int twodealerEnterpriseID,
                   int pageIndex, int pageSize) {
        // All six parameters are ints in a row, so swapping two, such as enterpriseID and
        // twodealerEnterpriseID, still compiles and stores each value in the other's field.
        UserID = userID;
        EnterpriseID = enterpriseID;
        this.EnterpriseType = enterpriseType;
        this.TwodealerEnterpriseID = twodealerEnterpriseID;
        this.PageIndex = pageIndex;
        this.PageSize = pageSize;
    }

}
