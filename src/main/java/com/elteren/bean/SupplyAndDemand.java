/*
 * Groups one supply-and-demand content item with its pictures, user, enterprise and a collect
 * flag.
 */
package com.elteren.bean;

import java.util.ArrayList;

public class SupplyAndDemand {
	public boolean IsChecked = false;//默认补选中
	public CRM_SupplyAndDemand_ContentModel Content;
	public boolean IsCollect;
	public ArrayList<CRM_SupplyAndDemand_Content_PicturesModel> Picutres;
	public UserInfoDetail User;
	public EnterpriseInfo Enterprise;
	/**
	 * Prints only Content, Picutres, User and Enterprise; IsChecked and IsCollect are left out of
	 * the text.
	 */
	@Override
	public String toString() {
		return "SupplyAndDemand [Content=" + Content + ", Picutres="
				+ Picutres + ", User=" + User + ", Enterprise=" + Enterprise
				+ "]";
	}
	
}
