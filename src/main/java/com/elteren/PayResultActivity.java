/*
 * Shows the outcome of a payment described by the launching intent and sends the user on from
 * there. onCreate reads the success flag "tag", the origin code "from" and the trade id "tId",
 * plus an error message on failure, and initView then fills the screen in either a success layout
 * (bank, amount, transaction number) or a failure layout. The title-bar back view, the main button
 * and the hardware back key each return to order management (from 1) or order detail (from 2)
 * before finishing, while an unfinished payment reopens PayActivity instead.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elteren.utils.SPUtils;

/**
 * 支付结果页面
 */
public class PayResultActivity extends Activity implements View.OnClickListener {
	private Intent intent;
	/**
	 * True when the caller reports success; it picks the layout in initView and the button branch
	 * in onClick.
	 */
	private boolean tag;
	/**
	 * Origin code: 1 is order management and 2 is order detail; the default 1000 matches neither
	 * case, so navigation just finishes.
	 */
	private int from;
	private int tId;
	private String BankName;
	private float PayPrice;
	private String TransactionNumber;
	/**
	 * Read only on the success path, so it stays false after a failure.
	 */
	private boolean PayState;
	private ImageView img_Title;
	private TextView tv_TiShi;
	private TextView tv_ZhiFuJinE;
	private TextView tv_DingDan;
	private TextView tv_FangShi;
	private Button btn_ZhiFu;
	private TextView tv_ShiBai;
	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;
	private TextView back;
	private TextView title;
	private String eMsg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhifuwancheng);
		intent = getIntent();
		if(intent!=null){
			tag = intent.getBooleanExtra("tag", false);
			from = intent.getIntExtra("from", 1000);
			tId = intent.getIntExtra("tId", 1000);
			// The message extra is read only for failures.
			if(!tag){
				eMsg = intent.getStringExtra("msg");
			}
		}
		// Must run after the extras are read, because initView branches on tag and eMsg.
		initView();
	}
	
	private void initView() {
		img_Title = (ImageView) findViewById(R.id.img_zfwc);
		tv_TiShi = (TextView) findViewById(R.id.tv_zfwc_tishi);
		tv_ZhiFuJinE = (TextView) findViewById(R.id.tv_zfwc_zhifujine);
		tv_DingDan = (TextView) findViewById(R.id.tv_zfwc_danhao);
		tv_FangShi = (TextView) findViewById(R.id.tv_zfwc_zhifufangshi);
		btn_ZhiFu = (Button) findViewById(R.id.btn_zfwc_wancheng);
		btn_ZhiFu.setOnClickListener(this);
		tv_ShiBai = (TextView) findViewById(R.id.tv_zfwc_shibai);
		ll1 = (LinearLayout) findViewById(R.id.ll_zfwc_ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll_zfwc_ll2);
		ll3 = (LinearLayout) findViewById(R.id.ll_zfwc_ll3);
		// The failure text starts hidden and is shown only in the failure branch.
		tv_ShiBai.setVisibility(View.GONE);

		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("付款结果");

		if (tag) {
			BankName = intent.getStringExtra("BankName");
			// The float is joined straight into the text, so 12.5f shows as "¥：12.5" and 10f as
			// "¥：10.0".
			PayPrice = intent.getFloatExtra("PayPrice", 0.0f);
			TransactionNumber = intent.getStringExtra("TransactionNumber");
			PayState = intent.getBooleanExtra("PayState", false);
			img_Title.setImageResource(R.drawable.pay_success);
			tv_TiShi.setText("恭喜您，支付成功！");
			// PayState decides what the button does in onClick: finish and return, or reopen
			// PayActivity to keep paying.
			if (PayState) {
				btn_ZhiFu.setText("完成支付");
			} else {
				btn_ZhiFu.setText("继续支付");
			}
			tv_DingDan.setText(TransactionNumber);
			tv_FangShi.setText("(在线支付)" + BankName);
			tv_ZhiFuJinE.setText("¥：" + PayPrice);
		}else{
			img_Title.setImageResource(R.drawable.pay_failed);
			tv_TiShi.setText("很遗憾，支付失败！");
			btn_ZhiFu.setText("重新支付");
			if(eMsg!=null){
				tv_ShiBai.setText(eMsg);
			}
			tv_ShiBai.setVisibility(View.VISIBLE);
			// GONE removes ll1's space from the layout, while INVISIBLE keeps the space of ll2 and
			// ll3.
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.INVISIBLE);
			ll3.setVisibility(View.INVISIBLE);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		Intent in = null;
		Intent ins = null;
		switch (v.getId()) {
		case R.id.back:
			// Only this route passes "XQ" and PayState to the detail page; the button and back-key
			// routes pass only tId and tag 2.
			switch (from) {
			case 1:
				/* 来自订单管理 */
				in = new Intent(PayResultActivity.this,
						DingDanGuanLiActivity.class);
				startActivity(in);
				finish();
				break;
			case 2:
				/* 来自订单详情 */
				ins = new Intent(PayResultActivity.this,
						DingDanXiangQingActivity.class);
				ins.putExtra("tId", tId);
				ins.putExtra("tag", 2);
				ins.putExtra("XQ", true);
				ins.putExtra("PayState", PayState);
				startActivity(ins);
				finish();
				break;

			default:
				break;
			}
			// For any other origin this finish is reached without starting a new screen.
			finish();
			break;
		case R.id.btn_zfwc_wancheng:
			if (tag) {
				if (PayState) {
					switch (from) {
					case 1:
						/* 支付成功-来自订单管理 */
						in = new Intent(PayResultActivity.this,
								DingDanGuanLiActivity.class);
						startActivity(in);
						finish();
						break;
					case 2:
						/* 支付成功-来自订单详情 */
						ins = new Intent(PayResultActivity.this,
								DingDanXiangQingActivity.class);
						ins.putExtra("tId", tId);
						ins.putExtra("tag", 2);
						startActivity(ins);
						finish();
						break;

					default:
						break;
					}
					finish();
				} else {
					// The user id comes from SPUtils, the trade id goes out as "tradId", and the
					// origin is passed back as "tag".
					int userId = SPUtils.getUserId(PayResultActivity.this);
					Intent in1 = new Intent(PayResultActivity.this,
							PayActivity.class);
					in1.putExtra("tradId", tId);
					in1.putExtra("userId", userId);
					in1.putExtra("tag", from);
					startActivity(in1);
					finish();
				}
			} else {
				// After a failure the button routes exactly as the hardware back key does.
				switch (from) {
				case 1:
					/* 来自订单管理 */
					in = new Intent(PayResultActivity.this,
							DingDanGuanLiActivity.class);
					startActivity(in);
					finish();
					break;
				case 2:
					/* 来自订单详情 */
					ins = new Intent(PayResultActivity.this,
							DingDanXiangQingActivity.class);
					ins.putExtra("tId", tId);
					ins.putExtra("tag", 2);
					startActivity(ins);
					finish();
					break;

				default:
					break;
				}
				finish();
			}

			break;
		default:
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent in = null;
		Intent ins = null;
		// Returning true consumes the key, so the default back handling in super is skipped.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			switch (from) {
			case 1:
				/* 来自订单管理 */
				in = new Intent(PayResultActivity.this,
						DingDanGuanLiActivity.class);
				startActivity(in);
				finish();
				break;
			case 2:
				/* 来自订单详情 */
				ins = new Intent(PayResultActivity.this,
						DingDanXiangQingActivity.class);
				ins.putExtra("tId", tId);
				ins.putExtra("tag", 2);
				startActivity(ins);
				finish();
				break;

			default:
				break;
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
