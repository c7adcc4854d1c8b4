/*
 * Describes one image of a car offered for sale: ids for the image, car and user, name and URL, a
 * description and a flaw flag.
 */
package com.elteren.bean;

import java.io.Serializable;

/**
 * 供求信息(供应--买车)单个车辆图片信息
 *	Car_图片表（CarSupplyAndDemandSellImgs）
 */
public class CarSupplyAndDemandSellImgs implements Serializable {

	public int Id;//供求信息车辆图片id
	public int CarId;//供求信息车辆id
	public String UserID;
	public String ImgName;
	public String UserName;
	public String ImgUrl;
	public String ImgDesc;//图片描述
	public boolean YNFlaw;//该部位是否有瑕疵
	/**
	 * Starts false for every new instance and is left out of toString.
	 */
	public boolean isNew=false;
	/**
	 * Lists every field except isNew, with UserName placed before ImgName.
	 */
	@Override
	public String toString() {
		return "CarSupplyAndDemandSellImgs [Id=" + Id + ", CarId=" + CarId
				+ ", UserID=" + UserID + ", UserName=" + UserName + ", ImgName="
				+ ImgName + ", ImgUrl=" + ImgUrl + ", ImgDesc=" + ImgDesc
				+ ", YNFlaw=" + YNFlaw + "]";
	}
	

}
