package com.elteren.bean;

/**
 * Order detail with car data, two dealer slots on each of the buying and selling sides, and a
 * price breakdown. All prices are strings, so nothing here parses them or checks that AllPrice
 * matches CarPrice plus PlatformFee.
 */
public class OderGet {
	/**
	 * 车品牌
	 */
	public String BrandName;
	/**
	 * 车系
	 */
	public String SeriesName;
	/**
	 * 变速箱
	 */
	public String GearBox;
	/**
	 * 车型
	 */
	public String ModelStyleName;
	/**
	 * 缩略图
	 */
	public String ThumbnailUrl;
	/**
	 * 售价
	 */
	public String SalePrice;
	/**
	 * 买一服务商ID
	 */
	public int BuyingOnedealerEnterpriseID;
	/**
	 * 买一服务商名字
	 */
	public String BuyingOnedealerEnterpriseName;
	/**
	 * 买一服务商地址
	 */
	public String BuyingOnedealerEnterpriseAddress;
	/**
	 * 买二服务商ID
	 */
	public int BuyingTwodealerEnterpriseID;
	/**
	 * 买二服务商名字
	 */
	public String BuyingTwodealerEnterpriseName;
	/**
	 * 卖一服务商ID
	 */
	public int SellingOnedealerEnterpriseID;
	/**
	 * 卖一服务商名字
	 */
	public String SellingOnedealerEnterpriseName;
	/**
	 * 卖一服务商地址
	 */
	public String SellingOnedealerEnterpriseAddress;
	/**
	 * 卖二服务商ID
	 */
	public int SellingTwodealerEnterpriseID;
	/**
	 * 卖二服务商名字
	 */
	public String SellingTwodealerEnterpriseName;
	/**
	 * 车价
	 */
	public String CarPrice;
	/**
	 * 服务费
	 */
	public String PlatformFee;
	/**
	 * 总价
	 */
	public String AllPrice;

	/**
	 * 买者商家类型,1:车行 2:资源商 3:金融服务商 4:物流服务商
	 */
	public int TransactionBuyingEnterpriseType;
	/**
	 * 卖者商家类型,1:车行 2:资源商 3:金融服务商 4:物流服务商
	 */
	public int TransactionSellingEnterpriseType;
	/**
	 * 买家用户ID
	 */
	public int BuyingUserID;
	/**
	 * 卖家用户ID
	 */
	public int SellingUserID;
	/**
	 * B版买家
	 */
	public int BuyingBUserID;
	/**
	 * B版卖家
	 */
	public int SellingBUserID;
	/**
	 * CarId is the first constructor argument, even though the constructor's Javadoc does not list
	 * it.
	 */
	public int CarId;

	/**
	 * OderGet
	 * 
	 * @param brandName
	 *            车品牌
	 * @param seriesName
	 *            车系
	 * @param gearBox
	 *            变速箱
	 * @param modelStyleName
	 *            车型
	 * @param thumbnailUrl
	 *            缩略图
	 * @param salePrice
	 *            售价
	 * @param buyingOnedealerEnterpriseID
	 *            买一服务商ID
	 * @param buyingOnedealerEnterpriseName
	 *            买一服务商名字
	 * @param buyingOnedealerEnterpriseAddress
	 *            买一服务商地址
	 * @param buyingTwodealerEnterpriseID
	 *            买二服务商ID
	 * @param buyingTwodealerEnterpriseName
	 *            买二服务商名字
	 * @param sellingOnedealerEnterpriseID
	 *            卖一服务商ID
	 * @param sellingOnedealerEnterpriseName
	 *            卖一服务商名字
	 * @param sellingOnedealerEnterpriseAddress
	 *            卖一服务商地址
	 * @param sellingTwodealerEnterpriseID
	 *            卖二服务商ID
	 * @param sellingTwodealerEnterpriseName
	 *            卖二服务商名字
	 * @param transactionBuyingEnterpriseType
	 *            买者商家类型,1:车行 2:资源商 3:金融服务商 4:物流服务商
	 * @param carPrice
	 *            车价
	 * @param platformFee
	 *            服务费
	 * @param allPrice
	 *            总价
	 * @param transactionSellingEnterpriseType
	 *            卖者商家类型,1:车行 2:资源商 3:金融服务商 4:物流服务商
	 * @param buyingUserID
	 *            买家用户ID
	 * @param sellingUserID
	 *            卖家用户ID
	 * @param buyingBUserID
	 *            B版买家
	 * @param sellingBUserID
	 *            B版卖家
	 */
	public OderGet(int carId, String brandName, String seriesName,
			String gearBox, String modelStyleName, String thumbnailUrl,
			String salePrice, int buyingOnedealerEnterpriseID,
			String buyingOnedealerEnterpriseName,
			String buyingOnedealerEnterpriseAddress,
			int buyingTwodealerEnterpriseID, String buyingTwodealerEnterpriseName,
			int sellingOnedealerEnterpriseID,
			String sellingOnedealerEnterpriseName,
			String sellingOnedealerEnterpriseAddress,
			int sellingTwodealerEnterpriseID,
			String sellingTwodealerEnterpriseName,
			int transactionBuyingEnterpriseType, String carPrice,
			String platformFee, String allPrice,
			int transactionSellingEnterpriseType, int buyingUserID,
			int sellingUserID, int buyingBUserID, int sellingBUserID) {
		// Arguments are positional and many share a type, so a swapped pair still compiles. The
		// order also differs from the field order: the buying enterprise type comes before the
		// three prices and the selling enterprise type after them. Each dealer ID precedes its
		// name, and only the first dealer on each side has an address.
		super();
		CarId = carId;
		BrandName = brandName;
		SeriesName = seriesName;
		GearBox = gearBox;
		ModelStyleName = modelStyleName;
		ThumbnailUrl = thumbnailUrl;
		SalePrice = salePrice;
		BuyingOnedealerEnterpriseID = buyingOnedealerEnterpriseID;
		BuyingOnedealerEnterpriseName = buyingOnedealerEnterpriseName;
		BuyingOnedealerEnterpriseAddress = buyingOnedealerEnterpriseAddress;
		BuyingTwodealerEnterpriseID = buyingTwodealerEnterpriseID;
		BuyingTwodealerEnterpriseName = buyingTwodealerEnterpriseName;
		SellingOnedealerEnterpriseID = sellingOnedealerEnterpriseID;
		SellingOnedealerEnterpriseName = sellingOnedealerEnterpriseName;
		SellingOnedealerEnterpriseAddress = sellingOnedealerEnterpriseAddress;
		SellingTwodealerEnterpriseID = sellingTwodealerEnterpriseID;
		SellingTwodealerEnterpriseName = sellingTwodealerEnterpriseName;
		TransactionBuyingEnterpriseType = transactionBuyingEnterpriseType;
		CarPrice = carPrice;
		PlatformFee = platformFee;
		AllPrice = allPrice;
		TransactionSellingEnterpriseType = transactionSellingEnterpriseType;
		BuyingUserID = buyingUserID;
		SellingUserID = sellingUserID;
		BuyingBUserID = buyingBUserID;
		SellingBUserID = sellingBUserID;
	}

}
