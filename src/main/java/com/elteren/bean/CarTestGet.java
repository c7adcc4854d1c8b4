/*
 * Holds one inspection result for a car: result id, car id, description, commenting user,
 * transaction number, image list, enterprise name and date. Fields are public and can also be
 * reached through getter and setter pairs. These read and write the same fields directly, so both
 * ways of access see the same values.
 */
package com.elteren.bean;

import java.util.List;

public class CarTestGet {
	public int ResultId;//id
	public int CarId;//车辆id
	public String ResultDesc;//描述
	public String CommentUserId;//用户id
	public String TransactionNumber;//交易编号
	public List<CarTestImag> ImgList;//图片list
	public String CommentEnterpriseName;//公司名称
	public String ResultDate;//时间
	/**
	 * Leaves every field at its default: ints zero, and strings and the image list null.
	 */
	public CarTestGet() {
		super();
	}
	/**
	 * Stores the list reference it is given, so later changes to that list show through ImgList.
	 */
	public CarTestGet(int resultId, int carId, String resultDesc,
			String commentUserId, String transactionNumber,
			List<CarTestImag> carTestImags, String commentEnterpriseName,
			String resultDate) {
		super();
		ResultId = resultId;
		CarId = carId;
		ResultDesc = resultDesc;
		CommentUserId = commentUserId;
		TransactionNumber = transactionNumber;
		ImgList = carTestImags;
		CommentEnterpriseName = commentEnterpriseName;
		ResultDate = resultDate;
	}
	
	/**
	 * The accessors below do no checks or copying, and getImgList returns the stored list itself,
	 * or null if none was set.
	 */
	public int getResultId() {
		return ResultId;
	}
	public void setResultId(int resultId) {
		ResultId = resultId;
	}
	public int getCarId() {
		return CarId;
	}
	public void setCarId(int carId) {
		CarId = carId;
	}
	public String getResultDesc() {
		return ResultDesc;
	}
	public void setResultDesc(String resultDesc) {
		ResultDesc = resultDesc;
	}
	public String getCommentUserId() {
		return CommentUserId;
	}
	public void setCommentUserId(String commentUserId) {
		CommentUserId = commentUserId;
	}
	public String getTransactionNumber() {
		return TransactionNumber;
	}
	public void setTransactionNumber(String transactionNumber) {
		TransactionNumber = transactionNumber;
	}
	public List<CarTestImag> getImgList() {
		return ImgList;
	}
	public void setImgList(List<CarTestImag> imgList) {
		ImgList = imgList;
	}
	public String getCommentEnterpriseName() {
		return CommentEnterpriseName;
	}
	public void setCommentEnterpriseName(String commentEnterpriseName) {
		CommentEnterpriseName = commentEnterpriseName;
	}
	public String getResultDate() {
		return ResultDate;
	}
	public void setResultDate(String resultDate) {
		ResultDate = resultDate;
	}
	
}
