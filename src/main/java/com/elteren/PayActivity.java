/*
 * Shows how much of a trade is still to be paid and lets the user pick one of their bound bank
 * cards before moving on to the verification step. onCreate reads the trade, user and caller tag
 * from the intent, and initView wires the views before initData fetches the payment details. The
 * response fills the amount labels and the card list, and preselects the first card. Card taps and
 * the load both write bankCardId and isChack, which the next button reads before handing the card
 * and transaction number to PayNumTwoActivity.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.adapter.PayCardsAdapter;
import com.elteren.bean.Transaction_PayDetaileViewModel;
import com.elteren.bean.Transaction_UserBankCardsViewModel;
import com.elteren.tools.HttpGetOrPost;
import com.elteren.utils.GetJiaMiUtils;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class PayActivity extends Activity implements View.OnClickListener {



	private TextView tv_DanHao, tv_ZongE, tv_YiZhiFu, tv_BenCiYingFu, tv_ShouWei;



	private LinearLayout ll_AddCard;

	private ListView lv_Cards;

	private PayCardsAdapter adapter;

	private Button btn_Next;



	private Gson gson;

	private List<Transaction_UserBankCardsViewModel> list;

	/**
	 * True while a card counts as chosen. It starts true and is cleared when the loaded list is
	 * empty or the tapped row ends unchecked. The next button refuses to continue while it is
	 * false.
	 */
	private boolean isChack;

	/**
	 * Id of the card sent to the next step; replaced by the first card's Id on load and by the Id
	 * of any row the user checks.
	 */
	private int bankCardId = 1234567;

	/**
	 * Read from the launching intent and only passed on, to the detail screen on return or to the
	 * set-password screen.
	 */
	private boolean isXQ;

	private TextView back, title;








	private Map<Integer, Boolean> map;

	private int TradeID;

	private int UserID;
	/**
	 * Launch origin: 1 returns to the order list, 2 returns to the order detail, and any other
	 * value just closes this screen.
	 */
	private int tag;
	private String TNum;

	private Transaction_PayDetaileViewModel payDetaileViewModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay);
		isChack = true;
		Intent data = getIntent();
		if (data != null) {
			TradeID = data.getIntExtra("tradId", 10000);
			UserID = data.getIntExtra("userId", 10000);
			tag = data.getIntExtra("tag", 10000);
			isXQ = data.getBooleanExtra("XQ", false);
		}
		initView();

	}

	private void initView() {
		tv_DanHao = (TextView) findViewById(R.id.tv_pay_danhao);
		tv_ZongE = (TextView) findViewById(R.id.tv_pay_zonge);
		tv_YiZhiFu = (TextView) findViewById(R.id.tv_pay_yizhifu);
		tv_BenCiYingFu = (TextView) findViewById(R.id.tv_pay_bencijine);

		ll_AddCard = (LinearLayout) findViewById(R.id.ll_pay_addcard);
		tv_ShouWei = (TextView) findViewById(R.id.tv_pay_shouwei);
		ll_AddCard.setOnClickListener(this);

		btn_Next = (Button) findViewById(R.id.btn_pay_next);
		btn_Next.setOnClickListener(this);

		btn_Next.setClickable(false);
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("付款");
		back.setOnClickListener(this);

		// Stays hidden until the response shows fewer than three cards.
		ll_AddCard.setVisibility(View.GONE);
		lv_Cards = (ListView) findViewById(R.id.lv_pay_cards);
		lv_Cards.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				map = adapter.getSelected();

				PayCardsAdapter.ViewHolder holder = (PayCardsAdapter.ViewHolder) view
						.getTag();
				CheckBox cb = holder.cb;

				// only one card can be selected at a time
				for (int i = 0; i < list.size(); i++) {
					map.put(i, false);
				}

				// The checkbox flips from its own current state, so tapping the row that is
				// already checked unchecks it and leaves no row marked, since every map entry was
				// just set to false.
				cb.toggle();

				if (cb.isChecked()) {

					map.put(position, true);

					bankCardId = list.get(position).Id;

					isChack = true;

				} else {

					isChack = false;

				}

				adapter.notifyDataSetChanged();

			}

		});

		gson = new Gson();
		initData();
	}

	/**
	 * Gives the list a fixed height equal to all its rows so every card shows at once. Each row is
	 * built and measured with unspecified width and height, and one divider is added per gap. For
	 * example, three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		PayCardsAdapter listAdapter = (PayCardsAdapter) listView
				.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			if (listItem != null) {
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	private void initData() {
		// Request body built by hand with single-quoted keys, and both ids go in as quoted
		// strings.
		String json = "{'TradeID': '" + TradeID + "','UserID':'"
				+ UserID + "'}";

		// getJiaMiJson receives the body and the endpoint prefix, and the string it returns is the
		// address sendGet requests.
		String jJson = GetJiaMiUtils
				.getJiaMiJson(this, json,
						"http://api.payments.example:81/Api/Payment/GetTransactionPayDetaile/?jsonInfo=");

		HttpGetOrPost.sendGet(this, jJson, "正在加载...", new HttpGetOrPost.Result() {

			@Override
			public void getResult(String result, boolean isSuccess) {
				if (isSuccess) {

					payDetaileViewModel = gson.fromJson(result,
							Transaction_PayDetaileViewModel.class);

					TNum = payDetaileViewModel.TransactionNumber;

					tv_DanHao.setText(TNum);

					tv_ZongE.setText("¥：" + payDetaileViewModel.AllPrice + "元");
					tv_YiZhiFu.setText("已支付：¥" + payDetaileViewModel.AlreadyPayPrice);
					tv_BenCiYingFu.setText("¥：" + payDetaileViewModel.PayPrice + "元");

					// Stage 1 shows the formula text with the already-paid amount; any other stage
					// shows the balance-due text.
					if (payDetaileViewModel.PayStage == 1) {

						tv_ShouWei.setText("本次应付金额((车辆价格-"
								+ payDetaileViewModel.AlreadyPayPrice + ")*30%)");
					} else {
						tv_ShouWei.setText("本次应付金额(车辆尾款)");
					}

					list = payDetaileViewModel.Transaction_UserBankCards;

					// at most three cards can be bound
					if (list == null || list.size() < 3) {

						ll_AddCard.setVisibility(View.VISIBLE);
					}

					// The first card is the default choice, so the user can press next without
					// tapping a row.
					if (list != null && list.size() != 0) {

						bankCardId = list.get(0).Id;

					} else {

						isChack = false;

						Toast.makeText(PayActivity.this, "请添加银行卡~", Toast.LENGTH_SHORT).show();

					}

					// With an empty list isChack was just set to false, so the button stays
					// disabled and a second toast follows the first.
					if (isChack) {

						btn_Next.setClickable(true);

					} else {

						Toast.makeText(PayActivity.this, "请选择银行卡~", Toast.LENGTH_SHORT).show();

					}

					setAdapter();
				}

			}
		});

	}

	private void setAdapter() {

		adapter = new PayCardsAdapter(PayActivity.this, list);
		lv_Cards.setAdapter(adapter);
		setListViewHeightBasedOnChildren(lv_Cards);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns to the screen matching tag, passing the trade id and flag back to the detail
		// screen; finish runs for every tag.
		case R.id.back:
			switch (tag) {
			case 1:
				Intent in = new Intent(PayActivity.this,
						DingDanGuanLiActivity.class);
				startActivity(in);
				finish();
				break;
			case 2:
				Intent ins = new Intent(PayActivity.this,
						DingDanXiangQingActivity.class);
				ins.putExtra("tId", TradeID);
				ins.putExtra("tag", 2);
				ins.putExtra("XQ", isXQ);
				startActivity(ins);
				finish();
				break;

			default:
				break;
			}
			finish();
			break;

		case R.id.ll_pay_addcard:
			if (payDetaileViewModel != null) {

				// A card can only be added once a payment password exists. Without one, the user
				// is sent to set it with the trade, user, tag and flag, and this screen closes.
				// With one, the add-card screen opens with tag 11.
				if (payDetaileViewModel.IsSetPayPassword) {

					Intent addCardIntent = new Intent(PayActivity.this,
							AddBankCardAcrtivity.class);
					addCardIntent.putExtra("tag", 11);
					addCardIntent.putExtra("userId", UserID);
					addCardIntent.putExtra("tradId", TradeID);
					startActivity(addCardIntent);

				} else {
					Intent in = new Intent(this, SetPayPosswordActivity.class);
					in.putExtra("tag", 1);
					in.putExtra("tradId", TradeID);
					in.putExtra("userId", UserID);
					in.putExtra("tg", tag);
					in.putExtra("XQ", isXQ);
					in.putExtra("pa",true);
					startActivity(in);
					finish();
				}

			}

			break;
		case R.id.btn_pay_next:
			// Moves on only when there is at least one card and one is selected. The card id,
			// transaction number, tag and trade id go to the next screen, and this one finishes.
			if (list != null && list.size() != 0 && isChack) {

				Intent intent = new Intent(this, PayNumTwoActivity.class);
				intent.putExtra("id", bankCardId);
				intent.putExtra("tNum", TNum);
				intent.putExtra("tag", tag);
				intent.putExtra("tId", TradeID);
				startActivityForResult(intent, 44);
				finish();
			} else if (list != null && list.size() != 0) {
				Toast.makeText(this, "请选择银行卡~", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "请先绑定银行卡~~", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same routes as the back button and consumes the event by
		// returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (tag) {
			case 1:
				Intent in = new Intent(PayActivity.this,
						DingDanGuanLiActivity.class);
				startActivity(in);
				finish();
				break;
			case 2:
				Intent ins = new Intent(PayActivity.this,
						DingDanXiangQingActivity.class);
				ins.putExtra("tId", TradeID);
				ins.putExtra("tag", 2);
				ins.putExtra("XQ", isXQ);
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
