package com.elteren.bean;

public class CRM_SupplyAndDemand_ContentModel{
    //供求信息ID
    public int Id;
    //供求信息标题
    public String Title;
    //供求信息主体信息
    public String Content;
    //发布时间
    public String PublishTimeStr;
    //信息发布方企业id
    public int EnterpriseID;
    //信息发布人id
    public int PublishUserID;
    //该交易信息是供应信息还是需求信息  1供货信息 2需求信息
    public Integer Type;
	

}
