/*
 * Serializable holder of an enterprise's address, name, legal person, business licence code and
 * image URL, and ID card number and photo URLs. BeanEnterprise extends it.
 */
package com.elteren.bean;

import java.io.Serializable;

public class BeanEnterpriseAuthenticationUserInfo implements Serializable{
	
	public String Address;
	// 企业名称
	public String EnterpriseName;
	// 法人名称
	public String LegalPerson;
	public String BusinesslicenseCode;
	public String BusinessLicenseUrl;
	// 企业法人身份证号码
	public String CardId;
	//  企业法人身份证正面URL
	public String IDCardUrlOfFront;
	//  企业法人身份证背面URL
	public String IDCardUrlOfBack;
	//  企业法人手持身份证的入镜照片URL
	public String IDCardUrlOfHandToTake;
}
