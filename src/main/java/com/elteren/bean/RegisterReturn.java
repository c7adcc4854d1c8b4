/*
 * Registration reply holding a state code and a send flag in private fields, reachable only
 * through the accessors.
 */
package com.elteren.bean;

public class RegisterReturn {
	/**
	 * “1”：审核通过，跳转到主页面 “2”：待审核，跳转到待审核页面 “3”：审核不通过,跳转到上传营业执照页面 “4”：未填资料,跳转到填写资料页面 “5”：未上传营业执照,跳转到上传营业执照页面
	 */
	private int RegisterState;

	/**
	 * SendResult-发送结果
	 */
	private boolean SendResult;

	public int getRegisterState() {
		return RegisterState;
	}

	public void setRegisterState(int registerState) {
		RegisterState = registerState;
	}

	/**
	 * Boolean getter with the is prefix, so bean tools see a property named sendResult.
	 */
	public boolean isSendResult() {
		return SendResult;
	}

	public void setSendResult(boolean sendResult) {
		SendResult = sendResult;
	}
}
