/*
 * Plain holder for a Data string and a Message string.
 */
package com.elteren.bean;

public class AddBankCardReturnBean {
	
	public String Data;
	
	public String Message;

}
