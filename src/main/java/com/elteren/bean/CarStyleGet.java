/*
 * Holds one brand, series and model record with country, year, exhaust volume, gearbox, maker,
 * technology, type and first letter.
 */
package com.elteren.bean;

//返回品牌车系车型信息
public class CarStyleGet {
	public int Id;
	public String Country;			
	public String BrandName;
	public String Series;
	public String ModelName;
	public String ModelYear;
	public String ExhaustVolume;
	public String GearBox;
	public String Makers;
	public String Technology;
	public String Type;
	public String FristLetter;

}
