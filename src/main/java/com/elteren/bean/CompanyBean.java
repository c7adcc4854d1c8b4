/*
 * Describes one enterprise: name, city and market, legal person, the license, certificate and OU
 * codes with their image URLs, addresses, type, audit status, user and group. It is Serializable
 * with a fixed version id. toString prints every field on one line.
 */
package com.elteren.bean;

import java.io.Serializable;

public class CompanyBean implements Serializable {
	/**
	 * A fixed version id lets serialized instances be read back only while this value stays the
	 * same; changing it makes older serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public int Id;

	public String EnterpriseName;

	public String City;
	
	public int MarketId;
	public String MarketName;
	public String LegalPerson;
	
	public String BusinessLicenseUrl;
	
	public String BusinesslicenseCode;
	public String CertificateCode;
	public String CertificateUrl;
	public String OUCode;
	public String OUUrl;
	public boolean IsThreeInOne;
	
	
	/**企业注册地址*/
	public String RegisterAddress;
	public String Address;//公司地址
	/**企业类型 0买家 1车源 2卖家*/
	public int EnterpriseType;
	public int AuditStatus;//  0 未审核 1审核通过 2审核中  3 个人未注册
	public String CreateDate;
	
	public int CityId;
	
	public int UserId;
	
	public String GroupName;// 集团名称
	public int GroupId;// 集团ID	
	
	/**
	 * The output order differs from declaration order; for example, Address comes before
	 * RegisterAddress. Anything that reads this text should not assume declaration order.
	 */
	@Override
	public String toString() {
		return "CompanyBean [Id=" + Id + ", EnterpriseName=" + EnterpriseName
				+ ", City=" + City + ", MarketId=" + MarketId + ", MarketName="
				+ MarketName + ", LegalPerson=" + LegalPerson
				+ ", BusinessLicenseUrl=" + BusinessLicenseUrl + ", Address="
				+ Address + ", RegisterAddress=" + RegisterAddress + ", EnterpriseType="
				+ EnterpriseType + ", AuditStatus=" + AuditStatus
				+ ", CreateDate=" + CreateDate + ", CityId=" + CityId
				+ ", BusinesslicenseCode=" + BusinesslicenseCode + ", OUCode="
				+ OUCode + ", CertificateCode=" + CertificateCode + ", OUUrl="
				+ OUUrl + ", IsThreeInOne=" + IsThreeInOne
				+ ", CertificateUrl=" + CertificateUrl + ", UserId=" + UserId
				+ ", GroupName=" + GroupName + ", GroupId=" + GroupId
				 + "]";
	}

	
}
