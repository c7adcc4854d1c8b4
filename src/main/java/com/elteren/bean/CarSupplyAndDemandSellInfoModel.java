/*
 * Holds a car offered for sale: plate, location, brand, series and model, technical data, dates,
 * prices, flags, state and owner ids. Many string and flag fields start with fixed defaults, so a
 * new instance carries those values until a caller replaces them. The remaining fields start null,
 * zero or false. toString puts the fields on one line.
 */
package com.elteren.bean;

/**
 * 供求信息(车辆供应-卖车)车辆基本信息实体
 *	Car_卖车供应信息实体表（CarSupplyAndDemandSellInfoModel）
 */
public class CarSupplyAndDemandSellInfoModel {
	public String Phone;
	public int ID;
	public String CarNumber;//车牌号
	public String City;//购买车的城市
	public String Brand;//品牌
	public String Series;//系列
	public String ModelStyle;//车型
	public String GearBox;//变速箱
	public String ProductionYear;//年份
	public String EmissionStandard;//排量
	public String Color;//颜色
	public String CarType;//车辆类型
	/**
	 * These defaults are filled in at construction and stay unless they are overwritten: country,
	 * plate city, the two expiry dates, thumbnail, use property and description.
	 */
	public String Country="中国";//国别
	public String CardTime;//上牌时间
	public String CardAddress="北京";//车牌上牌地
	public String Mileage;//行驶里程
	public String DrivingMode;//驱动形式
	public String EnvironmentalStandard;//环保标准
	public String OilConsumption;//百公里油耗
	/**
	 * Dates are kept as text, so nothing here checks their format or compares them.
	 */
	public String CheckExpiryDate="2014-11-08";//年检到期日期
	public String InsuranceExpiryDate="2014-11-08";//保险到期日期
	public String Maintenance;//保养次数和时间
	/**
	 * Prices are strings here, unlike the float price in CarList, so any arithmetic has to parse
	 * them first.
	 */
	public String InitPrice;//原始价格
	public String SalePrice;//卖车售价
	public String ThumbnailUrl="http://baidu";//缩略图
	public String UseProperty="民用";//使用性质（营运or非营运）
	public String CarAddress;//车源地
	public String Describe="";//车辆描述
	/**
	 * The counters and flags below start at zero or false, and this class defines no values for
	 * State other than 0.
	 */
	public int TransferTimes = 0;//过户次数
	public boolean IsNewCar = false;//是否是新车
	public boolean IsHot = false;//是否是热点车源
	public boolean IsRecommend = false;//是否推荐
	public boolean IsAppraisal = false;//是否鉴定
	public int State = 0;//状态
	public int EnterpriseId;//企业ID
	public int UserId;//用户ID
	public String ReleaseTime = "2014-11-08";//车源发布时间
	public String VinCode;//车架号
	public String EngineCode;//发动机号
	/**
	 * Held as the string "true" rather than a boolean, unlike WhetherCollection below, which
	 * starts false.
	 */
	public String WhetherDirect = "true";//是否直购车
	public boolean WhetherCollection;//是否收藏
	/**
	 * Names every field in declaration order except CarAddress, which is left out.
	 */
	@Override
	public String toString() {
		return "CarSupplyAndDemandSellInfoModel [Phone=" + Phone + ", ID=" + ID
				+ ", CarNumber=" + CarNumber + ", City=" + City + ", Brand="
				+ Brand + ", Series=" + Series + ", ModelStyle=" + ModelStyle
				+ ", GearBox=" + GearBox + ", ProductionYear=" + ProductionYear
				+ ", EmissionStandard=" + EmissionStandard + ", Color=" + Color
				+ ", CarType=" + CarType + ", Country=" + Country
				+ ", CardTime=" + CardTime + ", CardAddress=" + CardAddress
				+ ", Mileage=" + Mileage + ", DrivingMode=" + DrivingMode
				+ ", EnvironmentalStandard=" + EnvironmentalStandard
				+ ", OilConsumption=" + OilConsumption + ", CheckExpiryDate="
				+ CheckExpiryDate + ", InsuranceExpiryDate="
				+ InsuranceExpiryDate + ", Maintenance=" + Maintenance
				+ ", InitPrice=" + InitPrice + ", SalePrice=" + SalePrice
				+ ", ThumbnailUrl=" + ThumbnailUrl + ", UseProperty="
				+ UseProperty + ", Describe=" + Describe + ", TransferTimes="
				+ TransferTimes + ", IsNewCar=" + IsNewCar + ", IsHot=" + IsHot
				+ ", IsRecommend=" + IsRecommend + ", IsAppraisal="
				+ IsAppraisal + ", State=" + State + ", EnterpriseId="
				+ EnterpriseId + ", UserId=" + UserId + ", ReleaseTime="
				+ ReleaseTime + ", VinCode=" + VinCode + ", EngineCode="
				+ EngineCode + ", WhetherDirect=" + WhetherDirect
				+ ", WhetherCollection=" + WhetherCollection + "]";
	}

	

}
