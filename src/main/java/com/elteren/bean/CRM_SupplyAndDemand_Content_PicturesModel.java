/*
 * Serializable link between a supply-and-demand entry id and one image URL, with its own ID.
 * toString prints all three fields.
 */
package com.elteren.bean;

import java.io.Serializable;

public class CRM_SupplyAndDemand_Content_PicturesModel implements Serializable{
    //关联的供求信息ID
    public int CRM_SupplyAndDemand_ContentID;
    //对应的图片访问路径
    public String ImgLink;
    //主键ID
    public int ID;
	
	@Override
	public String toString() {
		return "CRM_SupplyAndDemand_Content_PicturesModel [CRM_SupplyAndDemand_ContentID="
			+ CRM_SupplyAndDemand_ContentID + ", ImgLink=" + ImgLink
			+ ", ID="
			+ ID + "]";
	}
}
