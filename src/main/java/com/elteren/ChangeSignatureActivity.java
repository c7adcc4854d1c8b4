/*
 * Lets the user edit the personal signature stored under "Autograph" in the "elteRen" preferences.
 * initView prefills the EditText and prepares the progress dialog. setListener makes the soft
 * keyboard's Done action call changePhone, which here submits the signature. Non-empty text is
 * POSTed with the saved userId as an encoded BeanAutograph. On a successful response head, the
 * text is saved locally, AnyEventType("Autograph") is posted on the default EventBus and the
 * screen closes.
 */
package com.elteren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.bean.AnyEventType;
import com.elteren.bean.BeanAutograph;
import com.elteren.bean.ResponseBean;
import com.elteren.utils.NetRequestUtils;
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

/**修改个性签名**/
public class ChangeSignatureActivity extends Activity implements View.OnClickListener{
	/**
	 * Assigned in initView, which onCreate calls before any listener exists, so changePhone always
	 * finds it set.
	 */
	private SharedPreferences sp;
	private ProgressDialog dialog; // 加载对话框
	
	@ViewInject(R.id.change_back)
	private TextView change_back;

	
	@ViewInject(R.id.newSingnatrue)
	private EditText newSingnatrue;

	private ChangeSignatureActivity activity;
	/**
	 * Request body built in changePhone from the wrapped BeanAutograph JSON.
	 */
	private StringEntity entity;
	private HttpUtils httpUtils = new HttpUtils();
	private Gson gson = new Gson();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_signature);
		ViewUtils.inject(this);
		activity = this;
		// initView must run before setListener, because the Done action reaches changePhone, which
		// uses sp and dialog.
		initView();// 获取本地保存的个性签名设置到界面
		// 设置监听器
		setListener();
	}

	private void initView() {
		sp = getSharedPreferences("elteRen", Context.MODE_PRIVATE);
		//设置原来签名
		newSingnatrue.setText(sp.getString("Autograph", ""));
		//初始化对话框
		dialog = new ProgressDialog(this);               
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
		dialog.setMessage("正在修改个性签名....");    
		dialog.setIndeterminate(false);	
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		//监听
		change_back.setOnClickListener(this);
		//监听edititext的键盘响应
		newSingnatrue.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only IME_ACTION_DONE submits. Returning true marks it handled so the TextView
				// skips its own default handling; every other action returns false and keeps its
				// default behaviour.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					changePhone();// 发送请求
					return true;
				}
				return false;
			}
		});
	}

	/**修改个性签名**/
	private void changePhone() {
		//获取edititext中输入的签名
		final String newSig = newSingnatrue.getText().toString();
		// TextUtils.isEmpty is false for any non-empty string, so a signature made only of spaces
		// is still sent.
		if(!TextUtils.isEmpty(newSig)){
			//加载对话框
			dialog.show();
			// 0 means no userId was saved, and then no request is made.
			int userId = sp.getInt("userId", 0);
			if(userId!=0){
				BeanAutograph autograph = new BeanAutograph();
				autograph.Id = userId;
				autograph.Autograph = newSig;
				String urlBody = new Gson().toJson(autograph);
				// Logs the full JSON body, signature text and user id included, under the tag
				// "tag".
				Log.i("tag",urlBody);
				try {
					entity = new StringEntity(NetRequestUtils.getRequestBaseData(urlBody,this));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				RequestParams params = new RequestParams();
				params.setBodyEntity(entity);
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://ap2.service-host.example:81/api/User/ModifyUserAutograph/", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						Toast.makeText(ChangeSignatureActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						ResponseBean.ResponseHead responseHead = NetRequestUtils.getResponseHead(responseInfo.result);
						Log.i("tag",responseHead.toString());
						// Result alone decides success; a failed head passes StatusCode to
						// judgeResponseCode.
						if(responseHead.Result){
							// 保存到sp中
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("Autograph", newSig);
							// The synchronous commit stores the signature before the event is
							// posted, so the new value is already saved when the event goes out.
							editor.commit();
							
							Toast.makeText(ChangeSignatureActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
							//通知个性签名已修改
							EventBus.getDefault().post(new AnyEventType("Autograph"));
							finish();
						}else{
							NetRequestUtils.judgeResponseCode(responseHead.StatusCode, ChangeSignatureActivity.this);
						}
					}
				});
			}

		}else{
			// Shown instead of sending when the field is empty.
			Toast.makeText(this, "请输入您的个性签名", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back view is registered here; it closes the screen without saving.
		switch (v.getId()) {
		case R.id.change_back:
			finish();
			break;
		default:
			break;
		}
	}

}
