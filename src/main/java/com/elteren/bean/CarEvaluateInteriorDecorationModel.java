/*
 * Serializable interior check results for one car, keyed by EvaluateInteriorId and CarId. Text
 * fields default to empty strings; only UpdateTime defaults to null.
 */
package com.elteren.bean;

import java.io.Serializable;

public class CarEvaluateInteriorDecorationModel implements Serializable {

	
    //主键ID
    public int EvaluateInteriorId;  
    //对应的车辆ID
    public int CarId;
    //车牌号
    public String CarNumber = "";
    //车仪表
    public String Meter = "";
    //方向盘
    public String SteeringWheel = "";
    //座椅
    public String Chair = "";
    //门内饰板
    public String DoorPlank = "";
    //中控板
    public String CenterControl = "";
    //车顶
    public String Roof = "";
    //信息更新日期
    public String UpdateTime;
	
}
