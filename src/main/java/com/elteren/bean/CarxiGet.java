/*
 * Holds one brand and series record: id, brand name, maker, series and first letter, each with a
 * public field and a matching getter and setter.
 */
package com.elteren.bean;

public class CarxiGet {
	
	public int Id;
	public String BrandName;
	public String Makers;
	public String Series;
	public String FristLetter;
	
	
	/**
	 * The accessors read and write the public fields directly with no validation, so either way of
	 * access gives the same result.
	 */
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getFristLetter() {
		return FristLetter;
	}
	public void setFristLetter(String fristLetter) {
		FristLetter = fristLetter;
	}
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	public String getSeries() {
		return Series;
	}
	public void setSeries(String series) {
		Series = series;
	}
	public String getMakers() {
		return Makers;
	}
	public void setMakers(String makers) {
		Makers = makers;
	}

	

}
