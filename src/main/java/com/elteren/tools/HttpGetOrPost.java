/*
 * Each call can show a progress dialog and dismisses it on every outcome. NetRequestUtils splits a
 * reply into a head and a payload. Only a successful head leads to the callback with data; a
 * failed head produces just a toast. The literal string "false" stands in for a missing payload or
 * a failed request.
 */
package com.elteren.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elteren.bean.ResponseBean;
import com.elteren.utils.NetRequestUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/*
 * GET请求使用Volley，POST请求使用xUtils，对请求到的数据进行统一处理
 * 传入的参数为如下
 * dialogmessage，是加载框的显示内容，为null时不显示加载框
 * jsonStringUrl，请求的带有参数的链接地址
 * url，xUtils对数据进行post处理时采用到的链接地址
 * jsonString，post请求的请求体
 */
public class HttpGetOrPost {

	// 接口定义的方法，在调用的类中方法里实现，在这个类中直接回调即可
	public interface Result {
		/**
		 * result is the payload, an error message or the literal "false". isSuccess mirrors the
		 * reply head, or is false on a transport failure.
		 */
		public void getResult(String result, boolean isSuccess);
	}

	private static RequestQueue sQueue;

	/** The app's one request queue, on the application context. */
	public static synchronized RequestQueue getQueue(Context context) {
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sQueue;
	}

	public static void sendGet(final Context context,String jsonStringUrl, String dialogmessage,final Result result) {
		final ProgressDialog dialog = new ProgressDialog(context);
		// With a null message the dialog is built but never shown; the isShowing checks in the
		// callbacks cover that case.
		if (dialogmessage != null) {
			dialog.setMessage(dialogmessage);
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.show();
		}
		
		// All calls share one request queue.
		RequestQueue mQueue = getQueue(context);
	    StringRequest stringRequest = new StringRequest(jsonStringUrl, new Response.Listener<String>() {
	        @Override
	        public void onResponse(String response) {
	        	if (dialog.isShowing()) {
					dialog.dismiss();
				}
	        	ResponseBean.ResponseHead head = NetRequestUtils.getResponseHead(response);
	       	    int i = head.StatusCode;
	       	    // A failed head shows the server message and does not call result at all, so
	       	    // callers get no callback in that case.
	       	    if (head.Result) {
	       	    	String res = NetRequestUtils.getResponseData(response);
	       	    	if (res != null) {
						result.getResult(res, head.Result);
					} else {
						result.getResult("false", head.Result);
					}
	       	    } else {
					Toast.makeText(context, head.Message, Toast.LENGTH_SHORT).show();
				}
	        	}
	    }, new Response.ErrorListener() {
	        @Override
	        public void onErrorResponse(VolleyError error) {
	        	if (dialog.isShowing()) {
					dialog.dismiss();
				}
	        	// A VolleyError can carry no message, so "false" is passed instead.
	        	String errors = error.getMessage();
	        	if (errors != null) {
					result.getResult(errors, false);
				} else {
					result.getResult("false", false);
				}
	        	Toast.makeText(context, "没有请求到服务器", Toast.LENGTH_SHORT).show();
	
	        }
	    });
	    // Turns off Volley's response cache so each call reaches the server.
	    stringRequest.setShouldCache(false);
	    mQueue.add(stringRequest);
	}
	
	public static void sendPost(final Context context, String jsonString, String url,
			String dialogmessage, final Result result) {
		final ProgressDialog dialog = new ProgressDialog(context);
		if (dialogmessage != null) {
			dialog.setMessage(dialogmessage);
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.show();
		}
		
		// 30-second connection timeout; cached responses for this instance expire after 500 ms.
		HttpUtils httpUtils = new HttpUtils(30*1000);
		httpUtils.configCurrentHttpCacheExpiry(500);
		HttpEntity entity = null;
		try {
			// The request body is the JSON text as a StringEntity; if construction fails, the
			// entity stays null.
			entity = new StringEntity(jsonString);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	
		RequestParams parmas = new RequestParams();
		parmas.setBodyEntity(entity);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, parmas, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// Any transport failure shows this toast and reports "false" with isSuccess false.
				Toast.makeText(context, "链接服务器超时~~", Toast.LENGTH_SHORT).show();
				result.getResult("false", false);
			}
	
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
	       	    	ResponseBean.ResponseHead head = NetRequestUtils.getResponseHead(responseInfo.result);
	       	    	int i = head.StatusCode;
	       	    	Log.i("tag", head.Message);
	       	    	// Unlike sendGet, a successful POST also shows the server message as a toast
	       	    	// after the callback runs; a failed head again skips the callback.
	       	    	if (head.Result) {
	       	    		String res = NetRequestUtils.getResponseData(responseInfo.result);
	       	    		if (res != null) {
						result.getResult(res, head.Result);
					} else {
						result.getResult("false", head.Result);
					}
					Toast.makeText(context, head.Message, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, head.Message, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
