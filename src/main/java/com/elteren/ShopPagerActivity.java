/*
 * Shows a full-screen, swipeable gallery of images whose paths arrive in the launching intent,
 * opening at the position passed along with them. One ImageView per path is built up front and
 * loaded through the xUtils BitmapUtils. A small PagerAdapter adds and removes those same views,
 * and tapping any image closes the screen.
 */
package com.elteren;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class ShopPagerActivity extends FragmentActivity{
	private ViewPager pager;
	private ArrayList<ImageView> list;
	private pagerAdapter adapter;
	private BitmapUtils utils;
	private ArrayList<String> mList;
	private int positon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pager);
		pager = (ViewPager) findViewById(R.id.image_pager);
		utils = new BitmapUtils(this);
		mList = getIntent().getStringArrayListExtra("listPath");
		// 100 serves as a marker for a missing position extra; when it is seen, no pager is built
		// and the screen stays empty.
		positon = getIntent().getIntExtra("position", 100);
		Log.i("tag", positon+"hhh");
		if (positon!=100) {
			initPager();
		}
	}

	public void initPager() {
		list = new ArrayList<ImageView>();
		for (int i = 0; i < mList.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			utils.display(imageView, mList.get(i));
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			list.add(imageView);
		}
		adapter = new pagerAdapter();
		pager.setAdapter(adapter);
		// This is applied after the adapter is set so the pager can jump straight to the chosen
		// image; for example, position 2 opens on the third path.
		pager.setCurrentItem(positon);
	}

	public class pagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the ImageViews themselves, so instantiateItem returns the view and this
			// identity test matches it.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return (CharSequence) list.get(position);
		}

	}
}
