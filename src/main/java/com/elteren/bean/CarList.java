/*
 * Holds one car entry for a listing: id, favorite flag, thumbnail, model style, sale price,
 * mileage, plate time and city, set field by field or all at once.
 */
package com.elteren.bean;

public class CarList {
	public int CarID;
    public  boolean IsFavorite;
    public  String ThumbnailUrl;
    public String ModelStyle;
    public float SalePrice;
    public String Mileage;
    public String CardTime;
    public String City;
	/**
	 * Copies each argument into the field of the same name, with nothing checked or changed.
	 */
	public CarList(int carID, boolean isFavorite, String thumbnailUrl,
			String modelStyle, float salePrice, String mileage, String cardTime, String city) {
		super();
		CarID = carID;
		IsFavorite = isFavorite;
		ThumbnailUrl = thumbnailUrl;
		ModelStyle = modelStyle;
		SalePrice = salePrice;
		Mileage = mileage;
		CardTime = cardTime;
		City = city;
	}
	/**
	 * Leaves the id and price at zero, the flag false and every string null.
	 */
	public CarList() {
	}
}
