/*
 * Mutable request body. Every field except Id also has a setter, so callers can assign fields
 * directly or use the setters, and both write the same field. The setter parameter names differ
 * only in case from the fields they set.
 */
package com.elteren.bean;

/**
 * 注册（完善个人资料）请求，发往 RegisterUserOfPhone
 */
public class RegisterRequestBean {
	/**
	 * Id has no setter and stays 0 unless it is assigned directly.
	 */
	public int Id;
	public String Name;
	public String Phone;
	public String IDCard;
	public String Password;
	public String IDCardUrlOfFront;
	public String IDCardUrlOfBack;
	public String IDCardUrlOfHandToTake;
	public String MacAddress;
	/** 操作系统：2-Android */
	public String OperatingSystem;

	public void setName(String name) {
		Name = name;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public void setIDCard(String iDCard) {
		IDCard = iDCard;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setIDCardUrlOfFront(String iDCardUrlOfFront) {
		IDCardUrlOfFront = iDCardUrlOfFront;
	}

	public void setIDCardUrlOfBack(String iDCardUrlOfBack) {
		IDCardUrlOfBack = iDCardUrlOfBack;
	}

	public void setIDCardUrlOfHandToTake(String iDCardUrlOfHandToTake) {
		IDCardUrlOfHandToTake = iDCardUrlOfHandToTake;
	}

	public void setMacAddress(String macAddress) {
		MacAddress = macAddress;
	}

	public void setOperatingSystem(String operatingSystem) {
		OperatingSystem = operatingSystem;
	}
}
