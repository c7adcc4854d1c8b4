/*
 * Flat enterprise record with user, licence, certificate, city, address and date fields, plus
 * audit status and weight.
 */
package com.elteren.bean;

// 市场商家
public class XiaShuShangJiaBean {
	public int Id;
	public int UserId;
	public String Address;
	public String BusinessLicenseUrl;
	public String BusinesslicenseCode;
	public String CertificateCode;
	public String CertificateUrl;
	public int CityId;
	public String City;
	public String CreateDate;
	public String EnterpriseName;
	public int EnterpriseType;
	public String FeaturesUrl;
	/**
	 * IsThreeInOne and MarketId are Strings here, while ShopEnterpriseInfo and ZhuCeShenHeBean
	 * hold them as a boolean and an int.
	 */
	public String IsThreeInOne;
	public String LegalPerson;
	public String MarketId;
	public String MarketName;
	public String OUCode;
	public String OUUrl;
	public String RegisterAddress;
	public int AuditStatus;
	public int Weight;
}
