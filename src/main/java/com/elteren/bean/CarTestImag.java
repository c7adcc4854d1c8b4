/*
 * Pairs an image id with its URL; the empty constructor leaves the id zero and the URL null.
 */
package com.elteren.bean;

public class CarTestImag {
	public int ImgId;
	public String ImgUrl;
	public CarTestImag() {
		super();
	}
	public CarTestImag(int imgId, String imgUrl) {
		super();
		ImgId = imgId;
		ImgUrl = imgUrl;
	}
	
}
