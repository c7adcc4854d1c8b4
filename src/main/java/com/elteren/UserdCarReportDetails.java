/*
 * Shows a web page whose address and title arrive as the "url" and "name" intent extras, with
 * JavaScript and DOM storage enabled. onCreate reads the extras before initView, because bindViews
 * puts the name into the title bar and initView loads the url. The hardware back key steps back
 * through the page history while there is any, and the title bar's back view closes the screen.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elteren.application.BaseApplication;
import com.elteren.bean.PublicUrl;

// 评估详情
public class UserdCarReportDetails extends Activity implements View.OnClickListener {

	private WebView web;
	private BaseApplication baseApplication;

	private TextView mTitle, mBack, mCommit;
	private RelativeLayout mTitlebar;

	private Intent intent;

	private String checkurl;

	private PublicUrl newPublicUrl;

	private ImageView mPublish;
	private int type;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 或者写在styles.xml中
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_report_details);
		intent = getIntent();
		checkurl = intent.getStringExtra("url");
		type = intent.getIntExtra("type", 0);
		name = intent.getStringExtra("name");
		initView();

	}

	private void bindViews() {
		mTitlebar = (RelativeLayout) findViewById(R.id.titlebar);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(name);
		mBack = (TextView) findViewById(R.id.back);
		mCommit = (TextView) findViewById(R.id.commit);
		mPublish = (ImageView) findViewById(R.id.publish);
		web = (WebView) findViewById(R.id.jump_web);
	}

	public void initView() {
		bindViews();

		baseApplication = (BaseApplication) getApplication();

		newPublicUrl = BaseApplication.publicUrl;

		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		web.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
		// another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(checkurl);
		setListner();
	}

	public void setListner() {
		web.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half is handled, so one press goes back one page; returning
				// false when there is no history lets the activity handle back and close.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
						web.goBack();// 返回前一个页面
						return true;
					}
				}
				return false;
			}
		});

		mBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}

	}

	class myWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				if (url.equals(checkurl)) {
					view.stopLoading();
				}
			} catch (Exception e) {
			}
			return false;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			String returnUrl = view.getUrl();
			if (returnUrl != null && returnUrl.indexOf("access_token") != -1) {
				view.clearView();
			}
		}
	}

}
