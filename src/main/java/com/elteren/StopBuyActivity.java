/*
 * Lets the user pick a category for ending a trade, type an explanation and post both to the
 * server after a confirmation dialog. Start-up binds the views, reads userId and enterpriseId from
 * the "elteRen" preferences and tradeId from the launching intent. Tapping the reason row opens a
 * picker dialog, and each pick is written straight into mStopbuy_tv. The submit button opens a
 * confirm dialog whose OK button runs initData, which turns the shown label into a type code and
 * sends a StopBuy bean through the shared Volley queue. On success the typed reason and label go
 * back to the caller with result code 13, and the queue is stopped when the activity is destroyed.
 */
package com.elteren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.StopBuy;
import com.elteren.timeselector.PickerView;
import com.elteren.timeselector.ScreenUtil;
import com.elteren.utils.NetRequestUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StopBuyActivity extends Activity implements View.OnClickListener {
	private TextView mTitle, mBack;
	private RelativeLayout mTitlebar;
	private Gson gson;
	private RequestQueue requestQueue;
	private JSONObject jsonObject;
	private ResponseBean.ResponseHead responseBean;
	private int userId;
	private SharedPreferences sp;
	private int enterpriseId;
	private RelativeLayout mStopbuy_rl;
	private TextView mStopbuy_tv;
	private Button mStopbuy_bu;
	private int tradeId;// 交易id
	private StopBuy stopBuy;
	/**
	 * Set only by initData from the label text: 1, 2 or 3 for the three picker entries, otherwise
	 * left at its previous value, which starts at 0.
	 */
	private int type;// 原因类型
	private TextView tv_cancle, tv_select, stobuy_tv;
	private Dialog seletorDialog;
	private PickerView colorSelect;
	private AlertDialog alertDialog;
	private EditText mStopbuy_et;
	/**
	 * Filled by stopData before each picker opens and used as the picker's data.
	 */
	private List<String> stopDatas = new ArrayList<String>();// 原因集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_stopbuy);
		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers, so a request still queued is not processed
		// after the activity is gone.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	public void initView() {
		bindViews();
		// One queue per activity instance, created before any click can reach initData.
		requestQueue = Volley.newRequestQueue(this);
		gson = new Gson();
		sp = getSharedPreferences("elteRen", MODE_PRIVATE);
		// Both ids fall back to 0 when the preferences have no entry.
		userId = sp.getInt("userId", 0);
		enterpriseId = sp.getInt("enterpriseId", 0);
		// tradeId is 0 when the launching intent carries no "tradeId" extra.
		tradeId = getIntent().getIntExtra("tradeId", 0);
		// Listeners are attached last, so every field initData reads is already set before a click
		// can arrive.
		setListner();
	}

	private void bindViews() {
		mTitlebar = (RelativeLayout) findViewById(R.id.titlebar);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("填写中止交易原因");
		mBack = (TextView) findViewById(R.id.back);
		mStopbuy_rl = (RelativeLayout) findViewById(R.id.stopbuy_rl);
		mStopbuy_tv = (TextView) findViewById(R.id.stopbuy_tv);
		mStopbuy_et = (EditText) findViewById(R.id.stopbuy_et);
		mStopbuy_bu = (Button) findViewById(R.id.stopbuy_bu);

	}

	public void initData() {
		// For example, a picker choice of "卖家原因" leaves that text in mStopbuy_tv, so the second
		// check matches and type becomes 2.
		if (mStopbuy_tv.getText().toString().equals("买家原因")) {
			type = 1;
		}
		if (mStopbuy_tv.getText().toString().equals("卖家原因")) {
			type = 2;
		}
		if (mStopbuy_tv.getText().toString().equals("运输原因")) {
			type = 3;
		}

		// Both strings are captured as finals here so the response listener returns exactly what
		// was sent, even if the fields are edited while the request is in flight.
		final String yuanYinString = mStopbuy_et.getText().toString();
		final String sellOrBuy = mStopbuy_tv.getText().toString();
		stopBuy = new StopBuy(tradeId, userId, enterpriseId, type,
				yuanYinString);
		String json = gson.toJson(stopBuy);
		// The bean's Gson JSON passes through NetRequestUtils.getRequestBaseData, and that result
		// is parsed as the POST body.
		String jsonData = NetRequestUtils.getRequestBaseData(json, this);
		try {
			jsonObject = new JSONObject(jsonData);
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
				"http://api.example:81/api/Transaction/AnnulmentTransaction/", jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Only the parsed response head's Result flag decides between success and
						// showing the server's message.
						responseBean = NetRequestUtils.getResponseHead(response
								.toString());
						if (responseBean.Result) {
							Toast.makeText(StopBuyActivity.this, "提交成功", Toast.LENGTH_SHORT)
									.show();
							Intent data = new Intent();
							data.putExtra("data", yuanYinString);
							data.putExtra("sellOrBuy", sellOrBuy);
							// The caller receives result code 13 with extras "data" (the typed
							// reason) and "sellOrBuy" (the category label).
							setResult(13, data);
							finish();
						} else {
							// On a rejected submission the server's Message is shown and the
							// screen stays open for another attempt.
							Toast.makeText(StopBuyActivity.this,
									responseBean.Message, Toast.LENGTH_SHORT).show();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(StopBuyActivity.this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT)
								.show();
					}
				});
		requestQueue.add(objectRequest);
	}

	/**
	 * 终止交易原因集合
	 */
	public void stopData() {

		// Clearing first keeps the list at exactly three entries in a fixed order however often
		// the row is tapped.
		stopDatas.clear();
		stopDatas.add("买家原因");
		stopDatas.add("卖家原因");
		stopDatas.add("运输原因");

	}

	private void initStopDialog(List<String> data) {
		// Not cancelable, so only tv_cancle or tv_select, routed through this activity's onClick,
		// close it; it sits at the bottom at full screen width.
		seletorDialog = new Dialog(this, R.style.time_dialog);
		seletorDialog.setCancelable(false);
		seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		seletorDialog.setContentView(R.layout.color_selector);
		Window window = seletorDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		int width = ScreenUtil.getInstance(this).getScreenWidth();
		lp.width = width;
		window.setAttributes(lp);

		colorSelect = (PickerView) seletorDialog.findViewById(R.id.color_pick);
		stobuy_tv = (TextView) seletorDialog.findViewById(R.id.tv_year);
		stobuy_tv.setText("请选择中止的原因");
		tv_cancle = (TextView) seletorDialog.findViewById(R.id.tv_cancle);
		tv_select = (TextView) seletorDialog.findViewById(R.id.tv_select);
		colorSelect.setData(data);
		tv_cancle.setOnClickListener(this);
		tv_select.setOnClickListener(this);
		colorSelect.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				// Every selection updates the label at once, so neither dialog button has to apply
				// or undo anything.
				mStopbuy_tv.setText(text);
			}
		});
		seletorDialog.show();
	}

	public void showDialog() {
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown and would overwrite an earlier setContentView.
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		// 设置布局
		window.setContentView(R.layout.activity_alertdialog);
		TextView yiwen_tv = (TextView) window.findViewById(R.id.yiwen_tv);
		yiwen_tv.setText("是否确认中止交易并提交？");
		Button ok = (Button) window.findViewById(R.id.ok_bu);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// initData only queues the request, so the dialog closes at once and the result
				// arrives later through the Volley callbacks.
				initData();
				alertDialog.cancel();

			}
		});
		Button cacel = (Button) window.findViewById(R.id.calcel_bu);
		cacel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();

			}
		});
	}

	public void setListner() {
		mStopbuy_rl.setOnClickListener(this);
		mStopbuy_bu.setOnClickListener(this);
		mBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Handles both the activity's own views and the picker dialog's two buttons, since
		// initStopDialog registers this activity as their listener.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.stopbuy_rl:
			stopData();
			initStopDialog(stopDatas);
			break;
		case R.id.stopbuy_bu:
			showDialog();

			break;
		case R.id.tv_cancle:
			// Cancel and confirm both just dismiss; any choice was already written to mStopbuy_tv
			// by the picker listener.
			seletorDialog.dismiss();
			break;
		case R.id.tv_select:
			seletorDialog.dismiss();
			break;
		default:
			break;
		}

	}
}
