/*
 * Bridges page JavaScript to native screens. One method opens UserdCarReportDetails with a URL
 * built from id, the other opens ShopActivity with the user details given at construction. Both
 * constructors call initData, which reads the URL pattern from BaseApplication.publicUrl.
 */
package com.elteren.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.elteren.NewCarActivity;
import com.elteren.ShopActivity;
import com.elteren.UserdCarReportDetails;
import com.elteren.UserdCarWeb;
import com.elteren.application.BaseApplication;
import com.elteren.bean.PublicUrl;

import java.text.MessageFormat;

/*
 * JavaScript与Java交互的类
 */
public class JavaScriptinterface {
	
	private Context mContext;	
	private int id;
	private BaseApplication baseApplication;
	private PublicUrl newPublicUrl;
	private String CarCheckReportURL;
	private String CarInfoURL;
	private String url;
	private NewCarActivity mNewCarActivity;
	
	UserdCarWeb activity ;
	private int enterPriseId,userId;
	private String logName,nickName,phone;
	
	public JavaScriptinterface(Context c, int enterId,int uId, int id,String logName,String nickName,String phone) {
		mContext = c;
		// c must be a UserdCarWeb; any other context fails this cast with ClassCastException.
		this.activity = (UserdCarWeb) mContext;
		this.enterPriseId=enterId;
		this.userId=uId;
		this.id=id;
		this.logName=logName;
		this.nickName=nickName;
		this.phone=phone;

		initData();
	}
	
	/**
	 * This constructor sets mContext but not activity; showActivity and showInfo start pages through mContext.
	 */
	public JavaScriptinterface(NewCarActivity c, int id) {
		this.mNewCarActivity = c;
		mContext = c;
		this.id = id;
		initData();
	}
	
	public void initData(){
		// The Activity cast means both constructors need an Activity context.
		baseApplication=(BaseApplication) ((Activity)mContext).getApplication();
		newPublicUrl = BaseApplication.publicUrl;
		// String.valueOf keeps MessageFormat from grouping digits, so id 12345 fills the first
		// placeholder as "12345", not "12,345".
		CarCheckReportURL=MessageFormat.format(newPublicUrl.CarCheckReportURL,String.valueOf(id));
	}
	
	/*
	 * 与JS交互时用到的方法，在JS里直接调用的
	 */
	@JavascriptInterface
    public void showActivity()
    {  
	   Intent intent = new Intent();
	   intent.setClass(mContext, UserdCarReportDetails.class);
	   intent.putExtra("url", CarCheckReportURL);
	   intent.putExtra("name", "详细信息");
	   mContext.startActivity(intent);
    }
	
	/*
	 * 与JS交互时用到的方法，在JS里直接调用的
	 */
	@JavascriptInterface
    public void showInfo(){
		Intent intent=new Intent();
		intent.setClass(mContext, ShopActivity.class);
		// Objects built with the NewCarActivity constructor never set these fields, so the extras
		// carry 0 for the ids and null for the strings.
		intent.putExtra("enterpId", enterPriseId);
		intent.putExtra("userID",  userId);
		intent.putExtra("userName", logName);
		intent.putExtra("nickName", nickName);
		intent.putExtra("trancePhone", phone);
		intent.putExtra("chatType", 1);
		mContext.startActivity(intent);
	}
}
