/*
 * Wraps one image path in a private field that only the constructor sets.
 */
package com.elteren.bean;

/**
 *上传信息
 * 图片路径（二手车车档车辆图片）
 */
public class SendImgUrl {
	
	private String ImgUrl ;

	public SendImgUrl(String imgUrl){
		this.ImgUrl = imgUrl ;
	}

}
