/*
 * User id, name, ID card number and three ID photo URLs, all strings.
 */
package com.elteren.bean;

public class BeanGrrz {
	public String UserID;
	public String Name;
	public String CardId;
	//  身份证正面URL
	public String IDCardUrlOfFront;
	//  身份证背面URL
	public String IDCardUrlOfBack;
	//  手持身份证的入镜照片URL
	public String IDCardUrlOfHandToTake;
}
