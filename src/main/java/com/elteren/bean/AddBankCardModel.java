package com.elteren.bean;

public class AddBankCardModel {
	//银行卡持有人真实姓名
	public String Name;
	//银行卡持有人身份证号码
	public String CredtNo;
	//银行卡号
	public String CardNo;
	//银联返回bindingNo
	public String BindingNo;
	//银行卡银行名称
	public String BankName;
	//银行卡预留手机号码
	public String Phone;
	//短信验证码
	public String VerifyCode;
	//登录用户ID
	public int LoginUserID;

}
