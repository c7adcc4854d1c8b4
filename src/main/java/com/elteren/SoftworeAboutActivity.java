/*
 * Shows an about screen with a back button, a version-check row and a row that opens
 * XieYiActivity, with views bound by xUtils annotation injection. On creation it reads the
 * installed versionCode. Tapping the check row posts an OS type request to a version endpoint and
 * compares the returned VerNumber with that code. A newer server version raises a confirm dialog
 * whose confirm action hands the download path to UpdateManager; otherwise, or when the server
 * reports an error, a toast explains the outcome.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.bean.ResponseBean;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.UpdateManager;
import com.elteren.view.Dialog;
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
import org.json.JSONException;
import org.json.JSONObject;

public class SoftworeAboutActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.back)
	private TextView back;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.setting_cleanCache)
	private RelativeLayout update;
	@ViewInject(R.id.setting_d)
	private RelativeLayout setting_d;

	private StringEntity entity;
	private HttpUtils utils;
	private int mycode;
	private String name;
	private UpdateManager mUpdateManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_softwareabout);
		// Injection has to run after setContentView and before any annotated field is used, as the
		// click listeners below are.
		ViewUtils. inject(this);
		utils = new HttpUtils();
		title.setText("关于");
		back.setOnClickListener(this);
		update.setOnClickListener(this);
		setting_d.setOnClickListener(this);
		getCode();
	}
	public void getCode(){
		PackageManager manager = getApplicationContext().getPackageManager();
		PackageInfo info;
		try {
			// If the package lookup fails, mycode keeps its default of 0.
			info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
			name = info.versionName;
			mycode = info.versionCode; 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.setting_cleanCache:
			updateVersion();
			break;
		case R.id.setting_d:
			startActivity(new Intent(getApplicationContext(), XieYiActivity.class));
			break;
		}
	}

	public void updateVersion() {
		// The OsType body is wrapped by NetRequestUtils.getRequestBaseData, and the result becomes
		// the POST body entity.
		String jsonRequest= "{\"OsType\": \"2\"}";
		String eString = NetRequestUtils.getRequestBaseData(jsonRequest, this);
		try {
			entity = new StringEntity(eString);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.setBodyEntity(entity);
		utils.send(HttpRequest.HttpMethod.POST, "http://ap2.carapp.example:81/Api/GlobalResources/GetLastVersion/",params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getApplicationContext(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				
				ResponseBean.ResponseHead head = NetRequestUtils.getResponseHead(result);
				// Status code 100 is the only case whose data is parsed; any other code shows the
				// server's message text.
				if (head.StatusCode==100) {
					String json = NetRequestUtils.getResponseData(result);
					try {
						JSONObject object = new JSONObject(json);
						int code = object.getInt("VerNumber");
						final String path = object.getString("DownloadPath");
						Log.i("tag", path);
						Log.i("tag", "本版本："+mycode+"    服务器版本："+code);
						// Example: with an installed code of 11, a server code of 12 shows the
						// update dialog, while a server code of 11 or lower only shows the
						// up-to-date toast.
						if (code<=mycode) {
							Toast.makeText(getApplicationContext(), "您当前已经是最新版本", Toast.LENGTH_SHORT).show();
						}else{
							showDialog(path);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(getApplicationContext(), head.Message, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	public void showDialog(final String path){
		Dialog dialog = new Dialog(this, "是否进行版本更新？", new Dialog.setOnClickListener() {
			
			@Override
			public void setQuXiaoListener() {
				
			}
			
			@Override
			public void setQueRenListener() {
				// The manager is created only on confirm, with the download path from the server
				// reply.
				mUpdateManager = new UpdateManager(SoftworeAboutActivity.this, path);
				mUpdateManager.showDownloadDialog();
			}
		});
		dialog.create().show();
	}
}
