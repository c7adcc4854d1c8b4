/*
 * Lets the user set a new password for the account named by the "phoneNumber" extra. Two text
 * watchers enable the next button only while both fields are non-empty. On click, the new password
 * must have at least 6 characters and match the confirmation. Then a UserInfo JSON, wrapped by
 * NetRequestUtils, is posted with xUtils HttpUtils. A StatusCode of 100 sends the user to
 * LoginActivity and closes this screen.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.bean.ResponseBean;
import com.elteren.bean.UserInfo;
import com.elteren.utils.NetRequestUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class ChangePasswordActivity extends Activity implements OnClickListener {

	/**
	 * These four views are filled by ViewUtils.inject in onCreate, which must run after
	 * setContentView.
	 */
	@ViewInject(R.id.change_back)
	private TextView change_back;
	@ViewInject(R.id.change_newPassword)
	private EditText change_newPassword;
	@ViewInject(R.id.change_again)
	private EditText change_again;
	@ViewInject(R.id.change_next)
	private Button change_next;
	
	/**
	 * Set by MyTextWatcher; each says whether its field currently holds text, and the button is
	 * enabled only when both are true.
	 */
	private boolean hasInputPassword;
	private boolean hasInputAgain;
	/**
	 * Kept so the click handler can read the "phoneNumber" extra as the username.
	 */
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_password);
		ViewUtils.inject(this);
		intent = getIntent();
		setListener();
	}
	
	private void setListener(){
		change_newPassword.addTextChangedListener(new MyTextWatcher("change_newPassword"));
		change_again.addTextChangedListener(new MyTextWatcher("change_again"));
		
		change_back.setOnClickListener(this);
		change_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_back:
			finish();
			break;
			
		case R.id.change_next:
			String newPassword = change_newPassword.getText().toString();
			String againPassword = change_again.getText().toString();
			
			// The unbraced outer if owns the final else: "12345" hits the length message, while
			// "123456" with a confirmation of "123457" hits the mismatch message.
			if (newPassword.length()>=6) 
			if (newPassword.equals(againPassword)) {
				HttpEntity entity = null;
				UserInfo userInfo = new UserInfo();
				userInfo.NewPassWord = change_newPassword.getText().toString();
				userInfo.Username = intent.getStringExtra("phoneNumber");
				Gson gson = new Gson();
				String gsonResult = gson.toJson(userInfo);
				String requestData = NetRequestUtils.getRequestBaseData(
						gsonResult, this);
				try {
					// If encoding fails, entity stays null and the request is still sent with that
					// body.
					entity = new StringEntity(requestData);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				HttpUtils httpUtils = new HttpUtils();
				RequestParams requestParams = new RequestParams();
				requestParams.setBodyEntity(entity);
				httpUtils.send(HttpMethod.POST,
						"http://api.carservice.example:81/api/User/UpdatePassword",
						requestParams, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								Toast.makeText(ChangePasswordActivity.this, "修改密码", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result = arg0.result;
								ResponseBean.ResponseHead response = NetRequestUtils
										.getResponseHead(result);
								// Only status code 100 counts as success; any other code leaves
								// the user on this screen.
								if (response.StatusCode == 100) {
									Toast.makeText(ChangePasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
									startActivity(new Intent(ChangePasswordActivity.this,LoginActivity.class));
									finish();
								} else {
									Toast.makeText(ChangePasswordActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
								}
							}
						});
			} else {
				
				Toast.makeText(this, "您输入的密码不一致", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, "密码必须大于六位", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The name given at construction selects which field's flag this watcher updates.
	 */
	class MyTextWatcher implements TextWatcher{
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
			// Typing into one field sets its flag but enables the button only if the other field
			// already has text; clearing either field disables it at once, for example deleting
			// the confirmation while the new password is still filled.
			if (editTextName.equals("change_newPassword")) {
				if (s.length()!=0) {
					hasInputPassword = true;
					if (hasInputAgain) {
						change_next.setTextColor(Color.parseColor("#ffffff"));
						change_next.setEnabled(true);
					}
				}else{
					hasInputPassword = false;
					change_next.setTextColor(Color.parseColor("#7fd9ff"));
					change_next.setEnabled(false);
				}
			}else if (editTextName.equals("change_again")) {
				if (s.length()!=0) {
					hasInputAgain = true;
					if (hasInputPassword) {
						change_next.setTextColor(Color.parseColor("#ffffff"));
						change_next.setEnabled(true);
					}
				}else{
					change_next.setTextColor(Color.parseColor("#7fd9ff"));
					hasInputAgain = false;
					change_next.setEnabled(false);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}

}
