/*
 * Holds a city entry with name, first letter, id and hot flag, plus paging, parent and sort values
 * kept as strings.
 */
package com.elteren.bean;

public class CompanyCityResponse {
	public String CityName;
	public String FristLetter;
	public int Id;
	public boolean IsHot;  
	public String IsPaging;
	public String PageIndex;
	public String PageSize;
	public String ParentId;
	public String Sort;
	public String Address;
	
	
	/**
	 * Prints every field except Address.
	 */
	@Override
	public String toString() {
		return "CompanyCityResponse [CityName=" + CityName + ", FristLetter="
				+ FristLetter + ", Id=" + Id + ", IsHot=" + IsHot
				+ ", IsPaging=" + IsPaging + ", PageIndex=" + PageIndex
				+ ", PageSize=" + PageSize + ", ParentId=" + ParentId
				+ ", Sort=" + Sort + "]";
	}  
}
