/*
 * Starts the system camera with an output file in the app's external pictures folder and delivers
 * the file's path once the photo exists. startCapture records the target file and callback; the
 * host Activity must forward its onActivityResult here, which checks the request, the result and
 * the file, optionally asks the media scanner to index it, then calls onCaptured.
 */
package com.elteren.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 调用系统相机拍照，照片存到外部存储，拍完后通过ICaptureInfo返回文件路径
 */
public class CapturePicUtils {
	/**
	 * Request code given to startActivityForResult and checked when the result comes back.
	 */
	public static final int REQUEST_IMAGE_CAPTURE = 130;
	private Activity activity;
	// 拍完后是否通知媒体库，使照片出现在相册中
	private boolean addToAlbum;
	private File photoFile;
	private ICaptureInfo captureInfo;

	public CapturePicUtils(Activity activity, boolean addToAlbum) {
		this.activity = activity;
		this.addToAlbum = addToAlbum;
	}

	public void startCapture(ICaptureInfo captureInfo) {
		this.captureInfo = captureInfo;
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// The millisecond timestamp gives each capture a new file name.
		photoFile = new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		activity.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled, foreign or fileless results return without any callback.
		if (requestCode != REQUEST_IMAGE_CAPTURE || resultCode != Activity.RESULT_OK
				|| photoFile == null || !photoFile.exists()) {
			return;
		}
		if (addToAlbum) {
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoFile)));
		}
		captureInfo.onCaptured(photoFile.getAbsolutePath());
	}

	public interface ICaptureInfo {
		void onCaptured(String path);
	}
}
