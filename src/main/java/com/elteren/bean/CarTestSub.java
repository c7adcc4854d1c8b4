/*
 * Holds the data for submitting an inspection result: car id, description, user id, transaction
 * number and a list of image URL entries.
 */
package com.elteren.bean;

import java.util.List;

public class CarTestSub {
	public int CarId;//车辆id
	public String ResultDesc;//描述
	public String CommentUserId;//用户id
	public String TransactionNumber;//交易编号
	public List<SendImgUrl> ImgList;//图片list
	/**
	 * Keeps the caller's list reference rather than a copy, and there is no no-argument
	 * constructor.
	 */
	public CarTestSub(int carId, String resultDesc, String commentUserId,
			String transactionNumber, List<SendImgUrl> imgList) {
		super();
		CarId = carId;
		ResultDesc = resultDesc;
		CommentUserId = commentUserId;
		TransactionNumber = transactionNumber;
		ImgList = imgList;
	}
	
	
}
