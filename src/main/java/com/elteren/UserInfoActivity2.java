/*
 * Shows the user's masked name and phone, their signature, and the status of their personal and
 * enterprise authentication, and opens the screens that edit each of these. initData fills the
 * header from the "elteRen" preferences. For a locally stored user type of "1" or "2" it sets both
 * status rows straight away. For type "0" it POSTs the user id, and the response feeds personInfo,
 * init and the status renderers; any other type sends nothing. The renderers set state, and
 * onClick reads flag, state and personInfo to choose the extras for the authentication screens.
 * EventBus registration in onCreate and unregistration in onDestroy let onEventMainThread refresh
 * the signature or phone, or refetch the status.
 */
package com.elteren;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.bean.AnyEventType;
import com.elteren.bean.BeanEnterpriseAuthenticationUserInfo;
import com.elteren.bean.BeanPersonInfo;
import com.elteren.bean.BeanPersonalAuthenticationUserInfo;
import com.elteren.bean.BeanUserId;
import com.elteren.bean.ResponseBean;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

// 用户信息
public class UserInfoActivity2 extends FragmentActivity implements
		View.OnClickListener {

	private TextView back;
	private LinearLayout lin_my_head, lin_grrz, lin_gxqm, lin_login_pass,
			lin_phone_num, lin_qyrz;
	private TextView title, uName, uPhone, uAutograph, tv_gr, tv_qy;
	private SharedPreferences sp;
	/**
	 * True when the stored user type is "1" or "2"; onClick then rebuilds the earlier submission
	 * from cached preferences instead of from personInfo.
	 */
	private boolean flag = false;

	/**
	 * Set only by a successful getUserInfo response and null until then; while it is null and flag
	 * is false, onClick ignores both authentication rows.
	 */
	private BeanPersonInfo personInfo;
	/**
	 * One client serves every getUserInfo call, including refetches triggered by the "userInfo"
	 * event.
	 */
	private HttpUtils utils;

	// 认证状态0是审核中，1审核未通过，2审核通过,3未认证
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_userinfo);
		// Registration pairs with the unregister in onDestroy, so events reach onEventMainThread
		// only while this activity exists.
		EventBus.getDefault().register(this);
		// initView must run first, because initData reads sp and the TextViews that initView
		// assigns.
		initView();
		initData();
	}

	public void initView() {
		// Mode 0 is MODE_PRIVATE. The same "elteRen" file supplies every cached field read below.
		sp = getSharedPreferences("elteRen", MODE_PRIVATE);
		utils = new HttpUtils();

		uName = (TextView) findViewById(R.id.tv_ui_uName);
		uPhone = (TextView) findViewById(R.id.tv_ui_uPhone);
		uAutograph = (TextView) findViewById(R.id.tv_ui_uAutograph);// 个性签名
		title = (TextView) findViewById(R.id.title);
		title.setText("用户信息");
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);

		lin_my_head = (LinearLayout) findViewById(R.id.lin_ui_my_head);
		lin_grrz = (LinearLayout) findViewById(R.id.lin_ui_grrz);
		lin_gxqm = (LinearLayout) findViewById(R.id.lin_ui_gxqm);
		lin_login_pass = (LinearLayout) findViewById(R.id.lin_ui_login_pass);
		lin_phone_num = (LinearLayout) findViewById(R.id.lin_ui_phone_num);
		lin_qyrz = (LinearLayout) findViewById(R.id.lin_ui_qyrz);

		tv_gr = (TextView) findViewById(R.id.tv_ui_gr);
		tv_qy = (TextView) findViewById(R.id.tv_ui_qy);

		lin_my_head.setOnClickListener(this);
		lin_gxqm.setOnClickListener(this);
		lin_login_pass.setOnClickListener(this);
		lin_phone_num.setOnClickListener(this);
		lin_grrz.setOnClickListener(this);
		lin_qyrz.setOnClickListener(this);
	}

	public void initData() {
		// 显示用户的名字,隐藏中间四位
		String userName = sp.getString("userName", "");
		// Keeps the first three characters and everything from index 7 on, so the value needs at
		// least 7 characters; e.g. 13800001234 becomes 138****1234. An empty value leaves the
		// layout's default text.
		if (!TextUtils.isEmpty(userName)) {
			String str1 = userName.substring(0, 3);
			String str2 = userName.substring(7);
			uName.setText(str1 + "****" + str2);
		}

		// 显示用户的电话，隐藏中间四位
		String phone = sp.getString("phone", "");
		if (!TextUtils.isEmpty(phone)) {
			String str1 = phone.substring(0, 3);
			String str2 = phone.substring(7);
			uPhone.setText(str1 + "****" + str2);
		}
		// 显示用户个性签名
		if (!sp.getString("Autograph", "").equals("")) {
			uAutograph.setText(sp.getString("Autograph", ""));
		}
		// 从本地判断用户的身份是哪种,0为未认证
		// 1.个人认证， 2.企业认证
		if (SPUtils.getUserType(getApplicationContext()).equals("0")) {
			// The cache holds no authentication details for type "0", so the status comes from the
			// server; flag stays false so that clicks rely on personInfo and state.
			flag = false;
			getUserInfo();

		} else if (SPUtils.getUserType(getApplicationContext()).equals("1")) {
			// 数据要存本地
			flag = true;
			// Types "1" and "2" are drawn from the cache alone with no request: the user's own row
			// reads authenticated and the other kind's row stops taking clicks.
			tv_gr.setText("已认证");
			tv_gr.setTextColor(getResources().getColor(R.color.ui_text_color3));
			tv_qy.setText("未认证");
			tv_qy.setTextColor(getResources().getColor(R.color.ui_text_color4));
			lin_qyrz.setClickable(false);

		} else if (SPUtils.getUserType(getApplicationContext()).equals("2")) {
			flag = true;
			// 数据要存本地
			tv_qy.setText("已认证");
			tv_qy.setTextColor(getResources().getColor(R.color.ui_text_color3));
			tv_gr.setText("未认证");
			tv_gr.setTextColor(getResources().getColor(R.color.ui_text_color4));
			lin_grrz.setClickable(false);
		}
	}

	// 获取用户信息
	private void getUserInfo() {
		// The request body is the JSON of a BeanUserId whose Id is the stored user id as a string,
		// wrapped by NetRequestUtils.getRequestBaseData.
		BeanUserId userid = new BeanUserId();
		userid.Id = SPUtils.getUserId(this) + "";

		// 接收参数
		String requestBaseData = NetRequestUtils.getRequestBaseData(new Gson()
				.toJson(userid), this);
		// If the encoding is unsupported, entity stays null and that null is what gets set as the
		// body.
		StringEntity entity = null;
		try {
			entity = new StringEntity(requestBaseData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		RequestParams requestParams = new RequestParams();
		requestParams.setBodyEntity(entity);

		// Only a response whose head reports Result true updates personInfo. A transport failure
		// shows a toast and leaves the rows as they were, while a server-side failure passes the
		// status code to judgeResponseCode and closes this screen.
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example:81/api/User/GetUserAuthenticationMessage",
				requestParams, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(UserInfoActivity2.this.getApplicationContext(),
								"网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ResponseBean.ResponseHead responseHead = NetRequestUtils.getResponseHead(arg0.result);
						if (responseHead.Result) {
							String responseData = NetRequestUtils.getResponseData(arg0.result);
							Log.i("tag",responseData);
							// personInfo is replaced before init, so both init and later clicks
							// see the newest answer, including after a "userInfo" refetch.
							personInfo = new Gson().fromJson(responseData,BeanPersonInfo.class);
							init();
						} else {
							NetRequestUtils.judgeResponseCode(responseHead.StatusCode, UserInfoActivity2.this);
							finish();
						}
					}
				});
	}

	private void init() {
		// Picks the renderer by the server's user type, not the cached one; an unknown type
		// renders nothing and leaves state unchanged.
		if (personInfo.getUserType().equals("0")) {
			NoRenZheng();
		} else if (personInfo.getUserType().equals("1")) {
			PersonRenZheng();
		} else if (personInfo.getUserType().equals("2")) {
			QiYeRenZheng();
		}
	}

	// 未认证
	private void NoRenZheng() {
		// Neither row is disabled here, so either authentication screen can be opened for a first
		// submission.
		tv_gr.setText("未认证");
		tv_gr.setTextColor(getResources().getColor(R.color.ui_text_color4));
		tv_qy.setText("未认证");
		tv_qy.setTextColor(getResources().getColor(R.color.ui_text_color4));
	}

	// 个人认证
	private void PersonRenZheng() {
		// state is read later by onClick to decide whether to pass the previous submission along.
		// Status "2" marks the personal row authenticated and stops the enterprise row taking clicks.
		if (personInfo.getAuthenticationStatus().equals("0")) {
			// 审核中
			state = 0;
			tv_gr.setText("审核中");
			tv_gr.setTextColor(getResources().getColor(R.color.ui_text_color3));
			tv_qy.setText("未认证");
			tv_qy.setTextColor(getResources().getColor(R.color.ui_text_color4));
			lin_qyrz.setClickable(false);
		} else if (personInfo.getAuthenticationStatus().equals("1")) {
			// 未通过
			state = 1;
			tv_gr.setText("审核未通过");
			tv_gr.setTextColor(getResources().getColor(R.color.ui_text_color3));
			tv_qy.setText("未认证");
			tv_qy.setTextColor(getResources().getColor(R.color.ui_text_color4));
			lin_qyrz.setClickable(false);
		} else if (personInfo.getAuthenticationStatus().equals("2")) {
			// 通过
			state = 2;
			tv_gr.setText("已认证");
			tv_gr.setTextColor(getResources().getColor(R.color.ui_text_color3));
			tv_qy.setText("未认证");
			tv_qy.setTextColor(getResources().getColor(R.color.ui_text_color4));
			lin_qyrz.setClickable(false);
		}
	}

	// 企业认证
	private void QiYeRenZheng() {
		// Mirrors PersonRenZheng with the roles swapped: status 0, 1 or 2 goes to the enterprise
		// row and to state, the personal row shows unauthenticated and stops taking clicks, and
		// any other status changes nothing.
		if (personInfo.getAuthenticationStatus().equals("0")) {
			// 审核中
			state = 0;
			tv_qy.setText("审核中");
			tv_qy.setTextColor(getResources().getColor(R.color.ui_text_color3));
			tv_gr.setText("未认证");
			tv_gr.setTextColor(getResources().getColor(R.color.ui_text_color4));
			lin_grrz.setClickable(false);
		} else if (personInfo.getAuthenticationStatus().equals("1")) {
			// 未通过
			state = 1;
			tv_qy.setText("审核未通过");
			tv_qy.setTextColor(getResources().getColor(R.color.ui_text_color3));
			tv_gr.setText("未认证");
			tv_gr.setTextColor(getResources().getColor(R.color.ui_text_color4));
			lin_grrz.setClickable(false);
		} else if (personInfo.getAuthenticationStatus().equals("2")) {
			// 通过
			state = 2;
			tv_qy.setText("已认证");
			tv_qy.setTextColor(getResources().getColor(R.color.ui_text_color3));
			tv_gr.setText("未认证");
			tv_gr.setTextColor(getResources().getColor(R.color.ui_text_color4));
			lin_grrz.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.back:
			finish();
			break;
		// 修改密码
		case R.id.lin_ui_login_pass:
			startActivity(new Intent(this, UserChangePwdActivity.class));
			break;
		// 修改手机号
		case R.id.lin_ui_phone_num:
			Intent intent3 = new Intent(this, ChangePhoneActivity.class);
			// Request codes 3 and 2 tell the phone and signature editors apart; onEventMainThread
			// redraws these header lines when a PhoneNum or Autograph event arrives.
			startActivityForResult(intent3, 3);

			break;
		// 更改个性签名
		case R.id.lin_ui_gxqm:
			Intent intent2 = new Intent(this, ChangeSignatureActivity.class);
			startActivityForResult(intent2, 2);

			break;
		// 个人认证
		case R.id.lin_ui_grrz:
			Intent intent = new Intent(getApplicationContext(),GrrzActivity.class);
			// With a cached type, the earlier submission is rebuilt from preferences and the flag
			// extra is set; no state extra is sent on this path.
			if (flag) {
				intent.putExtra("flag", true);
				BeanPersonalAuthenticationUserInfo perInfo = new BeanPersonalAuthenticationUserInfo();
				perInfo.CardId = sp.getString("CardId", "");
				perInfo.Name = sp.getString("Name", "");
				perInfo.IDCardUrlOfBack = sp.getString("IDCardUrlOfBack", "");
				perInfo.IDCardUrlOfFront = sp.getString("IDCardUrlOfFront","");
				perInfo.IDCardUrlOfHandToTake = sp.getString("IDCardUrlOfHandToTake", "");
				intent.putExtra("person", perInfo);
			} else {
				// Type "0" sends state 3, meaning a first submission. Type "1" with state 0 (under
				// review) or 1 (rejected) also attaches the earlier personal submission, while
				// state 2 sends only the state.
				if (personInfo == null) break;
				// 审核中或审核不通过时传数据
				if (personInfo.getUserType().equals("0")) {
					// 第一次认证
					state = 3;
				} else if (personInfo.getUserType().equals("1")) {
					// 非第一次认证
					if (state == 0) {// 审核中
										// 传数据PersonInfo
						intent.putExtra("person", personInfo.getPersonalAuthenticationUserInfo());
					} else if (state == 1) {// 审核不通过
											// 传数据PersonInfo
						intent.putExtra("person", personInfo.getPersonalAuthenticationUserInfo());
					}
				}
				// state travels as a string, e.g. 1 becomes "1".
				intent.putExtra("state",state+"");
			}
			startActivity(intent);

			break;

		// 企业认证
		case R.id.lin_ui_qyrz:
			Intent intent1 = new Intent(getApplicationContext(),QyrzActivity.class);
			// Unlike the personal branch, no flag extra is added here, and state is put after the
			// if/else, so it is sent on both paths; on the cached path it is whatever state holds,
			// 0 if it was never set.
			if (flag) {
				BeanEnterpriseAuthenticationUserInfo enter = new BeanEnterpriseAuthenticationUserInfo();
				enter.Address = sp.getString("Address", "");
				enter.BusinesslicenseCode = sp.getString("BusinesslicenseCode", "");
				enter.BusinessLicenseUrl = sp.getString("BusinessLicenseUrl","");
				enter.CardId = sp.getString("CardId", "");
				enter.EnterpriseName = sp.getString("EnterpriseName", "");
				enter.IDCardUrlOfBack = sp.getString("IDCardUrlOfBack", "");
				enter.IDCardUrlOfFront = sp.getString("IDCardUrlOfFront", "");
				enter.IDCardUrlOfHandToTake = sp.getString("IDCardUrlOfHandToTake", "");
				enter.LegalPerson = sp.getString("LegalPerson", "");
				intent1.putExtra("enter", enter);
			} else {
				if (personInfo == null) break;
				// Type "0" sends state 3; type "2" with state 0 or 1 attaches the earlier
				// enterprise submission.
				if (personInfo.getUserType().equals("0")) {
					// 第一次认证
					state = 3;
				} else if (personInfo.getUserType().equals("2")) {
					// 非第一次认证
					if (state == 0) {
						// 传数据BeanEnterpriseAuthenticationUserInfo
						intent1.putExtra("enter", personInfo.getEnterpriseAuthenticationUserInfo());
					} else if (state == 1) {
						// 传数据BeanEnterpriseAuthenticationUserInfo
						intent1.putExtra("enter", personInfo.getEnterpriseAuthenticationUserInfo());
					}
				}
			}
			intent1.putExtra("state",state+"");
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	/**
	 * EventBus delivers each posted AnyEventType here on the main thread, so views can be updated
	 * directly; messages other than the three handled ones are ignored.
	 */
	public void onEventMainThread(AnyEventType anyEvent) {
		String str = anyEvent.getMess();
		if (str.equals("Autograph")) {
			if (!TextUtils.isEmpty(sp.getString("Autograph", ""))) {
				uAutograph.setText(sp.getString("Autograph", ""));
			}
		} else if (str.equals("PhoneNum")) {
			// 显示用户的电话，隐藏中间四位
			String phone = sp.getString("phone", "");
			// Uses the same masking as initData, with the phone read again from preferences so the
			// edited value shows.
			if (!TextUtils.isEmpty(phone)) {
				String str1 = phone.substring(0, 3);
				String str2 = phone.substring(7);
				uPhone.setText(str1 + "****" + str2);
			}
		} else if (str.equals("userInfo")) {
			// Refetches and redraws the rows, but flag is left as it was, so clicks keep drawing
			// their extras from the same source.
			getUserInfo();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
