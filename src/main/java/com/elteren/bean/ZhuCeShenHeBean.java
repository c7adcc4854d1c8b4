/*
 * Flat registration record joining enterprise, licence, certificate, audit, city and date fields
 * with a person's name and phone.
 */
package com.elteren.bean;

public class ZhuCeShenHeBean
{
	public int Id;
	public int UserId;
	public String EnterpriseName;
	public int MarketId;
	public String MarketName;
	public String LegalPerson;
	public String BusinessLicenseUrl;
	public int EnterpriseType;
	public int AuditStatus;
	public int Weight;
	public String BusinesslicenseCode;
	public String OUCode;
	public String CertificateCode;
	public String OUUrl;
	/**
	 * A boolean here, unlike the String IsThreeInOne in XiaShuShangJiaBean, so moving values
	 * between the two needs a conversion.
	 */
	public boolean IsThreeInOne;
	public String CertificateUrl;
	public int CityId;
	public String City;
	public String Address;
	public String CreateDate;
	public String RegisterDate;
	public String Name;
	public String Phone;
	
}
