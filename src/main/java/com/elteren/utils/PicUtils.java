/*
 * Reads the rotation from a photo's EXIF orientation tag and rotates bitmaps by a degree value.
 * readPictureDegree's result can be passed straight to rotateBitmapByDegree. The last two methods
 * only forward to CommonUtils.
 */
package com.elteren.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * 照片方向的读取与旋转
 */
public class PicUtils {

	/** 读取照片EXIF中的旋转角度（0、90、180、270） */
	public static int readPictureDegree(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Any other tag value, including mirrored orientations or a missing tag, gives 0, as
			// does any read failure.
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/** 将图片按角度旋转，角度为0或图片为空时原样返回 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		// Multiples of 360, including 0 and -360, return the same instance. Negative degrees
		// rotate counter-clockwise.
		if (bm == null || degree % 360 == 0) {
			return bm;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Returns a new filtered bitmap and leaves bm itself as it is.
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	public static byte[] bitmap2Bytes(Bitmap bm) {
		return CommonUtils.bitmap2Bytes(bm);
	}

	public static Bitmap scaleImg(Bitmap bm, int w, int h) {
		return CommonUtils.scaleImg(bm, w, h);
	}
}
