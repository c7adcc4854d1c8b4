/*
 * Opens the intent's "url" in a WebView with JavaScript enabled. The page is titled as parameter
 * configuration when the URL contains "ConfigList" and as car pictures otherwise.
 */
package com.elteren;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 车辆页中的图片页、参数配置页：打开 UserdCarWeb 传来的 "url"。
 */
public class NewCarPictureActivity extends Activity implements View.OnClickListener {

	private WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jump_web);
		String url = getIntent().getStringExtra("url");
		TextView title = (TextView) findViewById(R.id.title);
		// A missing url gets the car pictures title.
		title.setText(url != null && url.contains("ConfigList") ? "参数配置" : "车辆图片");
		findViewById(R.id.back).setOnClickListener(this);
		web = (WebView) findViewById(R.id.jump_web);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// an outside browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// The system back key walks back through the page history first and leaves the screen only
		// when no history is left.
		if (web.canGoBack()) {
			web.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// The top-bar back button closes the screen at once, without walking back through page
		// history.
		finish();
	}
}
