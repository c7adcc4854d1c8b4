/*
 * Second payment step: takes the chosen card and transaction from the intent, loads the payment
 * number and amounts, then sends a bank verification code and submits the payment. onCreate reads
 * the extras and the stored user and enterprise ids, then initData loads the payment info into
 * model, which both action buttons depend on. The code button starts a countdown thread that
 * reports seconds through handler while a POST requests the code. The pay button opens a password
 * popup whose callback posts the payment and opens PayResultActivity with the outcome, and tag
 * decides where back leads.
 */
package com.elteren;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.bean.PayTwoModel;
import com.elteren.bean.PayYanZhengMaBean;
import com.elteren.bean.Transaction_PayResultViewModel;
import com.elteren.tools.HttpGetOrPost;
import com.elteren.utils.GetJiaMiUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
import com.elteren.view.PayPopWindow;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class PayNumTwoActivity extends Activity implements View.OnClickListener {

	private TextView tv_PayId, tv_YiFu, tv_YingFu;

	private EditText ed_YanZhengMa;

	private Button btn_YanZhengMa;

	private Button btn_ZhiFu;
	private Gson gson;

	private PayTwoModel model;

	private Transaction_PayResultViewModel re_Model;

	private TextView back, title;

	/**
	 * Card id from the intent; it is sent in every request body here.
	 */
	private int bankId;
	private String tNum;
	private int tag;
	private int tId;
	private int userId;
	private int eId;

	private String yanZhengMa;

	/**
	 * Request object reused for the send-code call; its fields are overwritten on each press.
	 */
	private PayYanZhengMaBean bean;

	// msg.what carries the remaining seconds of the verification code countdown
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {

				int what = msg.what;

				// Nonzero values only update the label. A 0 restores the color, label and
				// clickability that the click handler removed when the countdown began.
				if (what != 0) {

					btn_YanZhengMa.setText(what + "s");
				} else {
					btn_YanZhengMa.setClickable(true);
					btn_YanZhengMa.setBackgroundColor(0xff45bbed);

					btn_YanZhengMa.setText("获取验证码");
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay_num2);

		Intent data = getIntent();
		if (data != null) {

			bankId = data.getIntExtra("id", 10000);

			tNum = data.getStringExtra("tNum");

			tag = data.getIntExtra("tag", 1000);

			tId = data.getIntExtra("tId", 1000);

		}

		// The user and enterprise ids come from SPUtils, not from the intent.
		eId = SPUtils.getEnterPriseId(this);
		userId = SPUtils.getUserId(this);
		initView();

		gson = new Gson();

		initData();

	}

	private void initView() {
		tv_PayId = (TextView) findViewById(R.id.tv_pay_num2_zhifuhao);
		tv_YiFu = (TextView) findViewById(R.id.tv_pay_num2_yifujine);
		tv_YingFu = (TextView) findViewById(R.id.tv_pay_num2_yingfujine);

		btn_ZhiFu = (Button) findViewById(R.id.btn_pay_num2_zhifu);
		btn_YanZhengMa = (Button) findViewById(R.id.btn_pay_num2_yanzhengma);
		ed_YanZhengMa = (EditText) findViewById(R.id.et_pay_num2_yanzhengnum);
		btn_YanZhengMa.setOnClickListener(this);

		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		back.setOnClickListener(this);
		title.setText("付款");
		btn_ZhiFu.setOnClickListener(this);
		// Stays disabled until the payment info loads, because the pay callback reads model.PayNo
		// and model.ThisPayAmount.
		btn_ZhiFu.setClickable(false);

		bean = new PayYanZhengMaBean();
	}

	private void initData() {

		// Request body with single-quoted keys; every value is quoted as a string, and a null tNum
		// becomes the text null.
		String json = "{'LoginUserID': '"
				+ userId
				+ "','EnterpriseId':'"
				+ eId
				+ "','BankCardID':'"
				+ bankId
				+ "','TransactionNumber':'"
				+ tNum
				+ "'}";

		// getJiaMiJson takes the body and the endpoint prefix, and sendGet requests the string it
		// returns.
		String jJson = GetJiaMiUtils
				.getJiaMiJson(this, json,
						"http://api.payments.example:81/Api/Payment/GetPaymentInfo/?jsonInfo=");

		HttpGetOrPost.sendGet(this, jJson, "正在加载...", new HttpGetOrPost.Result() {

			@Override
			public void getResult(String result, boolean isSuccess) {

				if (isSuccess) {

					model = gson.fromJson(result, PayTwoModel.class);

					tv_PayId.setText(model.PayNo);

					tv_YiFu.setText("¥" + model.PaidAmount + "元");

					tv_YingFu.setText("¥" + model.ThisPayAmount + "元");

					btn_ZhiFu.setClickable(true);
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			switch (tag) {
			case 1:
				Intent in = new Intent(PayNumTwoActivity.this,
						DingDanGuanLiActivity.class);
				startActivity(in);
				finish();
				break;
			case 2:
				Intent ins = new Intent(PayNumTwoActivity.this,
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
			break;

		case R.id.btn_pay_num2_yanzhengma:

			// Until the info request succeeds there is no payment number or amount to send, so the
			// press is ignored.
			if (model == null) {
				break;
			}
			btn_YanZhengMa.setBackgroundColor(0xffcccccc);
			btn_YanZhengMa.setClickable(false);
			// Sends 49 down to 0 one second apart, then sends 0 again after a final sleep, so the
			// button becomes usable about 49 s after the press. An interrupt during a sleep ends
			// the thread with no further messages.
			final Thread ths = new Thread(new Runnable() {

				@Override
				public void run() {
					for (int i = 49; i >= 0; i--) {

						handler.sendEmptyMessage(i);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							return;
						}
					}

					handler.sendEmptyMessage(0);
				}
			});

			ths.start();

			// Send-code body with user, card, enterprise, transaction, payment number and amount.
			// It is serialized with Gson and wrapped by getRequestBaseData before the POST, with
			// no loading text passed.
			bean.UserID = userId;
			bean.BankCardId = bankId;
			bean.EnterpriseID = eId;
			bean.TransactionNumber = tNum;
			bean.PayNumber = model.PayNo;
			bean.PayPrice = model.ThisPayAmount;

			String json = gson.toJson(bean);
			String jJson = NetRequestUtils.getRequestBaseData(json,
					PayNumTwoActivity.this);
			HttpGetOrPost.sendPost(this, jJson,
					"http://api.payments.example:81/Api/Payment/TransactionSendPayCodeAction/",
					null, new HttpGetOrPost.Result() {

						@Override
						public void getResult(String result, boolean isSuccess) {
							if (isSuccess) {

								Toast.makeText(PayNumTwoActivity.this, "发送成功...",
										Toast.LENGTH_SHORT).show();

							} else {
								// On failure the countdown is stopped and the button is reset at
								// once instead of waiting for 0.
								ths.interrupt();
								Toast.makeText(PayNumTwoActivity.this,
										"发送失败，请重新发送...", Toast.LENGTH_SHORT).show();
								btn_YanZhengMa.setClickable(true);
								btn_YanZhengMa.setBackgroundColor(0xff45bbed);
								btn_YanZhengMa.setText("获取验证码");
							}

						}
					});

			break;

		case R.id.btn_pay_num2_zhifu:

			yanZhengMa = ed_YanZhengMa.getText().toString().trim();
			// The input is trimmed, so a code of only spaces is rejected with a toast and the
			// popup does not open.
			if (yanZhengMa != null && yanZhengMa.length() != 0) {

				PayPopWindow pop = new PayPopWindow(null,
						new PayPopWindow.setOnCompleteListener() {

							// PayPopWindow calls this with the entered password, its dialog and a
							// text view used here for error messages. The dialog is only dismissed
							// on a Result of 1, so on any other outcome it stays open for another
							// try.
							@Override
							public void setOnCompleteListener(String psd,
									final Dialog Dialog, final TextView tv) {

								// Amount and payment number come from the loaded model, and every
								// value goes in as a JSON string, including the password and
								// verification code.
								String PayPrice = model.ThisPayAmount + "";
								String num = model.PayNo;

								JsonObject payInfo = new JsonObject();
								payInfo.addProperty("UserID", String.valueOf(userId));
								payInfo.addProperty("EnterpriseID", String.valueOf(eId));
								payInfo.addProperty("BankCardID", String.valueOf(bankId));
								payInfo.addProperty("TransactionNumber", tNum);
								payInfo.addProperty("PassWord", psd);
								payInfo.addProperty("PayPrice", PayPrice);
								payInfo.addProperty("PayNumber", num);
								payInfo.addProperty("BankVerificationCode", yanZhengMa);
								String json = payInfo.toString();
								String jJson = NetRequestUtils
										.getRequestBaseData(json,
												PayNumTwoActivity.this);
								HttpGetOrPost.sendPost(PayNumTwoActivity.this, jJson,
										"http://api.payments.example:81/Api/Payment/TransactionPayAction/",
										"正在提交", new HttpGetOrPost.Result() {

											@Override
											public void getResult(
													String result,
													boolean isSuccess) {

												if (isSuccess) {

													re_Model = gson.fromJson(
															result,
															Transaction_PayResultViewModel.class);

													// Only a ReturnResult.Result of 1 leaves this
													// screen; any other value puts ReturnResult.Message
													// into the popup's text view.
													if (re_Model.ReturnResult.Result == 1) {

														Dialog.dismiss();

														Intent intent = new Intent(
																PayNumTwoActivity.this,
																PayResultActivity.class);
														// Success passes tag true with price, bank name,
														// transaction number and pay state. Failure passes
														// tag false with PayErrorMessage as msg. Both carry
														// from = tag and the trade id.
														if (re_Model.PayResult) {
															intent.putExtra(
																	"tag", true);
															intent.putExtra(
																	"from", tag);
															float price = re_Model.PayPrice;
															String bankName = re_Model.BankName;
															String danHao = re_Model.TransactionNumber;
															boolean PayState = re_Model.PayState;
															intent.putExtra(
																	"PayPrice",
																	price);
															intent.putExtra(
																	"BankName",
																	bankName);
															intent.putExtra(
																	"TransactionNumber",
																	danHao);
															intent.putExtra(
																	"PayState",
																	PayState);
														} else {
															intent.putExtra(
																	"from", tag);
															intent.putExtra(
																	"tag", false);
															String msg = re_Model.PayErrorMessage;

															intent.putExtra(
																	"msg", msg);
														}

														intent.putExtra("tId",
																tId);
														startActivity(intent);
														finish();
													} else {
														tv.setText(re_Model.ReturnResult.Message);
													}

												} else {
													tv.setText("支付失败，请检查您的网络");
												}

											}
										});

							}
						});

				pop.showWindow(PayNumTwoActivity.this);

			} else {
				Toast.makeText(PayNumTwoActivity.this, "请先输入验证码~~~",
						Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same routes as the back button: the detail screen gets tId and tag 2 but no XQ flag, and
		// the key event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (tag) {
			case 1:
				Intent in = new Intent(PayNumTwoActivity.this,
						DingDanGuanLiActivity.class);
				startActivity(in);
				finish();
				break;
			case 2:
				Intent ins = new Intent(PayNumTwoActivity.this,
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
