// Stand-in for the xUtils HTTP client: sends each request with HttpURLConnection on a background thread and answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs each request on a new thread over HttpURLConnection and posts onStart, then onSuccess or
 * onFailure, to the main looper. Unlike xUtils, send returns no handler to cancel, nothing is
 * retried, and the result is always the body decoded as UTF-8 text, whatever T is.
 */
public class HttpUtils {

	private final int timeout;

	public HttpUtils() {
		this(15000);
	}

	public HttpUtils(int connTimeout) {
		timeout = connTimeout;
	}

	/** Nothing is cached here: every request reaches the server, as with an expiry of 0. */
	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	/**
	 * Ignored here, whereas xUtils uses this value as the default time cached GET responses stay
	 * valid.
	 */
	public void configDefaultHttpCacheExpiry(long expiry) {
	}

	public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	public <T> void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				try {
					final String body = execute(method, url, params);
					main.post(new Runnable() {
						@SuppressWarnings("unchecked")
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>((T) body));
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						public void run() {
							callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	private String execute(HttpMethod method, String url, RequestParams params) throws IOException {
		if (method == HttpMethod.GET && params != null && params.getFormString().length() > 0) {
			url += (url.contains("?") ? "&" : "?") + params.getFormString();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method.name());
			if (method != HttpMethod.GET && params != null) {
				HttpEntity entity = params.getEntity();
				conn.setDoOutput(true);
				if (entity.getContentType() != null) {
					conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				}
				OutputStream out = conn.getOutputStream();
				entity.writeTo(out);
				out.close();
			}
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			if (code >= 300) {
				throw new IOException(code + " " + conn.getResponseMessage());
			}
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
