/*
 * Wraps one history string, readable as Content or through getContent.
 */
package com.elteren.bean;

/**
 * 搜索历史中的一条记录
 */
public class SearchAutoData {

	public String Content;

	public SearchAutoData(String content) {
		Content = content;
	}

	public String getContent() {
		return Content;
	}
}
