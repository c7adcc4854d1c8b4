/*
 * Full-screen image viewer. It takes a starting position and a serializable list of picture models
 * from the intent, and builds one ImageView per picture, loaded through xUtils BitmapUtils. The
 * views are shown in a ViewPager that opens at the given position. Tapping any image closes the
 * viewer and posts an AnyEventType("finish") on the default EventBus, and key presses are not
 * passed to the default handling.
 */
package com.elteren;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.elteren.bean.AnyEventType;
import com.elteren.bean.CRM_SupplyAndDemand_Content_PicturesModel;
import com.lidroid.xutils.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PagerActivity extends FragmentActivity {

	private ArrayList<CRM_SupplyAndDemand_Content_PicturesModel> mList;
	private pagerAdapter adapter;
	private ViewPager pager;
	private BitmapUtils utils;
	private ArrayList<ImageView> list;
	private int poositon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pager);
		
		pager = (ViewPager) findViewById(R.id.image_pager);
		utils = new BitmapUtils(PagerActivity.this);
		//获取标志位和数据源
		poositon = getIntent().getIntExtra("position", -1);
		mList = (ArrayList<CRM_SupplyAndDemand_Content_PicturesModel>) getIntent().getSerializableExtra("mList");
		if (poositon!=-1) {
			initPager();
		}
	}

	/**
	 * 创建viewpgaer铺设数据
	 */
	public void initPager() {
		list = new ArrayList<ImageView>();
		// All image views are created up front, and the adapter hands out these same instances
		// instead of inflating pages.
		for (int i = 0; i < mList.size(); i++) {
			ImageView imageView = new ImageView(PagerActivity.this);
			utils.display(imageView, mList.get(i).ImgLink);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
					// finish() only schedules closing, so the event is still posted to subscribers
					// afterwards.
					EventBus.getDefault().post(new AnyEventType("finish"));
				}
			});
			list.add(imageView);
		}
		adapter = new pagerAdapter();
		pager.setAdapter(adapter);
		pager.setCurrentItem(poositon);
	}
	

	public class pagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position,Object object) {
			((ViewPager)container).removeView(list.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager)container).addView(list.get(position));
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the view itself as the
			// page key.
			return view==object;
		}

		@Override
		public int getItemPosition(Object object) {
			// The inherited result is POSITION_UNCHANGED, so existing pages are never rebuilt
			// after notifyDataSetChanged.
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return (CharSequence) (Object) list.get(position);
		}
	}

	/**
	 * 屏蔽返回键
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Because super.onKeyDown is never called, the Activity's default key handling, including
		// back, does not start. Tapping an image is then the way out.
		return false;
	}

}
