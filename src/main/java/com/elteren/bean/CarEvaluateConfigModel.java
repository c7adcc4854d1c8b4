package com.elteren.bean;

import java.io.Serializable;

public class CarEvaluateConfigModel implements Serializable {

    //车辆评估配置信息表ID
    public int EvaluateConfigId;
    //对应的车辆ID
    public int CarId;
    //车牌号
    public String CarNumber = "";
    //发动机
    public String Engine = "";
    //变速箱
    public String GearBox = "";
    //座椅
    public String Seat = "";
    //影音设备
    public String AudioVideo = "";
    //泊车辅助
    public String Park = "";
    //安全气囊丶倒车雷达等
    public String AirBag = "";
    //天窗
    public String Skylight = "";
    //灯光集合
    public String Light = "";
    //其他备注
    public String Other = "";
    //信息更新日期
    public String UpdateTime = "";
	
}
