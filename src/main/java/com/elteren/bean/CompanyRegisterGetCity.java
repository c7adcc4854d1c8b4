/*
 * Holds a city name with its first letter, with no methods or constructor of its own.
 */
package com.elteren.bean;

public class CompanyRegisterGetCity {
	
	public String CityName;
	public String FristLetter;

}
