/*
 * Serializable name, ID card number and three ID photo URLs. These are the same fields as BeanGrrz
 * except UserID.
 */
package com.elteren.bean;

import java.io.Serializable;

public class BeanPersonalAuthenticationUserInfo implements Serializable{
	// 个人用户姓名
	public String Name;
	// 个人用户身份证号
	public String CardId;
	// 个人用户身份证正面URL
	public String IDCardUrlOfFront;
	// 个人用户身份证反面URL
	public String IDCardUrlOfBack;
	// 个人用户身份证入镜URL
	public String IDCardUrlOfHandToTake;
}
