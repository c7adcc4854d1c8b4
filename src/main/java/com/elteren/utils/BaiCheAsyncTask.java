/*
 * Performs a GET in the background and hands the body to Result on the main thread.
 */
package com.elteren.utils;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET 请求：execute(url) 在后台线程读取返回内容，在主线程交给 Result；
 * 网络错误或非 200 返回时 result 为 null。
 */
public class BaiCheAsyncTask extends AsyncTask<String, Void, String> {

	private Result result;

	public interface Result {
		void getResult(String result);
	}

	public BaiCheAsyncTask(Result result) {
		this.result = result;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			// Only params[0] is used; any further params are ignored.
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads in 4 KB chunks until end of stream.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			// Decodes the whole body as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early null returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String s) {
		// The callback still receives null results; only a null Result is skipped.
		if (result != null) {
			result.getResult(s);
		}
	}
}
