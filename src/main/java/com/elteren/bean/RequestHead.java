/*
 * Request header values held as strings: version, mobile type, MAC address, timestamp and
 * signature.
 */
package com.elteren.bean;

public class RequestHead {
	/**
	 * 版本号
	 */
	public String Version;
	/**
	 * 手机类型
	 */
	public String MobileType;
	/**
	 * mac地址
	 */
	public String MobileMac;
	/**
	 * 时间戳
	 */
	public String Ticks;
	/**
	 * 签名
	 */
	public String Sign;

	/**
	 * Prints all five values, including Sign, so logging this output exposes the signature.
	 */
	@Override
	public String toString() {
		return "RequestHead [Version=" + Version + ", MobileType="
				+ MobileType + ", MobileMac=" + MobileMac + ", Ticks=" + Ticks
				+ ", Sign=" + Sign + "]";
	}

}
