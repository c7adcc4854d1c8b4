/*
 * Wraps the JSON through NetRequestUtils.getRequestBaseData, URL-encodes the result as UTF-8 and
 * appends it to url unchanged, so url must already end with its query key.
 */
package com.elteren.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * GET请求的链接：把请求json包成RequestBaseData后编码，接在以"?jsonInfo="结尾的地址后面
 */
public class GetJiaMiUtils {

	public static String getJiaMiJson(Context context, String json, String url) {
		try {
			return url + URLEncoder.encode(NetRequestUtils.getRequestBaseData(json, context), "utf-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this only turns the checked exception into an
			// unchecked one.
			throw new IllegalStateException(e);
		}
	}
}
