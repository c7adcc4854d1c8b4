/*
 * Loads the news page given by BaseApplication.publicUrl into a WebView with JavaScript and DOM
 * storage enabled. Both script calls and link taps are routed into CarQuanScriptInterface, which
 * opens the articles.
 */
package com.elteren.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elteren.R;
import com.elteren.application.BaseApplication;
import com.elteren.tools.CarQuanScriptInterface;

/**
 * 车圈：显示车圈网页，点开的文章在ShouYeWeb中打开
 */
public class CarQuanFrg extends Fragment {

	private WebView web;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_carquan, null);
		web = (WebView) view.findViewById(R.id.carquan_web);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setDomStorageEnabled(true);
		// 网页的脚本调用Android.showCarQuan()打开新闻详情
		web.addJavascriptInterface(new CarQuanScriptInterface(getActivity(), BaseApplication.publicUrl.NewsInfoURL),
				"Android");
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link tap goes to the interface with the tapped URL. Returning true stops
				// the WebView from navigating away itself.
				new CarQuanScriptInterface(getActivity(), url).showCarQuan();
				return true;
			}
		});
		web.loadUrl(BaseApplication.publicUrl.NewsURL);
		return view;
	}
}
