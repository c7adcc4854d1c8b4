/*
 * Lets the signed-in user change their password. Each of the three input fields has a watcher that
 * sets its own flag, and the submit button is enabled only while all three fields are non-empty.
 * Clicking submit hides the keyboard and runs changePwd, which checks the new password's length
 * and that it matches the confirmation before calling change. change builds a JSON body with the
 * stored userId and the escaped passwords, wraps it with NetRequestUtils.getRequestBaseData and
 * POSTs it. The response head decides whether the screen closes or
 * NetRequestUtils.judgeResponseCode handles the status code.
 */
package com.elteren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.bean.ResponseBean;
import com.elteren.utils.NetRequestUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class UserChangePwdActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.change_back)
	private TextView change_back;
	@ViewInject(R.id.change_next)
	private Button change_next;

	@ViewInject(R.id.currentPwd)
	private EditText currentPwd;
	@ViewInject(R.id.newPwd)
	private EditText newPwd;
	@ViewInject(R.id.confirmPassword)
	private EditText confirmPassword;
	
	/**
	 * One flag per field, each true while that field is non-empty; the button state depends on all
	 * three together.
	 */
	private boolean isInputCurrentPwd, isInputNewPwd, isConfirmPwd;
	private ProgressDialog dialog;
	private String currPwd,newPwd1,confirmPwd;
	/**
	 * The "elteRen" preferences file, read in change for the stored userId.
	 */
	private SharedPreferences sp;
	private HttpUtils httpUtils=new HttpUtils();
	private StringEntity entity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_change_pwd);

		ViewUtils.inject(this);
		
		dialog=new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("正在修改密码....");
		dialog.setIndeterminate(false);// 设置进度条是否为不明确

		sp = getSharedPreferences("elteRen", MODE_PRIVATE);
		
		setListener();
	}

	private void setListener() {
		currentPwd.addTextChangedListener(new MyTextWatcher("CurrentPwd"));
		newPwd.addTextChangedListener(new MyTextWatcher("NewPwd"));
		confirmPassword.addTextChangedListener(new MyTextWatcher("ConfirmPwd"));
		change_back.setOnClickListener(this);
		change_next.setOnClickListener(this);
	}
	
	/**
	 * The editTextName given to each instance selects which flag it updates, so a single class
	 * serves all three fields.
	 */
	class MyTextWatcher implements TextWatcher {
		private String editTextName;

		public MyTextWatcher(String editTextName) {
			this.editTextName = editTextName;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Typing into a field enables the button only if the other two flags are already true,
			// while emptying any field disables it at once; for example, filling current, then
			// new, then confirm enables the button on the first character of confirm.
			if (editTextName.equals("CurrentPwd")) {
				if (s.length() != 0) {
					isInputCurrentPwd = true;
					if (isInputNewPwd && isConfirmPwd) {
						change_next.setTextColor(Color.parseColor("#ffffff"));
						change_next.setEnabled(true);
					} 
				}else {
					isInputCurrentPwd = false;
					change_next.setTextColor(Color.parseColor("#7fd9ff"));
					change_next.setEnabled(false);
				}
			} else if (editTextName.equals("NewPwd")) {
				if (s.length() != 0) {
					isInputNewPwd = true;
					if (isInputCurrentPwd && isConfirmPwd) {
						change_next.setTextColor(Color.parseColor("#ffffff"));
						change_next.setEnabled(true);
					} 
				}else {
					isInputNewPwd = false;
					change_next.setTextColor(Color.parseColor("#7fd9ff"));
					change_next.setEnabled(false);
				}
			}else if (editTextName.equals("ConfirmPwd")) {
				if (s.length() != 0) {
					isConfirmPwd = true;
					if (isInputCurrentPwd && isInputNewPwd) {
						change_next.setTextColor(Color.parseColor("#ffffff"));
						change_next.setEnabled(true);
					} 
				}else {
					isConfirmPwd = false;
					change_next.setTextColor(Color.parseColor("#7fd9ff"));
					change_next.setEnabled(false);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	}

	private void changePwd(){
		currPwd = currentPwd.getText().toString();
		newPwd1=newPwd.getText().toString();
		confirmPwd=confirmPassword.getText().toString();
		// Length is checked before equality, so a five-character new password gets the length
		// message even if the confirmation matches.
		if (newPwd1.length()>=6) {
			if (newPwd1.equals(confirmPwd)) {//一致，请求网络
				//发送请求
				change();
			}else {//不一致，提示用户
				Toast.makeText(this, "您输入的密码不一致", Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(this, "密码不少于六位", Toast.LENGTH_SHORT).show();
		}
	}
	
	// 转义JSON字符串中的反斜杠和双引号
	private static String escapeJson(String value) {
		// Backslashes are doubled before quotes are escaped; with the opposite order, the
		// backslash added for a quote would be doubled again, turning a"b into a\\\"b instead of
		// a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	private void change() {
		dialog.show();
		// A userId of 0, the default when none is stored, means no request is sent.
		int userId = sp.getInt("userId", 0);
		if (userId!=0) {
			// The body uses unquoted keys, for example
			// {Id:5,OldPassword:"old",NewPassword:"new1234"} for user 5.
			String urlBody = "{Id:" + userId + ",OldPassword:\""
					+ escapeJson(currPwd) + "\",NewPassword:\"" + escapeJson(newPwd1) + "\"}";
			 try {
				// The StringEntity constructor declares UnsupportedEncodingException, which is
				// caught and printed here.
				entity = new StringEntity(NetRequestUtils.getRequestBaseData(urlBody, this));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			RequestParams params=new RequestParams();
			params.setBodyEntity(entity);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:81/api/User/ModifyUserPassword/", params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// The progress dialog is dismissed on both failure and success, before any
					// message is shown.
					dialog.dismiss();
					Toast.makeText(UserChangePwdActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					dialog.dismiss();
					
					ResponseBean.ResponseHead responseHead = NetRequestUtils.getResponseHead(arg0.result);
					Log.i("LOG", responseHead.StatusCode+"");
					// Only a true Result closes the screen; any other outcome passes StatusCode to
					// judgeResponseCode and keeps the user on this screen.
					if (responseHead.Result) {
						Toast.makeText(UserChangePwdActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
						finish();
					}else {
						NetRequestUtils.judgeResponseCode(responseHead.StatusCode, UserChangePwdActivity.this);
					}
				}
			});
		}
	}

	// 使软键盘消失
	public static void hideSystemKeyBoard(Context mcontext, View v) {
		// Takes the window token from the clicked view; HIDE_NOT_ALWAYS leaves the keyboard up if
		// it was shown forcibly.
		InputMethodManager inputMethodManager = (InputMethodManager) mcontext.getSystemService(
						Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_back:
			finish();
			break;
		case R.id.change_next:
			// The keyboard is hidden before validation, so it is already down when changePwd shows
			// a message or starts the request.
			hideSystemKeyBoard(UserChangePwdActivity.this, v);
			changePwd();
			break;
		}
	}

}
