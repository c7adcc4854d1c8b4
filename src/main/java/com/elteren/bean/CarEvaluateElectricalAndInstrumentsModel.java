/*
 * Serializable electrical and instrument check results for one car. Text fields start as empty
 * strings, except UpdateTime, which stays null until set.
 */
package com.elteren.bean;

import java.io.Serializable;

public class CarEvaluateElectricalAndInstrumentsModel implements Serializable {
	
	
    //电气和仪表信息表ID
    public int EvaluateMeterId;
    //对应的车辆ID
    public int CarId;
    //车牌号
    public String CarNumber = "";
    //开关和内外后视镜
    public String SwitchButton = "";
    //雨刮喷水丶倒车灯等
    public String Line = "";
    //空调和冷暖集合
    public String AirConditioning = "";
    //娱乐系统
    public String Entertainment = "";
    //灯光集合
    public String Light = "";
    //信息更新日期
    public String UpdateTime;

}
