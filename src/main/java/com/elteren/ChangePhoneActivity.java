/*
 * Lets the user replace the stored phone number. The field is prefilled from the "elteRen"
 * preferences, and typing goes through KeyboardUtil's custom keyboard instead of the system one.
 * KeyboardUtil's connectNet callback calls changePhone, which checks the number and then POSTs an
 * encoded BeanChangePhoneNum built from the saved userId. On a successful response head, the new
 * number is written back to the same preferences, an AnyEventType("PhoneNum") is posted on the
 * default EventBus, and the activity finishes. The preferences, dialog and HTTP client are fields
 * that onCreate and the request callbacks share.
 */
package com.elteren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.bean.AnyEventType;
import com.elteren.bean.BeanChangePhoneNum;
import com.elteren.bean.ResponseBean;
import com.elteren.utils.KeyboardUtil;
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

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**修改手机号**/

public class ChangePhoneActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.change_back)
	private TextView change_back;//返回

	@ViewInject(R.id.newPhoneNumber)
	private EditText newPhoneNumber;//新手机号
	
	@ViewInject(R.id.deletBox)
	private ImageView deletBox;//清空新手机号
	
	/**
	 * Opened in onCreate on the private "elteRen" file. It is read for "phone" and "userId" and
	 * written after a successful change, so it must be set before changePhone can run.
	 */
	private SharedPreferences sp;
	private ProgressDialog dialog; // 加载对话框
	
	
	/**
	 * Holds the POST body that changePhone builds from the Gson JSON wrapped by
	 * NetRequestUtils.getRequestBaseData.
	 */
	private StringEntity entity;	
	private HttpUtils httpUtils = new HttpUtils();
	private Gson gson = new Gson();
	/**
	 * Self reference, passed to KeyboardUtil together with ChangePhoneActivity.this.
	 */
	private ChangePhoneActivity activity=this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, or Android throws when they
		// are requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_phone);
		// Fills the @ViewInject fields from the inflated layout, so every later view access
		// depends on this coming after setContentView.
		ViewUtils.inject(this);
		//初始化对话框
		dialog = new ProgressDialog(this);               
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
		dialog.setMessage("正在修改手机号....");    
		dialog.setIndeterminate(false);	
		
		sp = getSharedPreferences("elteRen", Context.MODE_PRIVATE);
		//设置原来手机号
		newPhoneNumber.setText(sp.getString("phone", ""));
		//监听
		setListener();
		
	}

	/**隐藏键盘**/
	public static void hideSystemKeyBoard(Context mcontext,View v) {   
	    //关闭键盘   
	    InputMethodManager inputMethodManager = 
	     (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);   
	    // With HIDE_NOT_ALWAYS, the keyboard stays up if the user opened it explicitly.
	    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);   

	}

	
	private void setListener() {
		//监听
		change_back.setOnClickListener(this);
		deletBox.setOnClickListener(this);
		// Attached on every touch of the field, so the custom keyboard is shown whenever the user
		// taps into it.
		newPhoneNumber.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//使键盘不弹出
					newPhoneNumber.setInputType(InputType.TYPE_NULL);
					// getInputType returns the TYPE_NULL set just above, so the reassignment keeps
					// TYPE_NULL and the system keyboard stays down.
					int	inputback = newPhoneNumber.getInputType();
					newPhoneNumber.setInputType(inputback);
				//显示自定义软键盘
					KeyboardUtil keyboardUtil = new KeyboardUtil(activity, ChangePhoneActivity.this, newPhoneNumber,
								true, new KeyboardUtil.FinishInput() {
									@Override
									public void connectNet() {
										changePhone();
									}
								});
					// A new KeyboardUtil is created and shown for each touch event. Finishing
					// input on it reaches changePhone through connectNet.
					keyboardUtil.showKeyboard();
				// Returning false lets the EditText still handle the touch itself, for example
				// focus and cursor placement.
				return false;
			}
		});
		
		//监听edittext的变化
		newPhoneNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is visible only while the field has text. The watcher is
				// attached after onCreate's setText, so the button's first state comes from the
				// layout, not from this check.
				if(s.length()==0){
					//设置删除按钮不可见
					deletBox.setVisibility(View.INVISIBLE);
				}else{
					//显示删除按钮
					deletBox.setVisibility(View.VISIBLE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	private void changePhone() {
		final String phoneNumber = newPhoneNumber.getText().toString();
		// Both tests must pass. For example, "1381234567" (10 characters) fails the length test,
		// and isMobileNumber is not even consulted.
		if(phoneNumber.length()!=11|| !RequestHeadUtils.isMobileNumber(phoneNumber)){
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}
		else {
			//加载对话框
			dialog.show();
			// 0 is the default when no userId was saved; in that case no request is built or sent.
			int userId = sp.getInt("userId", 0);
			if(userId!=0){
				BeanChangePhoneNum phoneNum = new BeanChangePhoneNum();
				phoneNum.Id = userId;
				phoneNum.Phone = phoneNumber;
				// Serialises Id and Phone as JSON. getRequestBaseData then wraps that JSON using
				// this context before it becomes the request entity.
				String urlBody = new Gson().toJson(phoneNum);
				try {
					entity = new StringEntity(NetRequestUtils.getRequestBaseData(urlBody,this));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				RequestParams params = new RequestParams();
				params.setBodyEntity(entity);
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://ap2.service-host.example:81/api/User/ModifyUserPhone/", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Both callbacks dismiss the spinner before anything else, whatever the
						// outcome.
						dialog.dismiss();
						Toast.makeText(ChangePhoneActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						// Only the response head is examined. Result decides success; otherwise
						// StatusCode is handed to judgeResponseCode with this activity.
						ResponseBean.ResponseHead responseHead = NetRequestUtils.getResponseHead(responseInfo.result);
						if(responseHead.Result){
							Toast.makeText(ChangePhoneActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
							// 保存到sp中
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("phone", phoneNumber);
							// commit writes synchronously, so the new number is stored before the
							// event is posted and the screen closes.
							editor.commit();
							//通知手机号已修改
							EventBus.getDefault().post(new AnyEventType("PhoneNum"));
							finish();
						}else{
							NetRequestUtils.judgeResponseCode(responseHead.StatusCode, ChangePhoneActivity.this);
						}
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both clickable views share this listener. Back closes without saving; the clear button
		// empties the field, and the text watcher then hides the button.
		switch (v.getId()) {
		case R.id.change_back:
			finish();
			break;
		case R.id.deletBox:
			//清空
			newPhoneNumber.setText("");
			break;
		default:
			break;
		}
	}

}
