/*
 * Decodes local image files at a reduced power-of-two sample size and turns them into JPEG bytes
 * for upload.
 */
package com.elteren.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 从本地文件按尺寸取样读取图片，避免大图占满内存
 */
public class ImageUtils {

	private static final int REQ_WIDTH = 720;
	private static final int REQ_HEIGHT = 1280;

	/** 读取图片并压缩为JPEG字节；路径为空或不是图片时返回null */
	public static byte[] decodeBitmap(String path) {
		Bitmap bitmap = decodeSampledBitmapFromResource(path);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return baos.toByteArray();
	}

	/** 按不超过720x1280的尺寸取样解码图片文件；失败返回null */
	public static Bitmap decodeSampledBitmapFromResource(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A missing or non-image file leaves the dimensions non-positive.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Example: 4000x3000 doubles to 2 and then 4; at 8, 500<720 and 375<1280, so sampling 4
		// decodes to about 1000x750.
		while (options.outWidth / (sample * 2) >= REQ_WIDTH
				|| options.outHeight / (sample * 2) >= REQ_HEIGHT) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
