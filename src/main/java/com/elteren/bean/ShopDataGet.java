/*
 * Carries a shop user's ID, type, view name, phone, features URL and favourite flag, together with
 * a list of CarList entries. Every field is public and also has a plain getter and setter, so
 * direct field writes and setter calls have the same effect.
 */
package com.elteren.bean;

import java.util.List;

public class ShopDataGet {
	public int ShopUserID;
	public int UserType;
	public String ViewName;
	public String Phone;
	public String FeaturesUrl;
	public boolean IsFavorite;
	public List<CarList> carLists;
	public ShopDataGet(int shopUserID, int userType, String viewName,
			String phone, String featuresUrl, boolean isFavorite,
			List<CarList> carLists) {
		super();
		ShopUserID = shopUserID;
		UserType = userType;
		ViewName = viewName;
		Phone = phone;
		FeaturesUrl = featuresUrl;
		IsFavorite = isFavorite;
		// Keeps the list reference it is given rather than a copy, so later changes to the
		// caller's list show here; a null argument leaves the field null.
		this.carLists = carLists;
	}
	public int getShopUserID() {
		return ShopUserID;
	}
	public void setShopUserID(int shopUserID) {
		ShopUserID = shopUserID;
	}
	public int getUserType() {
		return UserType;
	}
	public void setUserType(int userType) {
		UserType = userType;
	}
	public String getViewName() {
		return ViewName;
	}
	public void setViewName(String viewName) {
		ViewName = viewName;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getFeaturesUrl() {
		return FeaturesUrl;
	}
	public void setFeaturesUrl(String featuresUrl) {
		FeaturesUrl = featuresUrl;
	}
	/**
	 * The doubled Is in the name comes from the boolean field being called IsFavorite.
	 */
	public boolean isIsFavorite() {
		return IsFavorite;
	}
	public void setIsFavorite(boolean isFavorite) {
		IsFavorite = isFavorite;
	}
	public List<CarList> getCarLists() {
		return carLists;
	}
	public void setCarLists(List<CarList> carLists) {
		this.carLists = carLists;
	}
	
}
