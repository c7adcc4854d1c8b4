/*
 * Hosts a web page in a WebView with a title bar, taking the address, title and a type code from
 * the launching intent. A progress dialog follows page loading and is dismissed at 100 percent.
 * For type 5, tapped links open a separate CarQuanWeb screen. For other types, links load in
 * place, and a counter decides whether back goes back in history or closes the screen.
 */
package com.elteren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ShouYeWeb extends Activity implements View.OnClickListener{
	
	private RelativeLayout mTitlebar;
	private TextView mTitle;
	private TextView mBack;
	private TextView mCommit;
	private ImageView mPublish;
	 private Intent intent;
	 private String url;
	 private WebView web;
	 private ProgressDialog dialog;
	 private String name;
	 private int type;
	 private String clickUrl;
	 /**
	  * Starts from the shuouyevptag extra and grows by one for each in-place navigation; back
	  * handling finishes the activity when it equals 1.
	  */
	 private int tag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jump_web);
		 intent = getIntent();
		 dialog = new ProgressDialog(this);
		 url = intent.getStringExtra("url");
		 type=intent.getIntExtra("type", 0);
		 name = intent.getStringExtra("name");
		 tag= intent.getIntExtra("shuouyevptag", 0);
		initView();
	}
	private void bindViews() {
		mTitlebar = (RelativeLayout)findViewById(R.id.titlebar);
		mTitle = (TextView)findViewById(R.id.title);
		if (type==5) {
			mTitle.setText("新车推荐");
		}
		if (type==9) {
			mTitle.setText("我要买车");
		}
		// The name extra is set last, so it is the title that remains shown whatever the type.
		mTitle.setText(name);
		mBack = (TextView)findViewById(R.id.back);
		mCommit = (TextView)findViewById(R.id.commit);
		mPublish = (ImageView)findViewById(R.id.publish);
		web = (WebView) findViewById(R.id.jump_web);
	}
	public void initView(){
		bindViews();
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		web.getSettings().setDomStorageEnabled(true);
		web.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
					dialog.setMessage("正在加载中.....");
					dialog.setIndeterminate(true);
					dialog.setCancelable(true);
					dialog.show();
				if (newProgress==100) {
					dialog.dismiss();
				}
			}
		});
		web.loadUrl(url);
		web.setWebViewClient(new myWebViewClient());
		setListner();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Clearing the last opened link on return lets the same link open CarQuanWeb again after
		// coming back.
		clickUrl=null;
	}
	public void setListner(){
		 web.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction()==KeyEvent.ACTION_DOWN) {
						if (keyCode==KeyEvent.KEYCODE_BACK) {
							// The key is consumed only when there is history; otherwise false lets
							// the activity's normal back handling close the screen.
							if (web.canGoBack()) {
								if (tag==1) {
									finish();
								}else {
									if(web.canGoBack()) {
										web.goBack();
									} else {
										finish();
									}
								}
								return true;
							} 
						}
					}
					return false;
				}
			});
		mBack.setOnClickListener(this);
	}
	class myWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (type==5) {
				WebView.HitTestResult result = view.getHitTestResult();
				int hitType = result.getType();
				// 链接以外的点击交给WebView自行处理
				if (hitType ==WebView.HitTestResult.SRC_ANCHOR_TYPE||hitType==WebView.HitTestResult.UNKNOWN_TYPE) {
					return false;
				}
				// Skips a repeat of the same address, so repeated loading callbacks for one tap
				// start CarQuanWeb only once until onResume resets clickUrl.
				if (clickUrl==null||!clickUrl.equals(url)) {
					Intent intent= new Intent(ShouYeWeb.this, CarQuanWeb.class);
					intent.putExtra("type", type);
					intent.putExtra("url", url);
					intent.putExtra("name", "新车推荐");
					 clickUrl =url;
					startActivity(intent);
				}
				return true;
			}
			// Example: with tag starting at 0, the first in-place load makes it 1, so pressing
			// back then finishes instead of stepping back a page.
			tag++;
			view.loadUrl(url);//在当前的webview中跳转到新的url
			return true;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (tag==1) {
				finish();
			}else {
				if(web.canGoBack()) {
					web.goBack();
				} else {
					finish();
				}
			}
			break;

		default:
			break;
		}
	}
	
}
