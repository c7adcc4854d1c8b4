/*
 * Static helpers for bitmap encoding and scaling, dp conversion, JSON round trips of name-to-Uri
 * maps, and batch image upload. publishImage reads each Uri through UriUtils and ImageUtils,
 * Base64-encodes the JPEG bytes into SendImage records carrying the user from SPUtils, and posts
 * them as one JSON body with xUtils HttpUtils. The reply is parsed into SendImageReturn objects
 * for the GetImage callback.
 */
package com.elteren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;

import com.elteren.bean.SendImage;
import com.elteren.bean.SendImageReturn;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 图片处理、尺寸换算、图片Map存取和图片上传
 */
public class CommonUtils {

	/** 上传图片后拿到服务器返回的图片地址；上传失败时为null */
	public interface GetImage {
		void getImage(List<SendImageReturn> images);
	}

	public static byte[] bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 90 of 100; as JPEG, any transparency is lost.
		bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return baos.toByteArray();
	}

	/** 缩放到 w x h（控件尚未测量、宽高为0时原样返回） */
	public static Bitmap scaleImg(Bitmap bm, int w, int h) {
		if (bm == null || w <= 0 || h <= 0) {
			return bm;
		}
		Matrix matrix = new Matrix();
		// Width and height scale separately, so the aspect ratio can change: 200x100 scaled to
		// 100x100 uses factors 0.5 and 1.0.
		matrix.postScale((float) w / bm.getWidth(), (float) h / bm.getHeight());
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5+0.5, which
		// truncates to 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 图片名→Uri 的Map转为一行JSON文本，便于存到文件 */
	public static String transMapToString(Map<String, Uri> map) {
		Map<String, String> strings = new HashMap<String, String>();
		if (map != null) {
			for (Map.Entry<String, Uri> e : map.entrySet()) {
				// A null Uri is stored as the text "null".
				strings.put(e.getKey(), String.valueOf(e.getValue()));
			}
		}
		return new Gson().toJson(strings);
	}

	/** transMapToString 的逆过程；文本无法解析时返回空Map */
	public static HashMap<String, Uri> transStringToMap(String mapString) {
		HashMap<String, Uri> map = new HashMap<String, Uri>();
		try {
			// Malformed text throws and is caught, leaving the map empty; a null parse result adds
			// nothing.
			Map<String, String> strings = new Gson().fromJson(mapString,
					new TypeToken<Map<String, String>>() {}.getType());
			if (strings != null) {
				for (Map.Entry<String, String> e : strings.entrySet()) {
					map.put(e.getKey(), Uri.parse(e.getValue()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/** 把每张图片（键为文件名）压缩后上传到图片服务器，结果交给 getImage */
	public static void publishImage(Context context, Map<String, Uri> uris, final Gson gson,
			HttpUtils httpUtils, final GetImage getImage) {
		List<SendImage> images = new ArrayList<SendImage>();
		// uris must be non-null. Images that fail to decode are skipped, so the request may carry
		// fewer images than the map, even none.
		for (Map.Entry<String, Uri> e : uris.entrySet()) {
			byte[] bytes = ImageUtils.decodeBitmap(UriUtils.getImageAbsolutePath(context, e.getValue()));
			if (bytes == null) {
				continue;
			}
			SendImage image = new SendImage();
			// Base64.DEFAULT breaks lines every 76 characters, and each '+' is then sent as "%2B".
			image.Imge = Base64.encodeToString(bytes, Base64.DEFAULT).replace("+", "%2B");
			image.FileName = e.getKey();
			image.FileSuffixName = ".jpg";
			image.UserID = SPUtils.getUserId(context);
			image.UserName = SPUtils.getUserName(context);
			images.add(image);
		}
		RequestParams params = new RequestParams();
		// If the body cannot be built, the error is printed and the request is still sent.
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(images), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlConstant.SEND_PICTURE, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				List<SendImageReturn> result = null;
				try {
					// A reply that is not a JSON list is printed and passed on as null, the same
					// as a network failure.
					result = gson.fromJson(info.result, new TypeToken<List<SendImageReturn>>() {}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
				getImage.getImage(result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				getImage.getImage(null);
			}
		});
	}

	/** Closes c if it is open, ignoring a failure to close. */
	public static void closeQuietly(Closeable c) {
		// Any exception from close is swallowed.
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}
}
