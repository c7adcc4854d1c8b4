/*
 * Paging request fields for favourites: folder type, type pid, user id, page index and size, and
 * ordering, all as strings. Fields are private, and each has a getter and setter pair that stores
 * and returns the value unchanged.
 */
package com.elteren.bean;

public class BeanShopCollection {
	private String IsPaging;
	
	public String getIsPaging() {
		return IsPaging;
	}
	public void setIsPaging(String isPaging) {
		IsPaging = isPaging;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getFavoriteFolderType() {
		return FavoriteFolderType;
	}
	public void setFavoriteFolderType(String favoriteFolderType) {
		FavoriteFolderType = favoriteFolderType;
	}
	public String getTypePid() {
		return TypePid;
	}
	public void setTypePid(String typePid) {
		TypePid = typePid;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getPageIndex() {
		return PageIndex;
	}
	public void setPageIndex(String pageIndex) {
		PageIndex = pageIndex;
	}
	public String getPageSize() {
		return PageSize;
	}
	public void setPageSize(String pageSize) {
		PageSize = pageSize;
	}
	public String getOrderByString() {
		return OrderByString;
	}
	public void setOrderByString(String orderByString) {
		OrderByString = orderByString;
	}
	/**
	 * Declared after the accessors. Java resolves field names across the whole class, so this
	 * order has no effect.
	 */
	private String Id;
	private String FavoriteFolderType;
	private String TypePid;
	private String UserId;
	private String PageIndex;
	private String PageSize;
	private String OrderByString;
}
