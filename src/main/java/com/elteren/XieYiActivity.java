/*
 * Shows the user agreement: xUtils injects the title and back views, back closes the screen, and a
 * WebView loads the agreement URL held in BaseApplication.publicUrl.
 */
package com.elteren;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.elteren.application.BaseApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class XieYiActivity extends FragmentActivity{

	private WebView webView;
	private BaseApplication application;
	@ViewInject(R.id.back)
	private TextView back;
	@ViewInject(R.id.title)
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xieyi);
		// Must follow setContentView so the annotated views resolve, and must come before title
		// and back are used.
		ViewUtils.inject(this);
		title.setText("示例平台用户协议");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		application=(BaseApplication) this.getApplication();
		webView=(WebView) findViewById(R.id.web_xieyi);
		webView.loadUrl(BaseApplication.publicUrl.UserProtocolURL);
	}
}
