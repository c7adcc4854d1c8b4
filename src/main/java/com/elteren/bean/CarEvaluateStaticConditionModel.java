package com.elteren.bean;

import java.io.Serializable;

/*静态状况评估表*/
public class CarEvaluateStaticConditionModel implements Serializable{
	
	public int EvaluateStaticId;//车况ID
	/**
	 * The five condition fields start as empty strings, not null, while CarId and UpdateTime start
	 * null.
	 */
	public String StartingPerformance="";//启动性能	
	public String Stability="";	//稳定性
	public String TailGas="";	//尾气
	public String AbnormalSound="";	//异响
	public String PowerSteering="";//动力转向系统
	public String CarId;//车源信息ID
	public String UpdateTime;//更新时间
	
}
