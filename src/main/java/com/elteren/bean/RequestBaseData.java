/*
 * Request envelope: a RequestHead object plus the body as a single string. Public fields and
 * matching accessors share the same storage.
 */
package com.elteren.bean;

public class RequestBaseData {

	/**
	 * 请求头
	 */
	public RequestHead RequestHead;
	/**
	 * 请求体
	 */
	public String RequestBody;

	public RequestHead getRequestHead() {
		return RequestHead;
	}

	public void setRequestHead(RequestHead requestHead) {
		RequestHead = requestHead;
	}

	public String getRequestBody() {
		return RequestBody;
	}

	public void setRequestBody(String requestBody) {
		RequestBody = requestBody;
	}

}
