/*
 * Holds an enterprise record: identity, city and market, type, weight, user phone, legal person,
 * the license, certificate and OU codes with URLs, audit status and an order-function flag.
 */
package com.elteren.bean;

public class EnterPriseGet {
	
	public int Id;
	public String EnterpriseName;
	public String City;
	public int MarketId;
	public String MarketName;
	public int EnterpriseType;
	public int Weight;
	public String UserPhone;
	public String LegalPerson;
	public int UserId;
	public int CityId;
	public String CreateDate;
	public String BusinessLicenseUrl;
	public String Address;
	public String BusinesslicenseCode;
	public boolean IsDisplayOrderFunction;
	public  int AuditStatus;
	public String CertificateCode;
	public String CertificateUrl;
	public String OUCode;
	public String OUUrl;
	public boolean IsThreeInOne;

}
