/*
 * Response envelope with a header object created eagerly, so ResponseHead is non-null unless
 * reassigned, and the body held as one string.
 */
package com.elteren.bean;

public class ResponseBean {

	/**
	 * 响应信息头
	 */
	public ResponseHead ResponseHead = new ResponseHead();

	/**
	 * 响应信息体
	 */
	public String ResponseBody;

	/**
	 * Builds its text by calling ResponseHead's own toString.
	 */
	@Override
	public String toString() {
		return "ResponseBean [ResponseBody=" + ResponseBody
				+ ", ResponseHead=" + ResponseHead + "]";
	}
     
	/**
	 * A non-static inner class, so every ResponseHead is tied to an enclosing ResponseBean and
	 * cannot be created without one.
	 */
	public class ResponseHead {

		/**
		 * 响应状态码
		 */
		public int StatusCode;
		/**
		 * 消息
		 */
		public String Message;
		/**
		 * 回执
		 */
		public boolean Result;
		public String Sign; // 签名
		public String Reconds;

		@Override
		public String toString() {
			return "ResponseHead [Message=" + Message + ", Reconds=" + Reconds
					+ ", Result=" + Result + ", Sign=" + Sign + ", StatusCode="
					+ StatusCode + "]";
		}

	}
}
