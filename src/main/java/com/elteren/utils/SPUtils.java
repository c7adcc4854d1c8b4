/*
 * Reads user and enterprise fields from the private preferences file elteRen. It only reads, so
 * keys and types must match whatever wrote them: userId and enterpriseId as ints, the rest as
 * strings. Missing values fall back to 0, an empty string, or "0" for the user type.
 */
package com.elteren.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读取登录时存在"elteRen"里的用户信息
 */
public class SPUtils {

	/**
	 * Key names mix cases (userId, EnterpriseName), and lookups are case-sensitive.
	 */
	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences("elteRen", Context.MODE_PRIVATE);
	}

	/** 未登录时为0 */
	public static int getUserId(Context context) {
		return sp(context).getInt("userId", 0);
	}

	public static int getEnterPriseId(Context context) {
		return sp(context).getInt("enterpriseId", 0);
	}

	public static String getUserName(Context context) {
		return sp(context).getString("userName", "");
	}

	public static String getEnterpriseName(Context context) {
		return sp(context).getString("EnterpriseName", "");
	}

	public static String getFeaturesUrl(Context context) {
		return sp(context).getString("FeaturesUrl", "");
	}

	/** 0为未认证，1为个人认证，2为企业认证 */
	public static String getUserType(Context context) {
		// The null guard means callers never receive null for the user type.
		String type = sp(context).getString("UserType", "0");
		return type == null ? "0" : type;
	}

	public static boolean isPersonRz(Context context) {
		return "1".equals(getUserType(context));
	}

	public static boolean isEnterpriseRz(Context context) {
		return "2".equals(getUserType(context));
	}
}
