/*
 * Two strings: a verification code and a mobile phone number.
 */
package com.elteren.bean;

public class BeanForgetPass {
	// VerificationCode
	public String Verification;
	// MobilePhone
	public String VerificationMobilePhone;
}
