/*
 * Runs the splash screen: it reads the installed version, then either fades the layout in or, with
 * no network, shows a dialog whose buttons both close the activity. When the fade ends, initView
 * reads a stored first-run flag and posts a delayed message. The handler turns that message into a
 * jump to the guide or the main screen. Tapping the image clears the fade listener and any queued
 * message, then goes home at once. updateVersion compares the server version with the installed
 * one and either continues to the fade or offers a download dialog.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.elteren.bean.ResponseBean;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.NetUtils;
import com.elteren.utils.UpdateManager;
import com.elteren.view.Dialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {
	private HttpUtils utils;
	private String name;
	private int mycode;
	private StringEntity entity;
	private UpdateManager mUpdateManager;
	/**
	 * Wait in milliseconds between the end of the fade and the navigation message, so a normal
	 * launch takes about two seconds (1000 fade plus 1000 delay).
	 */
	private static final long SPLASH_DELAY_MILLS = 1000;
	private static final String SHAREDPREFERENCE_NAME = "first_pref";
	/**
	 * GO_HOME and Go_GUIDE are message "what" codes; they must differ so handleMessage can tell
	 * the two destinations apart.
	 */
	private static final int GO_HOME = 1000;
	private static final int Go_GUIDE = 1001;
	View view;
	private AlphaAnimation start_anima;
	private ImageView image;
	private boolean isFirstIn = false;
	/**
	 * Created during field setup on the UI thread, so the no-argument Handler binds to that
	 * thread's looper and goHome or goGuid run there; unknown "what" codes are ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case Go_GUIDE:
				goGuid();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Kept in a field so initData can fade the whole root view, not just the image.
		view=View.inflate(this, R.layout.activity_flash, null);
		setContentView(view);
		image=(ImageView) findViewById(R.id.image);

		// 获取版本信息
		getCode();
		// Must exist before updateVersion sends its request.
		utils=new HttpUtils();
		// Only the connected branch ever reaches navigation; the other ends in a dialog that
		// finishes the activity.
		if(NetUtils.isNetworkConnected(this)){
			Log.i("tag", "有网");
			initData();
		}else{
			Log.i("tag", "没网");
			showNetDialog();
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击直接进入主页，不再留下动画结束后或延时的跳转
				if (start_anima != null) start_anima.setAnimationListener(null);
				// Passing null drops every pending message, so a GO_HOME or Go_GUIDE already
				// queued by initView cannot open a second screen after this tap.
				mHandler.removeCallbacksAndMessages(null);
				goHome();
			}
		});
	}

	// 获取版本信息
	public void getCode() {
		// If NameNotFoundException is thrown, name stays null and mycode stays 0, so any server
		// version above 0 counts as newer.
		PackageManager manager = getApplicationContext().getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(
					getApplicationContext().getPackageName(), 0);
			name = info.versionName;
			mycode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	// 版本查询获取信息并判断是否需要更新
		public void updateVersion() {
			String jsonRequest = "{\"OsType\": \"2\"}";
			
			String eString = NetRequestUtils.getRequestBaseData(jsonRequest, this);
			try {
				// If encoding fails, entity keeps its old value (null on the first call) and that
				// value is still put in params.
				entity = new StringEntity(eString);
				} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				}
				RequestParams params=new RequestParams();
				params.setBodyEntity(entity);
			utils.send(HttpRequest.HttpMethod.POST, "http://api.example:81/Api/GlobalResources/GetLastVersion/",params,
					
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException exception,String data) {
							Log.i("yq", "fail");
							Toast.makeText(getApplicationContext(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result = arg0.result;
							ResponseBean.ResponseHead head = NetRequestUtils.getResponseHead(result);
							// Only status 100 goes on; any other status, or a JSONException below,
							// leaves the splash with no navigation.
							if (head.StatusCode == 100) {
								String data = NetRequestUtils.getResponseData(result);
							
								try {
									JSONObject jb = new JSONObject(data);
									int code = jb.getInt("VerNumber");
									final String path=jb.getString("DownloadPath");
									Log.i("tag", path);
									// Example: installed 5 and server 5 leads to the fade; server
									// 6 leads to the update dialog.
									if (code <= mycode) {
										initData();
									}else{
										showDialog(path);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

					});
		}
		
		public void showNetDialog(){
			Dialog dialog=new Dialog(this, "您当前尚未打开网络", new Dialog.setOnClickListener() {
				
				@Override
				public void setQuXiaoListener() {
					finish();
				}
				
				@Override
				public void setQueRenListener() {
					finish();
				}
			});
			// Not cancelable, so the dialog can only be left through its two buttons, and both
			// finish the activity.
			dialog.setCancelable(false);
			dialog.create().show();
			
		}

		//弹出对话框
		public void showDialog(final String path) {
			// setQuXiaoListener resumes the normal fade and navigation; setQueRenListener hands
			// the path to UpdateManager and schedules no navigation here.
			Dialog dialog=new Dialog(this, "检测到新版本，是否立即更新？", new Dialog.setOnClickListener() {
				
				@Override
				public void setQuXiaoListener() {
					initData();
				}
				
				@Override
				public void setQueRenListener() {
					//弹出更新对话框
					
					mUpdateManager = new UpdateManager(WelcomeActivity.this, path);
					mUpdateManager.showDownloadDialog();
				}
			});
			dialog.create().show();
		}

		private void initData() {

			// Fades from 10% to full opacity over 1000 ms.
			start_anima = new AlphaAnimation(0.1f, 1.0f);
			start_anima.setDuration(1000);
			view.startAnimation(start_anima);
			start_anima.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}
				@Override
				public void onAnimationRepeat(Animation animation) {

				}
				@Override
				public void onAnimationEnd(Animation animation) {
					// Navigation is scheduled only after the fade completes.
					initView();
				}

			});

		}

		private void initView() {
			// A missing "isFirstIn" key reads as true, so a store without the key leads to the
			// guide.
			SharedPreferences preferences = getSharedPreferences(
					SHAREDPREFERENCE_NAME, MODE_PRIVATE);
			// 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
			isFirstIn = preferences.getBoolean("isFirstIn", true);
			// 判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
			if (!isFirstIn) {
				// 延迟1秒，跳转界面
				mHandler.sendEmptyMessageDelayed(GO_HOME,
						SPLASH_DELAY_MILLS);
			} else {
	
				mHandler.sendEmptyMessageDelayed(Go_GUIDE,
						SPLASH_DELAY_MILLS);
			}
		}
		public void goGuid(){
			Intent i = new Intent(WelcomeActivity.this, GuideActivity.class);
			startActivity(i);
			finish();
		}
		public void goHome(){
			Intent i = new Intent(WelcomeActivity.this, MainActivity.class);
			startActivity(i);
			finish();
		}
		// 屏蔽所有按键
		@Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Returning true consumes every key, including back, so the screen can only be left by
	        // the image tap, a dialog button or the scheduled jump.
	        return true;
	    }
}
