package com.elteren.bean;

public class BuyOrderGet {
	
    //汽车Id
    public int CarId;
    //卖车的提交订单后的ID
    public int SellingID;
    //卖车提交订单的UserID
    public int SellingUserID;
    //卖车提交订单后的企业ID
    public int SellingBID;
    //卖车企业用户ID
    public int SellingBUserID;
    //买车提交订单后的ID
    public int BuyingID;
    //买车提交订单后的UserID
    public int BuyingUserID;
    //买车提交订单后的企业ID
    public int BuyingBID;
    //买车企业用户ID
    public int BuyingBUserID;
    //交易总额
    public double AllPrice;
    //车价
    public double CarPrice;
    //平台使用费
    public double PlatformFee;
    //保险费用
    public double InsuranceFee;
    //运费
    public double FreightFee;
    //生成日期
    public String GenerateTime;
    //缩略图
    public String ThumbnailUrl;
    //车型名称
    public String ModelStyleName;
    //车系
    public String SeriesName;
    //品牌名称
    public String BrandName;
    //排放标准
    public String EmissionStandard;
    //变速箱
    public String GearBox;
    //交易订单编号
    public String TransactionNumber;
    //状态,  为5的时候支付定金
    public int State;
    //撮合交易ID
    public int TradeID;
    //提交订单的卖家企业名称
    public String SellEnterpriseName;
    //提交订单的买家企业名称
    public String BuyEnterpriseName;
	
}
