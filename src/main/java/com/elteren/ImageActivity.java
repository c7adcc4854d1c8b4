/*
 * Shows a list of image paths, taken from the intent extra "listPath", in a swipeable ViewPager
 * that opens at the extra "position" (default 0).
 */
package com.elteren;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.elteren.adapter.MyPagerAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class ImageActivity extends Activity {
	/**
	 * Filled by ViewUtils.inject, which must run after setContentView and before initView uses the
	 * pager.
	 */
	@ViewInject(R.id.imag_iv)
    private ViewPager imag_iv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imag_activity);
		ViewUtils.inject(this); 
		initView();
		
		
	}

	private void initView() {
		ArrayList<String> strings = getIntent().getStringArrayListExtra("listPath");
		int postion = getIntent().getIntExtra("position", 0);
		// ViewPager raises any limit below 1 to 1, so one neighbouring page on each side stays
		// loaded.
		imag_iv.setOffscreenPageLimit(0);
		MyPagerAdapter myPagerAdapter=new MyPagerAdapter(strings,this);
		imag_iv.setAdapter(myPagerAdapter);
		imag_iv.setCurrentItem(postion);
	}

}
