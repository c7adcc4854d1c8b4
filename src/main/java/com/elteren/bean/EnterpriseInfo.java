/*
 * Describes an enterprise's registration data: the license, organization and tax codes with their
 * photo URLs, legal person, name, type, address, weight and market. It is Serializable under a
 * fixed version id.
 */
package com.elteren.bean;

import java.io.Serializable;

/**
 * 企业实体类
 */
public class EnterpriseInfo implements Serializable{
	/**
	 * Keep this value unchanged while the class stays compatible, because changing it stops older
	 * serialized copies from being read back.
	 */
	private static final long serialVersionUID = -5006938004671747502L;
	public int Id;
	/**营业执照注册号*/
	public String BusinesslicenseCode;
	/**营业组织机构号*/
	public String OUCode;
	/**税务登记号*/
	public String CertificateCode;
	/**法人*/
	public String LegalPerson;
	/**公司或个人名称*/
	public String EnterpriseName;
	/**企业类型 0买家 1车源 2卖家*/
	public int EnterpriseType;
	/**营业执照照片*/
	public String BusinessLicenseUrl;
	/**营业组织机构照*/
	public String OUUrl;
	/**税务照*/
	public String CertificateUrl;
	/** 是否是三证合一 */
	public boolean IsThreeInOne;
	public String Address;
	public String CreateDate;
	public int Weight;
	/**市场Id*/
	public int MarketId;
	/**交易市场名称*/
	public String MarketName;
	/**
	 * Prints the fields in case-sensitive alphabetical order of their names, leaving out Address
	 * and CreateDate.
	 */
	@Override
	public String toString() {
		return "EnterpriseInfo [BusinessLicenseUrl=" + BusinessLicenseUrl
				+ ", BusinesslicenseCode=" + BusinesslicenseCode
				+ ", CertificateCode=" + CertificateCode + ", CertificateUrl="
				+ CertificateUrl + ", EnterpriseName=" + EnterpriseName
				+ ", EnterpriseType=" + EnterpriseType + ", Id=" + Id
				+ ", IsThreeInOne=" + IsThreeInOne + ", LegalPerson="
				+ LegalPerson + ", MarketId=" + MarketId + ", MarketName="
				+ MarketName + ", OUCode=" + OUCode + ", OUUrl=" + OUUrl
				+ ", Weight=" + Weight + "]";
	}
	
}
