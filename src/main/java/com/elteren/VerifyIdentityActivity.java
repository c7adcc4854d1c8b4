/*
 * Runs a phone-verification screen in one of two modes, picked by the "paramater" intent extra:
 * "forgetPassword" or "register". The mode sets the send-code and check URLs and hides the
 * password rows in forgetPassword mode. Tapping the code button posts the phone number and starts
 * a 60-second countdown on mHandler; failed sends cancel that countdown and restore the button.
 * Text watchers enable the next button only while an 11-digit mobile number and a non-empty code
 * are entered. The next button then checks the code for a password reset, or submits the full
 * registration, whose response data is passed to handler.
 */
package com.elteren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.bean.BeanForgetPass;
import com.elteren.bean.RegistCompany;
import com.elteren.bean.RegisterReturn;
import com.elteren.bean.RegisterUserInfo;
import com.elteren.bean.RegiterDataGet;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.VerifyIdentityBean;
import com.elteren.bean.VerifyingCodeSend;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.RequestHeadUtils;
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

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证身份界面：注册或忘记密码时获取并校验手机验证码
 */
public class VerifyIdentityActivity extends Activity implements OnClickListener {

	@ViewInject(R.id.forget_phone_number)
	private EditText forget_phone_number;
	@ViewInject(R.id.forget_code)
	private EditText forget_code;
	@ViewInject(R.id.forget_next)
	private Button forget_next;
	@ViewInject(R.id.forget_btn_code)
	private TextView forget_btn_code;
	@ViewInject(R.id.titlebar)
	private RelativeLayout forget_titlebar;
	@ViewInject(R.id.back)
	private TextView forget_back;
	@ViewInject(R.id.title)
	private TextView forget_title;
	private RelativeLayout rl_set_pass;
	private RelativeLayout rl_sure_pass;
	private EditText setPass;
	private EditText surePass;

	/**
	 * Message code for the resend countdown; the literal 1 passed to removeMessages elsewhere is
	 * this same value.
	 */
	private static final int GETCODE = 1;
	/**
	 * Seconds left in the resend countdown; mHandler decrements it once per tick, and every reset
	 * path sets it back to 60.
	 */
	private int time = 60;
	public String phoneNumber;
	/**
	 * Both flags are written only by MyTextWatcher, and forget_next is enabled only when both are
	 * true.
	 */
	private boolean hasInputNumber;// 是否输入了电话号码
	private boolean hasInputCode;// 是否输入了验证码
	public String verifyCode;
	private HttpUtils httpUtils;
	private Gson gson;
	private String yanZhengUrl;// 验证验证码URL
	/**
	 * Send-code endpoint, set by initVariable according to the mode; it stays null if the extra
	 * matches neither mode.
	 */
	private String url;
	/**
	 * Read from the "paramater" extra; every branch calls equals on it, so the launching intent
	 * must supply it.
	 */
	private String intentParamenter;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
	 * newer instance's reference survives an older one's destruction.
	 */
	public static VerifyIdentityActivity verifyActivity;
	private View lang1;
	private View lang2;
	private String passWord;
	private String confirmPassword;
	private RegistCompany registCompany;
	private RegisterUserInfo registerUserInfo;
	private RegiterDataGet regiterDataGet;

	/**
	 * Reads the registration response data and takes the text between its first ':' and its first
	 * '}'; for a body of {"Result":true} this gives "true". In register mode that opens
	 * RegisterActivity with the phone number; any other text shows a mismatch toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String data = (String) msg.obj;
			String response = data.substring(data.indexOf(":") + 1,
					data.indexOf("}"));
			Log.i("TAG", response);
			if (response.equals("true")) {
				if (intentParamenter.equals("forgetPassword")) {
					startActivity(new Intent(VerifyIdentityActivity.this,
							ChangePasswordActivity.class));
				} else if (intentParamenter.equals("register")) {
					Intent intent = new Intent(new Intent(
							VerifyIdentityActivity.this,
							RegisterActivity.class));
					intent.putExtra("phoneNumber", phoneNumber);
					startActivity(intent);
				}
			} else {
				Toast.makeText(VerifyIdentityActivity.this, "验证码和手机号不匹配", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Drives the countdown by re-posting GETCODE to itself every 1000 ms. From time = 60 the first
	 * tick shows "59秒后重试", and the tick that finds time == 0 restores the button, so a full run
	 * takes 61 messages.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETCODE:

				if (time == 0) {
					forget_btn_code.setText("获取验证码");
					forget_btn_code.setEnabled(true);
					forget_btn_code.setBackgroundColor(Color
							.parseColor("#45bbed"));
					time = 60;
				} else {
					forget_btn_code.setBackgroundColor(Color
							.parseColor("#dfdfdf"));
					// Pre-decrement, so the label shows the value after this tick has used up one
					// second.
					forget_btn_code.setText(String.valueOf(--time) + "秒后重试");
					forget_btn_code.setEnabled(false);
					mHandler.sendEmptyMessageDelayed(GETCODE, 1000);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call must stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		verifyActivity = this;
		setContentView(R.layout.activity_forget_password);
		// Fills the @ViewInject fields from the layout just set; anything touching those fields
		// must come after this call.
		ViewUtils.inject(this);
		// Gives initial focus to the title bar instead of the first input field.
		forget_titlebar.setFocusable(true);
		forget_titlebar.setFocusableInTouchMode(true);
		forget_titlebar.requestFocus();
		initVariable();
		setListener();
	}

	private void initVariable() {
		setPass = (EditText) findViewById(R.id.et_set_pass);
		surePass = (EditText) findViewById(R.id.et_sure_pass);
		rl_set_pass = (RelativeLayout) findViewById(R.id.rl_set_pass);
		rl_sure_pass = (RelativeLayout) findViewById(R.id.rl_sure_pass);
		lang1 = (View) findViewById(R.id.view_lang1);
		lang2 = (View) findViewById(R.id.view_lang2);
		hasInputNumber = false;
		hasInputCode = false;
		httpUtils = new HttpUtils();
		gson = new Gson();
		intentParamenter = getIntent().getStringExtra("paramater");
		// Password rows are hidden in this mode; the password checks live only in
		// judgeIdentityCode, which the register mode uses.
		if (intentParamenter.equals("forgetPassword")) {
			forget_title.setText("验证身份");
			url = "http://api.example:81/api/User/SendVerificationCode/";
			yanZhengUrl = "http://api.example:81/api/User/CheckVerificationCode/";
			rl_set_pass.setVisibility(View.GONE);
			rl_sure_pass.setVisibility(View.GONE);
			lang1.setVisibility(View.GONE);
			lang2.setVisibility(View.GONE);
			forget_next.setText("下一步");
		}
		if (intentParamenter.equals("register")) {
			forget_title.setText("注册");
			url = "http://api.example:81/api/User/SendRegisterCode/";
			yanZhengUrl = "http://api.example:81/api/User/RegisterUserOfPhone/";
		}

	}

	private void setListener() {
		forget_phone_number
				.addTextChangedListener(new MyTextWatcher("forget_phone_number"));
		forget_code.addTextChangedListener(new MyTextWatcher("forget_code"));

		forget_btn_code.setOnClickListener(this);
		forget_next.setOnClickListener(this);
		forget_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.forget_btn_code:
			getIdentifyingCode();
			// The countdown starts right away, before the server answers; the failure paths in
			// getIdentifyingCode cancel it and reset time.
			mHandler.sendEmptyMessage(GETCODE);
			break;
		case R.id.forget_next:
			// The mode decides whether the next button only checks the code or submits the whole
			// registration.
			if (intentParamenter.equals("forgetPassword")) {
				forgetPass();
			} else if (intentParamenter.equals("register")) {
				judgeIdentityCode();
			}
			break;
		}

	}

	/**
	 * 获取手机验证码
	 */
	private void getIdentifyingCode() {
		// Kept in the field because handler and the later requests use phoneNumber; forgetPass and
		// judgeIdentityCode read it again from the field.
		phoneNumber = forget_phone_number.getText().toString();
		VerifyingCodeSend send = new VerifyingCodeSend();
		send.VerificationMobilePhone = phoneNumber;
		String sendData1 = gson.toJson(send);
		// The bean JSON is wrapped by NetRequestUtils before sending, and the same wrapping is
		// used by all three requests here.
		String sendData = NetRequestUtils.getRequestBaseData(sendData1,
				VerifyIdentityActivity.this);

		RequestParams params = new RequestParams();
		HttpEntity entity = null;
		// If encoding fails the entity stays null and the request is still sent with it.
		try {
			entity = new StringEntity(sendData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(VerifyIdentityActivity.this, "服务器错误", Toast.LENGTH_SHORT)
								.show();
						forget_btn_code.setText("获取验证码");
						forget_btn_code.setEnabled(true);
						forget_btn_code
								.setBackgroundColor(Color.parseColor("#45bbed"));
						// Removing the pending tick stops the countdown mid-run; time is reset so
						// the next tap counts down from 60 again.
						mHandler.removeMessages(1);
						time = 60;
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						ResponseBean.ResponseHead head = NetRequestUtils
								.getResponseHead(result);
						int code = head.StatusCode;
						// Result in the response head is the transport-level outcome; sendResult
						// in the body says whether the code was actually sent.
						if (head.Result) {
							String body = NetRequestUtils
									.getResponseData(result);
							RegisterReturn registerReturn = gson.fromJson(body,
									RegisterReturn.class);
							boolean result1 = registerReturn.isSendResult();
							// When sendResult is true nothing is done here and the countdown keeps
							// running.
							if (!result1) {
								// Only registerState values 0 to 4 show a toast; any other value
								// shows none, but the button is still restored below.
								if (intentParamenter.equals("register")) {
									int rcode = registerReturn
											.getRegisterState();
									if (rcode == 0) {
										Toast.makeText(
												VerifyIdentityActivity.this,
												"用户不存在", Toast.LENGTH_SHORT).show();
									} else if (rcode == 1) {
										Toast.makeText(
												VerifyIdentityActivity.this,
												"用户已存在", Toast.LENGTH_SHORT).show();
									} else if (rcode == 2) {
										Toast.makeText(
												VerifyIdentityActivity.this,
												"用户未审核", Toast.LENGTH_SHORT).show();
									} else if (rcode == 3) {
										Toast.makeText(
												VerifyIdentityActivity.this,
												"企业信息不存在", Toast.LENGTH_SHORT).show();
									} else if (rcode == 4) {
										Toast.makeText(
												VerifyIdentityActivity.this,
												"企业信息审核失败", Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(VerifyIdentityActivity.this,
											"验证码发送失败", Toast.LENGTH_SHORT).show();
								}

								forget_btn_code.setText("获取验证码");
								forget_btn_code.setEnabled(true);
								forget_btn_code
										.setBackgroundColor(Color
												.parseColor("#45bbed"));
								mHandler.removeMessages(1);
								time = 60;
							}
						} else {
							// On a failed head the status code is handed to NetRequestUtils, and
							// the countdown is cancelled as in the other failure paths.
							NetRequestUtils.judgeResponseCode(code,
									VerifyIdentityActivity.this);
							forget_btn_code.setText("获取验证码");
							forget_btn_code.setEnabled(true);
							forget_btn_code
									.setBackgroundColor(Color
											.parseColor("#45bbed"));
							time = 60;
							mHandler.removeMessages(1);
						}
					}
				});
	}

	/**
	 * 忘记密码时，验证手机验证码
	 */
	private void forgetPass() {

		phoneNumber = forget_phone_number.getText().toString();
		verifyCode = forget_code.getText().toString();

		if (TextUtils.isEmpty(phoneNumber)) {
			Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		}

		// Only a code of exactly 6 characters is sent; anything else is rejected locally without a
		// request.
		if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
			Toast.makeText(getApplicationContext(), "验证码错误", Toast.LENGTH_SHORT).show();
			return;
		}
		BeanForgetPass bean = new BeanForgetPass();
		bean.Verification = verifyCode;
		bean.VerificationMobilePhone = phoneNumber;
		RequestParams params = new RequestParams();
		String data = NetRequestUtils.getRequestBaseData(gson.toJson(bean),
				VerifyIdentityActivity.this);
		HttpEntity entity = null;
		try {
			entity = new StringEntity(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		httpUtils.send(HttpRequest.HttpMethod.POST, yanZhengUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(VerifyIdentityActivity.this, "网络不佳，请检查网络",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						ResponseBean.ResponseHead head = NetRequestUtils
								.getResponseHead(result);
						// CheckResult is read as a string, so a body lacking it leaves string null
						// before the comparison.
						if (head.Result) {
							String body = NetRequestUtils
									.getResponseData(result);
							JSONObject object = null;
							String string = null;
							try {
								object = new JSONObject(body);
								string = object.getString("CheckResult");
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (string.equals("true")) {
								Intent intent = new Intent(new Intent(
										VerifyIdentityActivity.this,
										ChangePasswordActivity.class));
								// ChangePasswordActivity receives the number whose code was just
								// confirmed.
								intent.putExtra("phoneNumber", phoneNumber);
								startActivity(intent);
							} else {
								Toast.makeText(getApplicationContext(),
										"验证码失效，请重新获取", Toast.LENGTH_SHORT).show();
							}
						} else {
							int code = head.StatusCode;
							NetRequestUtils.judgeResponseCode(code,
									VerifyIdentityActivity.this);
						}
					}
				});
	}

	/**
	 * 验证码判断
	 */
	private void judgeIdentityCode() {
		phoneNumber = forget_phone_number.getText().toString();
		verifyCode = forget_code.getText().toString();
		passWord = setPass.getText().toString();
		confirmPassword = surePass.getText().toString();

		// Checks run in order: phone, password, confirmation, match, then code; the first failure
		// shows its toast and returns.
		if (TextUtils.isEmpty(phoneNumber)) {
			Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(passWord) || passWord.length() < 6) {
			Toast.makeText(getApplicationContext(), "请输入密码（6位以上的数组或字母）",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(confirmPassword) || confirmPassword.length() < 6) {
			Toast.makeText(getApplicationContext(), "请输入确认密码（6位以上的数组或字母）",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (!passWord.equals(confirmPassword)) {
			Toast.makeText(getApplicationContext(), "两次输入密码不一致，请重新输入", Toast.LENGTH_SHORT)
					.show();
			// On a mismatch both password fields are cleared, so the user must type both again.
			setPass.setText("");
			surePass.setText("");
			return;
		}
		if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
			Toast.makeText(getApplicationContext(), "验证码错误", Toast.LENGTH_SHORT).show();
			return;
		}
		VerifyIdentityBean bean = new VerifyIdentityBean();
		bean.Phone = phoneNumber;
		bean.Password = passWord;
		bean.ConfirmPassword = confirmPassword;
		bean.Verification = verifyCode;
		bean.OperatingSystem = "2";
		// The device's Wi-Fi MAC, or the default string from getMacAddress when none can be read.
		bean.MacAddress = getMacAddress(VerifyIdentityActivity.this);
		RequestParams params = new RequestParams();
		String data = NetRequestUtils.getRequestBaseData(gson.toJson(bean),
				VerifyIdentityActivity.this);
		HttpEntity entity = null;
		try {
			entity = new StringEntity(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		httpUtils.send(HttpRequest.HttpMethod.POST, yanZhengUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(VerifyIdentityActivity.this, "网络不佳，请检查网络",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						ResponseBean.ResponseHead head = NetRequestUtils
								.getResponseHead(result);
						if (head.Result) {
							Toast.makeText(getApplicationContext(), "注册成功，请登陆",
									Toast.LENGTH_SHORT).show();
							// The message is handled on a later pass of the main loop, after
							// finish() has already been called.
							handler.obtainMessage(0, NetRequestUtils.getResponseData(result)).sendToTarget();
							finish();
						} else {
							Toast.makeText(getApplicationContext(),
									head.Message, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * One instance per input field; the name passed to the constructor selects which branch of
	 * onTextChanged runs.
	 */
	class MyTextWatcher implements TextWatcher {

		private String editTextName;

		public MyTextWatcher(String name) {
			editTextName = name;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (editTextName.equals("forget_phone_number")) {
				// Both the pattern check in RequestHeadUtils and an exact length of 11 are needed
				// before the code button is enabled.
				if (RequestHeadUtils.isMobileNumber(s.toString())
						&& s.length() == 11) {
					forget_btn_code.setBackgroundColor(Color
							.parseColor("#45bbed"));
					forget_btn_code.setEnabled(true);
					hasInputNumber = true;
					// The next button is enabled only if the code field is already non-empty; the
					// code watcher does the mirror check.
					if (hasInputCode == true) {
						forget_next.setTextColor(Color.parseColor("#ffffff"));
						forget_next.setEnabled(true);
					}
				} else {
					forget_btn_code.setBackgroundColor(Color
							.parseColor("#dfdfdf"));
					forget_btn_code.setEnabled(false);
					hasInputNumber = false;
					forget_next.setTextColor(Color.parseColor("#7fd9ff"));
					forget_next.setEnabled(false);
				}
			} else if (editTextName.equals("forget_code")) {
				// Any non-empty code counts here; the exact 6-character rule is checked only when
				// the next button is pressed.
				if (s.length() != 0) {
					hasInputCode = true;
					if (hasInputNumber == true) {
						forget_next.setTextColor(Color.parseColor("#ffffff"));
						forget_next.setEnabled(true);
					}
				} else {
					hasInputCode = false;
					forget_next.setTextColor(Color.parseColor("#7fd9ff"));
					forget_next.setEnabled(false);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * Falls back to the default string when there is no WifiManager, no connection info, or an
	 * empty address, and any exception is caught and printed, so callers always get a non-null
	 * string.
	 */
	public static String getMacAddress(Context context) {
		String macAddress = "000000000000";
		try {
			WifiManager wifiMgr = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = (null == wifiMgr ? null : wifiMgr
					.getConnectionInfo());
			if (null != info) {
				if (!TextUtils.isEmpty(info.getMacAddress()))
					macAddress = info.getMacAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return macAddress;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending countdown tick so mHandler does not update views after the activity is
		// destroyed.
		mHandler.removeMessages(1);
		if (verifyActivity == this) {
			verifyActivity = null;
		}
	}
}
