/*
 * Runs the login screen. It enables the submit button only while both the phone and password
 * fields are non-empty, and it posts the credentials to the login endpoint. When the response head
 * reports success, it saves the user, enterprise, authentication and config data to the "elteRen"
 * preferences. It then sets the user ID as the push alias through mHandler, starts the chat-server
 * login with that ID and finishes the activity. The two MyTextWatcher instances share the
 * hasInputNumber and hasInputPassword flags, and the response overwrites userName and passWord
 * before they are saved and passed to regist.
 */
package com.elteren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.elteren.application.BaseApplication;
import com.elteren.bean.BeanEnterpriseAuthenticationUserInfo;
import com.elteren.bean.BeanPersonalAuthenticationUserInfo;
import com.elteren.bean.BeanUserConfig;
import com.elteren.bean.CompanyBean;
import com.elteren.bean.LoginResponse;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.UserLogin;
import com.elteren.utils.ExampleUtil;
import com.elteren.utils.NetRequestUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * These views are filled by ViewUtils.inject in onCreate and are null before that call.
	 */
	@ViewInject(R.id.register)
	private TextView register;
	@ViewInject(R.id.login_close)
	private ImageView login_close;
	@ViewInject(R.id.login_forget_password)
	private TextView login_forget_password;
	@ViewInject(R.id.login_agreement)
	private TextView login_agreement;
	@ViewInject(R.id.login_submit)
	private Button login_submit;
	@ViewInject(R.id.login_phoneNumber)
	private EditText login_number;
	@ViewInject(R.id.login_password)
	private EditText login_password;
	@ViewInject(R.id.login_touch)
	private ImageView login_touch;
	private boolean isAgree;// 是否点击同意协议
	/**
	 * True while the phone field is non-empty; together with hasInputPassword it decides whether
	 * login_submit is enabled.
	 */
	private boolean hasInputNumber;
	private boolean hasInputPassword;
	private Gson gson;
	/**
	 * Hold the typed credentials at first, but a successful response replaces them with the
	 * server's user name and chat password.
	 */
	private String userName;
	private String passWord;
	private LoginResponse loginResponse;
	private BaseApplication baseApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// Injection must run before setListener, which attaches listeners to the injected views.
		ViewUtils.inject(LoginActivity.this);
		initVariable();
		setListener();
	}

	@SuppressLint("CommitPrefEdits")
	private void initVariable() {
		baseApplication = (BaseApplication) getApplication();
		isAgree = false;
		hasInputNumber = false;
		hasInputPassword = false;
		gson = new Gson();
		loginResponse = new LoginResponse();
		// Every value saved after a successful login goes into this private preferences file.
		sp = getSharedPreferences("elteRen", Context.MODE_PRIVATE);
	}

	private void setListener() {
		login_touch.setOnClickListener(this);

		login_forget_password.setOnClickListener(this);
		register.setOnClickListener(this);
		// The name string tells the shared watcher class which flag to update, so each field gets
		// its own instance.
		login_number.addTextChangedListener(new MyTextWatcher("login_number"));
		login_password.addTextChangedListener(new MyTextWatcher(
				"login_password"));
		login_submit.setOnClickListener(this);
		login_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_close:
			finish();
			break;
		case R.id.login_submit:
			userLogin();
			break;
		case R.id.login_touch:
			toggleAgree();
			break;
		case R.id.register:// 注册
			Intent intent1 = new Intent(LoginActivity.this,
					VerifyIdentityActivity.class);
			intent1.putExtra("paramater", "register");
			startActivity(intent1);
			break;
		case R.id.login_forget_password:// 找回密码
			Intent intent = new Intent(LoginActivity.this,
					VerifyIdentityActivity.class);
			intent.putExtra("paramater", "forgetPassword");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Assigned in initVariable and written through its editor in the login success callback.
	 */
	private SharedPreferences sp;

	/**
	 * Reads both fields, wraps them in a UserLogin, and builds the request body with
	 * NetRequestUtils.
	 */
	private void userLogin() {// 请求登录接口
		userName = login_number.getText().toString();
		passWord = login_password.getText().toString();

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		gson = new Gson();
		UserLogin user = new UserLogin();
		user.Username = userName;
		user.Password = passWord;
		HttpEntity entity = null;

		// Gson names the keys after the fields, so "138" and "abc" serialize as
		// {"Username":"138","Password":"abc"} before NetRequestUtils wraps them.
		String requestData = NetRequestUtils.getRequestBaseData(
				gson.toJson(user), this);// 拼装请求参数
		try {
			entity = new StringEntity(requestData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);

		// The request is asynchronous, so this method returns at once. On a connection failure
		// only a toast is shown and the screen stays open.
		http.send(HttpRequest.HttpMethod.POST, "http://login-server.example:81/api/User/UserLogin/", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {
						Toast.makeText(LoginActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// 解析响应头部
						ResponseBean.ResponseHead head = NetRequestUtils
								.getResponseHead(result);
						// The status code is only used in the else branch, where judgeResponseCode
						// reacts to it.
						int code = head.StatusCode;// 响应状态码
						if (head.Result) {// 正常响应
							String res = NetRequestUtils.getResponseData(result);
							Log.i("tag", "login response received");
							loginResponse = gson.fromJson(res,
									LoginResponse.class);
							Log.i("tag", "login response parsed");
							// From here on, userName and passWord hold the server's account name
							// and chat password, not what the user typed.
							userName = loginResponse.User.UserName;
							Log.i("tag", "name  " + loginResponse.User.UserName);
							passWord = loginResponse.User.EasemobPassword;
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("userInfo",
									gson.toJson(loginResponse.User));
							editor.putString("enterpriseInfo",
									gson.toJson(loginResponse.EnterpriseInfo));
							editor.putString("UserType",
									loginResponse.User.UserType);
							editor.putString("FeaturesUrl",
									loginResponse.User.FeaturesUrl);
							// The numeric ID becomes a string, for example 42 becomes "42". That
							// string serves both as the push alias and as the chat login name.
							String userid = loginResponse.User.ID + "";
							
							editor.putInt("userId", loginResponse.User.ID);
							editor.putString("nickName",
									loginResponse.User.NickName);

							setAlias(loginResponse.User.ID + "");
							Log.i("tag", loginResponse.User.ID+"");
							editor.putString("Autograph",
									loginResponse.User.Autograph);
							CompanyBean enterprise = loginResponse.EnterpriseInfo;
							// A missing enterprise is stored as 0 for both type and ID.
							editor.putInt("enterpriseType", enterprise == null ? 0 : enterprise.EnterpriseType);
							editor.putInt("enterpriseId", enterprise == null ? 0 : enterprise.Id);
							editor.putString("city", "北京");
							editor.putString("userName", userName);
							editor.putString("EasemobPassword", passWord);
							editor.putString("phone", loginResponse.User.Phone);

							// The personal and enterprise blocks write some of the same keys, such
							// as CardId and the IDCard URLs. When both objects are present, the
							// enterprise values are written second and win.
							BeanPersonalAuthenticationUserInfo personalUserInfo = loginResponse.PersonalAuthenticationUserInfo;
							if (personalUserInfo != null) {
								editor.putString("Name", personalUserInfo.Name);
								editor.putString("CardId",
										personalUserInfo.CardId);
								editor.putString("IDCardUrlOfFront",
										personalUserInfo.IDCardUrlOfFront);
								editor.putString("IDCardUrlOfBack",
										personalUserInfo.IDCardUrlOfBack);
								editor.putString("IDCardUrlOfHandToTake",
										personalUserInfo.IDCardUrlOfHandToTake);
							}
							BeanEnterpriseAuthenticationUserInfo enterpriseUserInfo = loginResponse.EnterpriseAuthenticationUserInfo;
							if (enterpriseUserInfo != null) {
								editor.putString("EnterpriseName",
										enterpriseUserInfo.EnterpriseName);
								editor.putString("LegalPerson",
										enterpriseUserInfo.LegalPerson);
								editor.putString("Address",
										enterpriseUserInfo.Address);
								editor.putString(
										"BusinesslicenseCode",
										enterpriseUserInfo.BusinesslicenseCode);
								editor.putString("BusinessLicenseUrl",
										enterpriseUserInfo.BusinessLicenseUrl);
								editor.putString("IDCardUrlOfHandToTake",
										enterpriseUserInfo.IDCardUrlOfHandToTake);
								editor.putString("IDCardUrlOfBack",
										enterpriseUserInfo.IDCardUrlOfBack);
								editor.putString("IDCardUrlOfFront",
										enterpriseUserInfo.IDCardUrlOfFront);
								editor.putString("CardId",
										enterpriseUserInfo.CardId);
							}
							BeanUserConfig userConfig = loginResponse.UserConfig;
							if (userConfig != null) {
								editor.putString("IsReceivePush",
										userConfig.getIsReceivePush());
							}
							// commit writes synchronously, so the data is stored before the chat
							// login starts and the activity finishes.
							editor.commit();
							Log.i("lyy","登陆的名称"+userid);
							Message message = new Message();
							// The chat login is asynchronous and the activity finishes right away,
							// so its callbacks run after finish has been requested.
							regist(userid, passWord);
							finish();
						} else {
							// When head.Result is false, nothing is stored and the activity stays
							// open.
							NetRequestUtils.judgeResponseCode(code,
									LoginActivity.this);
						}
					}
				});

	}

	/**
	 * Keeps login_submit in step with the two fields; the instance's editTextName decides which
	 * field it tracks.
	 */
	class MyTextWatcher implements TextWatcher {
		private String editTextName;

		public MyTextWatcher(String editTextName) {
			this.editTextName = editTextName;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The button is enabled only when both flags are true, and clearing either field
			// disables it. For example, typing "1" in the number field with an empty password
			// leaves the button disabled. Then typing "a" as the password turns the text white and
			// enables the button.
			if (editTextName.equals("login_number")) {
				if (s.length() != 0) {
					hasInputNumber = true;
					if (hasInputPassword) {
						login_submit.setTextColor(Color.parseColor("#ffffff"));
						login_submit.setEnabled(true);
					}

				} else {
					hasInputNumber = false;
					login_submit.setTextColor(Color.parseColor("#7fd9ff"));
					login_submit.setEnabled(false);
				}
			} else if (editTextName.equals("login_password")) {
				if (s.length() != 0) {
					hasInputPassword = true;
					if (hasInputNumber) {
						login_submit.setTextColor(Color.parseColor("#ffffff"));
						login_submit.setEnabled(true);
					}

				} else {
					login_submit.setTextColor(Color.parseColor("#7fd9ff"));
					hasInputPassword = false;
					login_submit.setEnabled(false);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	private static final int LOAGID = 1;
	private static final int REGISTER = 2;
	/**
	 * mHandler handles this code to set the push alias, and mAliasCallback reuses it for the
	 * delayed retry.
	 */
	private static final int MSG_SET_ALIAS = 1001;

	// 设置推送别名
	private void setAlias(String alias) {
		// The alias comes from the user ID; an empty or invalid alias only shows a toast and no
		// push alias is set.
		if (TextUtils.isEmpty(alias)) {
			Toast.makeText(this, "别名为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			Toast.makeText(this, "别名不符合规范", Toast.LENGTH_SHORT).show();
			return;
		}

		// 调用JPush API设置Alias
		mHandler.sendMessage(mHandler
				.obtainMessage(MSG_SET_ALIAS, alias));

	}

	/**
	 * Flips isAgree and swaps the icon to match: the right drawable when agreed, right_touch when
	 * not.
	 */
	private void toggleAgree() {
		if (isAgree == false) {
			login_touch.setImageResource(R.drawable.right);
			isAgree = true;

		} else {
			login_touch.setImageResource(R.drawable.right_touch);
			isAgree = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets the transition animation used as the screen closes.
		overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
	}
	/** 登陆聊天服务器 */
	public void regist(final String uname, final String upwd) {
		// Logs in with the user ID as the name and the server-issued chat password. The error and
		// success callbacks post their work through runOnUiThread so the toast and the loading run
		// on the main thread.
		EMChatManager.getInstance().login(uname, upwd, new EMCallBack() {
			@Override
			public void onProgress(int arg0, String arg1) {
				Log.i("lyy", "登陆聊天服务器失败,,,"+userName);

			}
			@Override
			public void onError(int arg0, String arg1) {
				Log.e("lyy", "登陆聊天服务器失败: " + arg0 + " " + arg1);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "登陆聊天服务器失败",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 加载群组和会话
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						// The isLog flag and the unread count on the application object are set
						// only after a successful chat login, once groups and conversations have
						// loaded.
						baseApplication.isLog = true ;
						baseApplication.MESSEGNUM = EMChatManager.getInstance().getUnreadMsgsCount();
						Log.i("lyy", "登陆聊天服务器成功,,,"+uname);
					}
				});

			}
		});
	}
	private static final String TAG = "JPush";
	private static final int MSG_SET_TAGS = 1002;
	/**
	 * The Handler is created with the activity and tied to its thread's looper, so both the first
	 * alias request and the delayed retries go through this one queue.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				// The result of this call is reported to mAliasCallback.
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Reports the alias result; every branch sets logs, so a toast is shown for each result code.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				// 延迟60秒来调用Handler设置别名
				if (ExampleUtil.isConnected(getApplicationContext())) {
					// 1000 * 60 = 60000 ms. The same alias is posted again, so while a network is
					// connected each timeout schedules another attempt one minute later.
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
			ExampleUtil.showToast(logs, getApplicationContext());
		}
	};
}
