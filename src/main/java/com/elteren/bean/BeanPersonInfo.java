/*
 * Serializable profile with a user type string, an authentication status string and two nested
 * info objects, one personal and one enterprise. Both nested types are Serializable, so the whole
 * profile can be serialized with them set. Fields are private and reached through getters and
 * setters, which store and return the same reference without copying. Nothing here ties either
 * nested object to UserType, and both may be null.
 */
package com.elteren.bean;

import java.io.Serializable;

public class BeanPersonInfo implements Serializable{
	//用户类型
	private String UserType;
	//认证状态
	private String AuthenticationStatus;
	//个人认证用户信息
	private BeanPersonalAuthenticationUserInfo PersonalAuthenticationUserInfo;
	//企业认证用户信息
	private BeanEnterpriseAuthenticationUserInfo EnterpriseAuthenticationUserInfo;
	public String getUserType() {
		return UserType;
	}
	public void setUserType(String userType) {
		UserType = userType;
	}
	public String getAuthenticationStatus() {
		return AuthenticationStatus;
	}
	public void setAuthenticationStatus(String authenticationStatus) {
		AuthenticationStatus = authenticationStatus;
	}
	public BeanPersonalAuthenticationUserInfo getPersonalAuthenticationUserInfo() {
		return PersonalAuthenticationUserInfo;
	}
	public void setPersonalAuthenticationUserInfo(
			BeanPersonalAuthenticationUserInfo personalAuthenticationUserInfo) {
		PersonalAuthenticationUserInfo = personalAuthenticationUserInfo;
	}
	public BeanEnterpriseAuthenticationUserInfo getEnterpriseAuthenticationUserInfo() {
		return EnterpriseAuthenticationUserInfo;
	}
	public void setEnterpriseAuthenticationUserInfo(
			BeanEnterpriseAuthenticationUserInfo enterpriseAuthenticationUserInfo) {
		EnterpriseAuthenticationUserInfo = enterpriseAuthenticationUserInfo;
	}
}
