package com.elteren.bean;

import java.util.List;

/**
 * 供求信息(车辆供应-买车 汇总)所有实体
 *	Car_供应信息表（CarSupplyAndDemandSellInfoModel）
 */
public class CarSupplyAndDemandSellInfoAllModel {
	/*CarSupplyAndDemandSellInfoModel*/
	public CarSupplyAndDemandSellInfoModel CarSupplyAndDemandSellInfoModelA;
	/*CarEvaluateModel*/
	public CarEvaluateModel CarEvaluateModelA;
	/*CarSupplyAndDemandSellImgs*/
	public List<CarSupplyAndDemandSellImgs> CarSupplyAndDemandSellImgsA;
}
