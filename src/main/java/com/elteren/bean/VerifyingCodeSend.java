/*
 * Holds one field, the verification mobile phone number, as a string.
 */
package com.elteren.bean;

public class VerifyingCodeSend
{
	public String VerificationMobilePhone;
}
