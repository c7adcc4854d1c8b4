/*
 * Creates a new ImageView for each page, loads the URL at that position into it through the shared
 * ImageLoader, and removes the view when the pager destroys the page. Tapping an image finishes
 * the host when the context is an Activity.
 */
package com.elteren.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elteren.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 查看大图：每页一张网络图片，点击图片关闭预览。
 */
public class MyPagerAdapter extends PagerAdapter {

	private List<String> list;
	private Context context;
	private ImageLoader loader;

	public MyPagerAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
		loader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null URL list gives no pages.
		return list != null ? list.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		ImageLoaderUtils.loadImageWithoutListner(loader, list.get(position), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With any other kind of context, a tap does nothing.
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Each page has its own view, so removal needs no page check, unlike the shared views in
		// ImagePagerAdapter.
		container.removeView((View) object);
	}
}
