/*
 * Shows a local image file in an ImageView, decoding a down-sampled bitmap off the main thread
 * through AsyncTaskExecutor and MediaStoreCursorHelper.decodeSampled. setLocalImageUri records the
 * latest uri in localUri, and a finished decode is shown only if its uri still matches it, so a
 * reused view never ends up showing an earlier request's picture.
 */
package com.elteren.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elteren.utils.AsyncTaskExecutor;
import com.elteren.utils.MediaStoreCursorHelper;

/**
 * 显示本地相册图片的ImageView，图片在后台按尺寸解码，列表复用时只显示最后设置的图片
 */
public class LocalAlbumImageView extends ImageView {
	private static final int SIZE = 200;
	private String localUri;

	public LocalAlbumImageView(Context context) {
		super(context);
	}

	public LocalAlbumImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocalAlbumImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param uri "file://"开头的本地图片地址
	 */
	public void setLocalImageUri(final String uri) {
		// Setting the same uri again does nothing, so a rebind keeps the shown image and starts no
		// second decode; a null uri throws here.
		if (uri.equals(localUri)) {
			return;
		}
		localUri = uri;
		setImageDrawable(null);
		AsyncTaskExecutor.executeConcurrently(new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return MediaStoreCursorHelper.decodeSampled(uri.replaceFirst("^file://", ""), SIZE);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (result != null && uri.equals(localUri)) {
					setImageBitmap(result);
				}
			}
		});
	}
}
