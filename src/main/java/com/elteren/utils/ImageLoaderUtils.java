/*
 * Displays remote images with one shared option set and clears the loader's caches.
 */
package com.elteren.utils;

import android.widget.ImageView;

import com.elteren.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Universal Image Loader的显示和清缓存
 */
public class ImageLoaderUtils {

	/**
	 * Shows pic_box when a load fails or the url is null or empty, and caches images in memory and
	 * on disk.
	 */
	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.pic_box).showImageForEmptyUri(R.drawable.pic_box)
			.cacheInMemory(true).cacheOnDisk(true).build();

	/** 显示网络图片，不需要加载监听 */
	public static void loadImageWithoutListner(ImageLoader loader, String url, ImageView iv) {
		loader.displayImage(url, iv, OPTIONS);
	}

	/** 清除内存和磁盘缓存 */
	public static void clear(ImageLoader loader) {
		// Clears both the memory and the disk caches.
		loader.clearMemoryCache();
		loader.clearDiskCache();
	}
}
