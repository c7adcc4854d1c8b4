/*
 * Shows a list of image locations received through the launching Intent as swipeable full-screen
 * pages, opening at the page given by the "id" extra. onCreate reads the extras and builds the
 * pager only under the size check below. initPager creates one ImageView per entry, has
 * BitmapUtils load each one into it, and hands the shared imageViews list to the inner adapter,
 * which adds and removes those same views as pages.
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

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class InfoPagerActivity extends FragmentActivity
{
	private ViewPager pager;
	private BitmapUtils utils;
	private int id;
	private pagerAdapter adapter;
	private ArrayList<String> list = new ArrayList<String>();
	private ArrayList<ImageView> imageViews = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_pager);

		pager = (ViewPager) findViewById(R.id.image_pager);
		utils = new BitmapUtils(this);
		// 3 is the fallback when no "id" extra is set, and the check below then leaves the pager
		// empty.
		id = getIntent().getIntExtra("id", 3);
		list = getIntent().getStringArrayListExtra("list");

		// The pager is filled only when an id other than 3 was passed and exactly three entries
		// came in; otherwise imageViews stays empty and the back key keeps its normal behaviour.
		if (id != 3 && list.size() == 3)
			initPager();

	}

	public void initPager()
	{
		for (int i = 0; i < list.size(); i++)
		{
			ImageView ima = new ImageView(this);
			utils.display(ima, list.get(i));
			// Tapping any image closes the activity.
			ima.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
			imageViews.add(ima);
		}
		adapter = new pagerAdapter();
		pager.setAdapter(adapter);
		// Runs after setAdapter so the pager has pages to select, e.g. id 2 opens on the third
		// image.
		pager.setCurrentItem(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Activity's default key handling is skipped while images are shown, so tapping an image
		// is the way out.
		if (imageViews.isEmpty())
			return super.onKeyDown(keyCode, event);
		return false;
	}

	public class pagerAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{
			return imageViews.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			((ViewPager) container).removeView(imageViews.get(position));
		}

		/**
		 * Pages reuse the prebuilt views rather than creating new ones, and returning the view
		 * itself is what lets isViewFromObject match by identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public int getItemPosition(Object object)
		{
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return (CharSequence) imageViews.get(position);
		}
	}

}
