/*
 * Bundles a user record, a company record, a check flag and a registration state code.
 */
package com.elteren.bean;

public class RegiterDataGet {

	public RegisterUserInfo registerUserInfo;

	public RegistCompany registCompany;

	public boolean CheckResult;

	public int RegisterState;
}
