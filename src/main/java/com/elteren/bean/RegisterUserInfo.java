/*
 * Serializable, so it fits in an Intent extra or a Bundle. Of its public fields, only the
 * hand-held ID photo URL also has a getter.
 */
package com.elteren.bean;

import java.io.Serializable;

/**
 * 已注册用户的个人资料（姓名、身份证号及三张身份证照片地址），用于继续完善注册
 */
public class RegisterUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int Id;
	public String Name;
	public String CardId;
	public String IDCardUrlOfFront;
	public String IDCardUrlOfBack;
	public String IDCardUrlOfHandToTake;

	public String getIDCardUrlOfHandToTake() {
		return IDCardUrlOfHandToTake;
	}
}
