/*
 * Bundles a ShopUserInfo and a ShopEnterpriseInfo, both kept as the references passed to the
 * constructor.
 */
package com.elteren.bean;

public class ShoInfoGet {


    public ShopUserInfo shopUserInfo;
    public ShopEnterpriseInfo shopEnterpriseInfo;

    public ShoInfoGet(ShopUserInfo shopUserInfo, ShopEnterpriseInfo shopEnterpriseInfo) {
        this.shopUserInfo = shopUserInfo;
        this.shopEnterpriseInfo = shopEnterpriseInfo;
    }


}
