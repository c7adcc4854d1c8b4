package com.elteren.bean;

/**
 * Fields with initializers keep those values unless a caller overwrites them. GearBox, Country,
 * EnvironmentalStandard, UseProperty, ThumbnailUrl and the three date fields are prefilled, so a
 * request that skips them still sends these values. WhetherDirect holds the string "true", not a
 * boolean, and Describe starts empty rather than null.
 */
public class PublishBasicInfo {
	/**
	 * 原创发布基本信息jason类
	 */

	/**
	 * 企业id
	 */
	public int EnterpriseId;
	/**
	 * 用户id
	 */
	public int UserId;
	/**
	 * 品牌
	 */
	public String Brand;
	/**
	 * 车系
	 */
	public String Series;
	/**
	 * 车型
	 */
	public String CarType;
	/**
	 * 变速箱
	 */
	public String GearBox = "手动";
	/**
	 * 车辆注册时间
	 */
	public String CardTime;
	/**
	 * 年检有效期
	 */
	public String CheckExpiryDate = "2014-11-08";
	/**
	 * 保险有效期
	 */
	public String InsuranceExpiryDate = "2014-11-08";
	/**
	 * 批发价
	 */
	public String InitPrice;
	/**
	 * 销售价格
	 */
	public String SalePrice;
	/**
	 * 里程(万公里)
	 */
	public String Mileage;
	/**
	 * 车牌地址/上牌地址
	 */
	public String CardAddress;
	/**
	 * 所在城市
	 */
	public String City;
	/**
	 * 联系方式
	 */
	public String Phone;
	/**
	 * 车身颜色
	 */
	public String Color;
	/**
	 * 生产年份
	 */
	public String ProductionYear;
	/**
	 * 车辆厂家/国别
	 */
	public String Country = "中国";
	/**
	 * 环保标准/排放标准
	 */
	public String EnvironmentalStandard = "美国";
	/**
	 * 驱动方式
	 */
	public String DrivingMode;
	/**
	 * 使用性质
	 */
	public String UseProperty = "民用";
	/**
	 * vin码
	 */
	public String VinCode;
	/**
	 * 私.公户
	 */
	public String WhetherDirect = "true";

	/**
	 * 发动机编码
	 */
	public String EngineCode;
	/**
	 * 车牌号码
	 */
	public String CarNumber;
	/**
	 * 描述信息
	 */
	public String Describe = "";
	/**
	 * 维护信息
	 */
	public String Maintenance;
	/**
	 * 内部车辆ID
	 */
	public int ID;
	/**
	 * 过户次数
	 */
	public int TransferTimes = 0;
	/**
	 * 封面缩略图url,包括地址+域名
	 */
	public String ThumbnailUrl = "http://baidu";
	/**
	 * 是否新车,默认false
	 */
	public boolean IsNewCar = false;
	/**
	 * 是否热卖,默认false
	 */
	public boolean IsHot = false;
	/**
	 * 是否推荐,默认false
	 */
	public boolean IsRecommend = false;
	/**
	 * 是否已做评估,默认false,在评测完该车后由评测人员设为true
	 */
	public boolean IsAppraisal = false;
	/**
	 * 车辆状态,0在售默认;1售出
	 */
	public int State = 0;
	/**
	 * 发布时间
	 */
	public String ReleaseTime = "2014-11-08";
	/**
	 * 油耗
	 */
	public String OilConsumption;

}
