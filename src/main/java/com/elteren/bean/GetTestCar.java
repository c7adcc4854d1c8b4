/*
 * Carries a car's inspection data: car id, description, user id, transaction number, a list of
 * image URL strings, and page index and size for paging. Values are set once through the
 * constructor and can then be read or changed through getters and setters. These work on the
 * public fields directly.
 */
package com.elteren.bean;

import java.util.List;

public class GetTestCar {
	public int CarId;//车辆id
	public String ResultDesc;//描述
	public String CommentUserId;//用户id
	public String TransactionNumber;//交易编号
	public List<String> ImgList;//图片list
	public int PageIndex;
	public int PageSize;
	
	
	/**
	 * This is the only constructor, so every field must be supplied. The image list is stored by
	 * reference, so later edits the caller makes to it show here.
	 */
	public GetTestCar(int carId, String resultDesc, String commentUserId,
			String transactionNumber, List<String> imgList, int pageIndex,
			int pageSize) {
		super();
		CarId = carId;
		ResultDesc = resultDesc;
		CommentUserId = commentUserId;
		TransactionNumber = transactionNumber;
		ImgList = imgList;
		PageIndex = pageIndex;
		PageSize = pageSize;
	}
	public String getTransactionNumber() {
		return TransactionNumber;
	}
	public void setTransactionNumber(String transactionNumber) {
		TransactionNumber = transactionNumber;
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
	public List<String> getImgList() {
		return ImgList;
	}
	public void setImgList(List<String> imgList) {
		ImgList = imgList;
	}
	/**
	 * Paging values are stored as given with no range checks, so zero or negative numbers pass
	 * through unchanged.
	 */
	public int getPageIndex() {
		return PageIndex;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public int getPageSize() {
		return PageSize;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
