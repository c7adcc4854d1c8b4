/*
 * Parses an order list with Gson; any parse exception is printed and becomes null.
 */
package com.elteren.utils;

import com.elteren.bean.Transaction_TradeViewModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 解析接口返回的 ResponseBody 文本。
 */
public class JsonUtils {

	/** 订单列表；文本为空或不是 JSON 数组时返回 null */
	public static List<Transaction_TradeViewModel> getTransaction_TradeViewModelList(String json) {
		try {
			// The anonymous TypeToken keeps the list's element type, which a plain class literal
			// would lose.
			return new Gson().fromJson(json, new TypeToken<List<Transaction_TradeViewModel>>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
