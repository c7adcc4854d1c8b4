/*
 * Wraps outgoing JSON bodies in a RequestBaseData envelope with a signed RequestHead, and unpacks
 * ResponseBean envelopes from response text, using one shared Gson. getResponseHead stores the
 * head it returns in the static lastHead, and judgeResponseCode later reads it to pick its toast
 * text. For the server's message to show, getResponseHead must be called on the same response
 * before judgeResponseCode.
 */
package com.elteren.utils;

import android.content.Context;
import android.widget.Toast;

import com.elteren.bean.RequestBaseData;
import com.elteren.bean.RequestHead;
import com.elteren.bean.ResponseBean;
import com.google.gson.Gson;

/**
 * 网络请求的公共处理：组装请求头和请求体，解析响应头和响应体
 */
public class NetRequestUtils {

	private static final Gson gson = new Gson();
	// 最近一次解析到的响应头，judgeResponseCode用它的Message提示用户
	private static ResponseBean.ResponseHead lastHead;

	/**
	 * 把请求体json包进RequestBaseData，返回整个请求的json。
	 * 非ASCII字符都写成\\uXXXX，StringEntity按ISO-8859-1编码时中文也不会丢
	 */
	public static String getRequestBaseData(String json, Context context) {
		RequestHead head = new RequestHead();
		// This fallback is kept when the package lookup throws.
		head.Version = "1.0";
		try {
			head.Version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// 取不到版本时用默认值
		}
		head.MobileType = "2";
		head.MobileMac = RequestHeadUtils.getMacAddress();
		head.Ticks = String.valueOf(System.currentTimeMillis());
		// The signature is the MD5 of the timestamp string followed by the raw body JSON, computed
		// before any escaping.
		head.Sign = Md5Utils.encryptmd5(head.Ticks + json);
		RequestBaseData data = new RequestBaseData();
		data.RequestHead = head;
		data.RequestBody = json;
		String text = gson.toJson(data);
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			if (c < 128) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/** 解析响应头，响应无法解析时返回Result为false的响应头 */
	public static ResponseBean.ResponseHead getResponseHead(String result) {
		// Each call parses the text again. When parsing fails, the head falls back to the one held
		// by a fresh ResponseBean.
		ResponseBean bean = parse(result);
		ResponseBean.ResponseHead head = bean == null || bean.ResponseHead == null
				? new ResponseBean().ResponseHead : bean.ResponseHead;
		lastHead = head;
		return head;
	}

	/** 取出响应体（一段json文本），没有时返回null */
	public static String getResponseData(String result) {
		ResponseBean bean = parse(result);
		return bean == null ? null : bean.ResponseBody;
	}

	/** 请求未成功时按状态码提示：有服务器的消息就显示它 */
	public static void judgeResponseCode(int code, Context context) {
		// The server message is used only when lastHead carries this same status code. Otherwise,
		// or when the message is empty, the toast reads 请求失败(code), e.g. 请求失败(500).
		String message = lastHead != null && lastHead.StatusCode == code ? lastHead.Message : null;
		if (message == null || message.length() == 0) {
			message = "请求失败(" + code + ")";
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	private static ResponseBean parse(String result) {
		try {
			// A Gson failure on malformed text becomes null, which both callers handle.
			return gson.fromJson(result, ResponseBean.class);
		} catch (Exception e) {
			return null;
		}
	}
}
