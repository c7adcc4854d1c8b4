package com.elteren.bean;

import java.io.Serializable;

public class CarEvaluateMainInfoModel implements Serializable {
	
	
    //车辆主要信息表ID
    public int EvaluateMainId;
    //车辆Id
    public String CarId = "1";
    //品牌
    public String Brand = "";
    //颜色
    public String Color = "";
    //公里数
    public String DisplayMileage = "";
    //发动机号码
    public String EnginNumber = "";
    //车架号
    public String VIN = "";
    //车牌号
    public String CarNumber = "";
    //油耗G
    public String EnginG = "";
    //油耗L
    public String EnginL = "";
    //油耗T
    public String EnginT = "";
    //首次入户登记日期
    public String StartTime = "";
    //出厂时间
    public String LeaveFactoryTime = "";
    //左前叶子板info
    public String WLeftFrontFender = "";
    //右前叶子板info
    public String WRightFrontFender = "";
    //左后叶子板info
    public String WLeftBackFender = "";
    //右后叶子板info
    public String WRightBackFender = "";
    //左前门
    public String WLeftFrontDoor = "";
    //左后门
    public String WLeftBackDoor = "";
    //右前门
    public String WRightFrontDoor = "";
    //右后门
    public String WRightBackDoor = "";
    //前保险杠
    public String WFrontBumper = "";
    //后保险杠
    public String WBackBumper = "";
    //发动机盖
    public String WEngineCover = "";
    //左右前大灯
    public String WLeftRightFrontHeadlight = "";
    //左右尾大灯
    public String WLeftRightTailLamp = "";
    //车顶
    public String WRoof = "";
    //全车玻璃
    public String WFullCarGlass = "";
    //后备箱盖
    public String WBackCompartmentCover = "";
    //左右轮毂
    public String WTireHub = "";
    //水箱框架
    public String KWaterTankFrame = "";
    //左前纵梁
    public String KLeftFrontRail = "";
    //右前纵粱
    public String KRightFrontRail = "";
    //左前翼子板内衬
    public String KLeftFrontFenderLining = "";
    //右前翼子板内衬
    public String KRightFrontFenderLining = "";
    //防火墙
    public String KFirewall = "";
    //左前减震器
    public String KLeftFrontShockAbsorber = "";
    //右前减震器
    public String KRightFrontShockAbsorber = "";
    //左A
    public String KLeftA = "";
    //右A
    public String KRightA = "";
    //左B
    public String KLeftB = "";
    //右B
    public String KRightB = "";
    //左C
    public String KLeftC = "";
    //右C
    public String KRightC = "";
    //左D
    public String KLeftD = "";
    //右D
    public String KRightD = "";
    //左后纵梁
    public String KLeftRearBeam = "";
    //右后纵梁
    public String KRightRearBeam = "";
    //左底边
    public String KLeftBottomEdge = "";
    //右底边
    public String KRightBottomEdge = "";
    //备胎凹陷
    public String KReserveradmulde = "";
    //后围板
    public String KBackCoaming = "";
    //行驶证外观
    public String AppearanceDrivingBook = "";
    //涉水痕迹
    public String Wading = "";
    //信息更新日期
    public String UpdateTime = "2012-01-01";
    //车辆检测信息描述
    public String Describe = "";
	
}
