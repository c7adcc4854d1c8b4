/*
 * Inherits the enterprise authentication fields and adds a string UserID.
 */
package com.elteren.bean;

public class BeanEnterprise extends BeanEnterpriseAuthenticationUserInfo{
	// Id
	public String UserID;
}
