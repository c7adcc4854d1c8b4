/*
 * Downloads an APK from apkUrl while showing a progress dialog, then opens the system installer on
 * it. showDownloadDialog builds the dialog on the calling thread and starts a worker thread that
 * runs download. The worker posts progress and the final result back through a main-looper
 * Handler. The dialog's cancel button sets interceptFlag, which the copy loop checks before each
 * read.
 */
package com.elteren.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：显示下载进度框，下载新版本安装包，下完后打开安装
 */
public class UpdateManager {

	private final Context mContext;
	private final String apkUrl;
	/**
	 * Bound to the main looper, so progress and result updates touch views on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ProgressBar mProgress;
	private Dialog downloadDialog;
	/**
	 * Written on the UI thread and read by the download thread; volatile makes the write visible
	 * there.
	 */
	private volatile boolean interceptFlag;

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	/** 显示下载对话框并开始下载 */
	public void showDownloadDialog() {
		mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
		mProgress.setMax(100);
		downloadDialog = new AlertDialog.Builder(mContext).setTitle("软件版本更新").setView(mProgress)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						interceptFlag = true;
					}
				}).create();
		// Back presses cannot close the dialog; only the cancel button or the end of the download
		// does.
		downloadDialog.setCancelable(false);
		downloadDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		// Falls back to the internal cache when there is no external cache dir. The same
		// update.apk file is overwritten on each run.
		final File apk = new File(mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir()
				: mContext.getCacheDir(), "update.apk");
		boolean done = false;
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			int length = conn.getContentLength();
			is = conn.getInputStream();
			os = new FileOutputStream(apk);
			byte[] buf = new byte[4096];
			int count = 0;
			// The loop stops on cancel or at end of stream; count holds the bytes written before
			// the current chunk.
			for (int n; !interceptFlag && (n = is.read(buf)) > 0; count += n) {
				os.write(buf, 0, n);
				// Example: length 10000 and a first 4096-byte chunk give 40. An unknown length
				// (-1) shows 0 throughout.
				final int progress = length > 0 ? (int) ((count + n) * 100L / length) : 0;
				handler.post(new Runnable() {
					public void run() {
						mProgress.setProgress(progress);
					}
				});
			}
			// Closing inside the try lets a failed close count as a failed download before done is
			// set; the finally block closes again only as cleanup.
			os.close();
			is.close();
			// True only when the loop reached end of stream without a cancel and nothing threw.
			done = !interceptFlag;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CommonUtils.closeQuietly(os);
			CommonUtils.closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		final boolean success = done;
		handler.post(new Runnable() {
			public void run() {
				downloadDialog.dismiss();
				if (success) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					// NEW_TASK is needed when mContext is not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} else if (!interceptFlag) {
					Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
