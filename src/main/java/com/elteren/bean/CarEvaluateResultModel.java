package com.elteren.bean;

/*评估结果表*/
public class CarEvaluateResultModel {
	
	/**
	 * Dates and times are held as plain strings; nothing here parses or checks them.
	 */
	public int EvaluateResultId;//评估结果ID	
	public int EvaluatorId;//评估人	
	public String EvaluatorName;//评估人名称		
	public String EvaluateDate;//评估日期		
	public String ResultDesc;//评估描述
	public String CarId;//车辆信息ID
    public String UpdateTime;//时间
    public String Remarks;//备注
    public String SuggestedPrice;//建议价格
    public boolean IsReal;//是否真实
}
