/*
 * Flat record of one browsed car listing: identity, brand and model data, registration, inspection
 * and insurance dates, prices, state flags, the owning enterprise and user, and the browse time.
 * Almost every value is a string, with ints for ids, TransferTimes and State, and booleans for the
 * flags. State uses the codes listed in its own comment. Several date-like fields come in pairs
 * with an A-suffixed companion. The class has no logic beyond toString.
 */
package com.elteren.bean;

public class AppBrowseHistoryModelA{
    //汽车ID
    public int ID;
    //车牌号
    public String CarNumber;
    //汽车所属城市
    public String City;
    //品牌信息
    public String Brand;
    //车系
    public String Series;
    //车型
    public String ModelStyle;
    //变速箱
    public String GearBox;
    //出厂年份
    public String ProductionYear;
    /**
     * Companion string to ProductionYear. Nothing here derives either one from the other, so each
     * must be set on its own.
     */
    public String ProductionYearA;
    //排放标准
    public String EmissionStandard;
    //汽车颜色
    public String Color;
    //汽车官方分类
    public String CarType;
    //汽车产地
    public String Country;
    //上牌时间
    public String CardTime;
    /**
     * Companion string to CardTime, set independently of it.
     */
    public String CardTimeA;
    //上牌地点
    public String CardAddress;
    //里程
    public String Mileage;
    //驱动方式
    public String DrivingMode;
    //环保标准
    public String EnvironmentalStandard;
    //油耗
    public String OilConsumption;
    //检车日期
    public String CheckExpiryDate;
    /**
     * Companion string to CheckExpiryDate, set independently of it.
     */
    public String CheckExpiryDateA;
    //保险到期日期
    public String InsuranceExpiryDate;
    /**
     * Companion string to InsuranceExpiryDate, set independently of it.
     */
    public String InsuranceExpiryDateA;
    //年检费用
    public String Maintenance;
    //报价(该车的最初原价)
    public String InitPrice;
    //出售价格
    public String SalePrice;
    //缩略图Url
    public String ThumbnailUrl;
    //使用性质
    public String UseProperty;
    //汽车详细说明
    public String Describe;
    //转让次数（几次，如果是0则为首次）
    public int TransferTimes;
    //是否为新车
    public boolean IsNewCar;
    //是否为热车
    public boolean IsHot;
    //是否为推荐车（参与手动推荐首页轮播图）
    public boolean IsRecommend;
    //是否已经被检测
    public boolean IsAppraisal;
    //验车状态 0 待验车（业务员待上传车辆照片或车辆信息） 1 待确认（上传照片信息企业后台待确认）2 已上传
    public int State;
    //汽车所属企业ID
    public int EnterpriseId;
    //发布车辆对应的用户Id
    public int UserId;
    //发布时间
    public String ReleaseTime;
    //发布时间（显示 yyyy-MM-dd）
    public String ReleaseTimeA;
    //VIN
    public String VinCode;
    //EngineCode  发动机号码
    public String EngineCode;
    //是否为直营车
    public String WhetherDirect;
    //所属企业
    public String Enterprise;
    //操作用户登录名称
    public String LoginName;
    //操作用户昵称
    public String NickName;
    //联系方式
    public String Phone;
    //认证信息
    public String Authentication;
    //用户是否已经收藏
    public boolean WhetherCollection;
    //浏览日期
    public String BrowseTime;
	
    /**
     * Lists fields in declaration order but leaves out LoginName, NickName, Phone and
     * Authentication. A new field appears here only if it is added by hand.
     */
    @Override
    public String toString() {
	return "AppBrowseHistoryModelA [ID=" + ID + ", CarNumber=" + CarNumber
		+ ", City=" + City + ", Brand=" + Brand + ", Series=" + Series
		+ ", ModelStyle=" + ModelStyle + ", GearBox=" + GearBox
		+ ", ProductionYear=" + ProductionYear + ", ProductionYearA="
		+ ProductionYearA + ", EmissionStandard=" + EmissionStandard
		+ ", Color=" + Color + ", CarType=" + CarType + ", Country="
		+ Country + ", CardTime=" + CardTime + ", CardTimeA="
		+ CardTimeA + ", CardAddress=" + CardAddress + ", Mileage="
		+ Mileage + ", DrivingMode=" + DrivingMode
		+ ", EnvironmentalStandard=" + EnvironmentalStandard
		+ ", OilConsumption=" + OilConsumption + ", CheckExpiryDate="
		+ CheckExpiryDate + ", CheckExpiryDateA=" + CheckExpiryDateA
		+ ", InsuranceExpiryDate=" + InsuranceExpiryDate
		+ ", InsuranceExpiryDateA=" + InsuranceExpiryDateA
		+ ", Maintenance=" + Maintenance + ", InitPrice=" + InitPrice
		+ ", SalePrice=" + SalePrice + ", ThumbnailUrl=" + ThumbnailUrl
		+ ", UseProperty=" + UseProperty + ", Describe=" + Describe
		+ ", TransferTimes=" + TransferTimes + ", IsNewCar=" + IsNewCar
		+ ", IsHot=" + IsHot + ", IsRecommend=" + IsRecommend
		+ ", IsAppraisal=" + IsAppraisal + ", State=" + State
		+ ", EnterpriseId=" + EnterpriseId + ", UserId=" + UserId
		+ ", ReleaseTime=" + ReleaseTime + ", ReleaseTimeA="
		+ ReleaseTimeA + ", VinCode=" + VinCode + ", EngineCode="
		+ EngineCode + ", WhetherDirect=" + WhetherDirect
		+ ", Enterprise=" + Enterprise + ", WhetherCollection="
		+ WhetherCollection + ", BrowseTime=" + BrowseTime + "]";
	}
}
