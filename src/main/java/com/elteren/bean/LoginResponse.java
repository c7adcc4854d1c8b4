/*
 * Groups the user details, the enterprise, the enterprise and personal authentication records and
 * the user config into one Serializable object with a fixed version id.
 */
package com.elteren.bean;

import java.io.Serializable;

public class LoginResponse implements Serializable{

	private static final long serialVersionUID = 8228606895367190656L;
	public UserInfoDetail User;
	public CompanyBean EnterpriseInfo;
	public BeanEnterpriseAuthenticationUserInfo EnterpriseAuthenticationUserInfo;
	public BeanPersonalAuthenticationUserInfo PersonalAuthenticationUserInfo;
	public BeanUserConfig   UserConfig;
	public LoginResponse() {
		super();
	}
	/**
	 * Shows only the enterprise and the user, and labels the User field as UserInfo.
	 */
	@Override
	public String toString() {
		return "LoginResponse [EnterpriseInfo=" + EnterpriseInfo
				+ ", UserInfo=" + User 
				 + "]";
	}

}
