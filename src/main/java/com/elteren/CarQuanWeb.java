/*
 * Shows a web page in a WebView, taking its url and title from the launching Intent's "url" and
 * "name" extras. When the "type" extra is 5, a call icon appears in the title bar, and tapping it
 * opens the dialer with the phone number held in BaseApplication.publicUrl. JavaScript,
 * script-opened windows and DOM storage are enabled before the page loads, and followed links stay
 * in the same WebView. The back key and the back view both close the activity instead of stepping
 * back through web history.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elteren.application.BaseApplication;
import com.elteren.bean.PublicUrl;

public class CarQuanWeb extends Activity implements View.OnClickListener{
	private TextView mTitle;
	private TextView mBack;
	private TextView mCommit;
	private ImageView mPublish;
	private RelativeLayout mTitlebar;
	private WebView web;
	private String url;
	private Intent intent;
	private String name;
	private int type;
	private String phoneNum;
	private BaseApplication baseApplication;
	private PublicUrl publicUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jump_web);
		
		intent = getIntent();
		// Without the extra, type is 0 and the call icon keeps its layout visibility.
		type = intent.getIntExtra("type", 0);
		name = intent.getStringExtra("name");
		url = intent.getStringExtra("url");
		Log.i("tag", "点击过来的地址"+url);
		Log.i("tag", "点击过来的name"+name);
		initView();
	}
	private void bindViews() {
		baseApplication = (BaseApplication) getApplication();
		// Read once from the static BaseApplication.publicUrl when views are bound, not through
		// the baseApplication instance cast above.
		phoneNum = BaseApplication.publicUrl.Phone;
		mTitlebar = (RelativeLayout) findViewById(R.id.titlebar);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(name);
		mBack = (TextView) findViewById(R.id.back);
		mCommit = (TextView) findViewById(R.id.commit);
		mPublish = (ImageView) findViewById(R.id.publish);
		if (type == 5) {
			mPublish.setVisibility(View.VISIBLE);
			mPublish.setImageResource(R.drawable.call_01);
		}
		web = (WebView) findViewById(R.id.jump_web);
		
	}
	public void initView(){
		bindViews();
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		web.getSettings().setDomStorageEnabled(true);
		web.loadUrl(url);
		web.setWebViewClient(new myWebViewClient());
		setListner();
	}
	// Keeps link navigation inside this WebView
	class myWebViewClient extends WebViewClient
	{
         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url)
         {
              // Returning true cancels the WebView's default handling, so this loadUrl call is
              // what performs the navigation.
              view.loadUrl(url);
              return true;
         }
	}
     public void setListner(){
         web.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down event finishes the activity, so one press closes it once;
				// returning false lets the event continue to other handlers.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						finish();
					}
				}
				return false;
			}
		});
         mBack.setOnClickListener(this);
         mPublish.setOnClickListener(this);
     }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.publish:
			String callNum = "tel:"+phoneNum;
			// ACTION_DIAL fills the number into the dialer without placing the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(callNum));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
}
