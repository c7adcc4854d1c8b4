/*
 * Plain holder for one AD record's location type, name and introduction, jump action type, width,
 * height, image URL, name and URL, with no methods.
 */
package com.elteren.bean;

//轮播
public class ShouYe {
	public int ID;
	public int ADlocationType;
	public String ADlocationName;
	public String ADlocationIntroduction;
	public int ADJumpActionType;
	public int ADWidth;
	public int ADHeight;
	public String ADTpye;
	public String ADImgUrl;
	public String ADIntroduction;
	public String ADName;
	public String ADUrl;
}
