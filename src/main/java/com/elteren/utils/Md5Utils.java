/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex, rethrowing any
 * checked exception unchecked.
 */
package com.elteren.utils;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class Md5Utils {

	/** 返回字符串（UTF-8）的32位小写MD5值 */
	public static String encryptmd5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0–255 so it prints as two digits, e.g. -1 →
				// ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
