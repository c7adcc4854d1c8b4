/*
 * Collects a feedback title and message and posts them, with the user's id, name and the current
 * time, through xUtils HttpUtils. ViewUtils.inject fills the @ViewInject fields from the layout,
 * so it runs after setContentView and before any field is used. A text watcher keeps a "n/140"
 * counter in step with the content field. On submit the title must be non-empty and shorter than
 * 20 characters. A valid bean is serialized with Gson, passed through NetRequestUtils and sent as
 * the POST body; a successful response closes the page.
 */
package com.elteren;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.bean.ResponseBean;
import com.elteren.bean.SuggestionBean;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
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
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.entity.StringEntity;

/**
 * 意见反馈页面类
 */
public class SuggestionActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.suggestion_back)
	private TextView suggestion_back;
	@ViewInject(R.id.suggestion_submit)
	private Button suggestion_submit;
	@ViewInject(R.id.suggestion_title)
	private TextView suggestion_title;
	@ViewInject(R.id.suggestion_content)
	private TextView suggestion_content;
	@ViewInject(R.id.suggestion_number)
	private TextView suggestion_textNumber;

	private HttpUtils http = new HttpUtils();
	private Gson gson = new Gson();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_suggestion);
		
		// The injected view fields are null until this call, so every listener setup must follow
		// it.
		ViewUtils.inject(this);
		
		// Moving focus onto the back view at start-up means neither text field starts out holding
		// focus.
		suggestion_back.setFocusable(true);
		suggestion_back.setFocusableInTouchMode(true);
		suggestion_back.requestFocus();
		suggestion_back.setOnClickListener(this);
		suggestion_submit.setOnClickListener(this);
		
		suggestion_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter only reports length, e.g. 12 characters shows "12/140"; no limit is
				// enforced here.
				suggestion_textNumber.setText(s.length()+"/140");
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
	@Override
	public void onClick(View v) {
		// Only the back and submit ids are handled; any other id does nothing.
		switch(v.getId()){
		case R.id.suggestion_back:
			finish();
			break;
		case R.id.suggestion_submit:
			submitInfo();
			break;
		}
		
	}
	private void submitInfo() {
		SuggestionBean bean = new SuggestionBean();
		//获取当前时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String addTime = formatter.format(curDate);
		//set提交的值
		bean.AddTime = addTime;
		String content = suggestion_content.getText().toString();
		// Empty content leaves bean.Content at whatever value SuggestionBean gives it by default.
		if(!content.equals("")){
			bean.Content = content;
		}
		
		String title = suggestion_title.getText().toString();
		// A title of 19 characters passes, one of 20 is rejected, and an empty title is rejected
		// as well.
		if(!TextUtils.isEmpty(title)&&title.length()<20){
			bean.Title = title;
			bean.Id = 0;
			bean.UserID = SPUtils.getUserId(this);
			bean.UserName = SPUtils.getUserName(this);
			StringEntity entity = null;
			try {
				String json = gson.toJson(bean);
			    String requestBody = NetRequestUtils.getRequestBaseData(json,SuggestionActivity.this);
				entity = new StringEntity(requestBody);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The whole request travels as the raw body entity, with no form parameters.
			RequestParams params = new RequestParams();  
			params.setBodyEntity(entity); 
			http.send(HttpRequest.HttpMethod.POST, "http://api.example:81/api/GlobalResources/PostAddFeedBack", params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i("yq", "fail");
					// On network failure the page stays open with the user's input intact.
					Toast.makeText(SuggestionActivity.this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					ResponseBean.ResponseHead responseHead = NetRequestUtils.getResponseHead(result);
					// A true Result closes the page; otherwise the StatusCode goes to
					// NetRequestUtils.judgeResponseCode and the page remains.
					if(responseHead.Result){
						Toast.makeText(SuggestionActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
						//提交成功后，跳转到上一个页面
						finish();
					}else{
						//判断返回的statucode，并且显示相应的信息
						NetRequestUtils.judgeResponseCode(responseHead.StatusCode, SuggestionActivity.this);
					}
				}
				
			});
		}else{
			// Nothing is sent for an invalid title; only the title field is cleared, and the
			// content is kept.
			Toast.makeText(getApplicationContext(), "您输入的标题不符合规范，请重新输入", Toast.LENGTH_SHORT).show();
			suggestion_title.setText("");
		}
	}
}
