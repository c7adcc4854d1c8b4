/*
 * Two helpers for building request headers: a mainland mobile-number check, and a lookup of this
 * device's hardware address from its network interfaces.
 */
package com.elteren.utils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.regex.Pattern;

/**
 * 请求头用到的工具：手机号校验、本机MAC地址
 */
public class RequestHeadUtils {

	/**
	 * Eleven digits: a 1, then 3–9, then nine more. Input is trimmed first, e.g. " 13900000000 "
	 * passes and 12900000000 fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 是否为11位大陆手机号 */
	public static boolean isMobileNumber(String phone) {
		return phone != null && MOBILE.matcher(phone.trim()).matches();
	}

	/** 本机网卡的MAC地址（优先wlan0），取不到时返回 02:00:00:00:00:00 */
	public static String getMacAddress() {
		String mac = "02:00:00:00:00:00";
		try {
			// Each interface with a hardware address overwrites mac, and wlan0 stops the loop. The
			// result is wlan0's address if it exists, else the last one found, printed as
			// uppercase hex bytes joined by colons.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] b = ni.getHardwareAddress();
				if (b == null || b.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte x : b) {
					sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", x));
				}
				mac = sb.toString();
				if ("wlan0".equals(ni.getName())) {
					break;
				}
			}
		} catch (Exception e) {
			// Any exception keeps whatever value mac already held.
			e.printStackTrace();
		}
		return mac;
	}
}
