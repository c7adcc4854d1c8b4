/*
 * Shows up to three bound bank cards for the logged-in user. From this screen the user can open
 * the add-card screen, set or change a payment password, or unbind a card after entering that
 * password. onCreate builds the empty slots through initView and hideView, then getDataFromHttp
 * fetches the card list and the password flag, and changeView fills the slots from that list.
 * Unbinding runs from showPop to PayPopWindow to removeCard; on success the card is dropped from
 * the shared list and the slots are redrawn from empty. Results appear in a banner from setAnim
 * that hides itself when its animation ends.
 */
package com.elteren;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elteren.bean.BankCardsViewModel;
import com.elteren.bean.MyBankCardsViewModel;
import com.elteren.bean.PayMessageModel;
import com.elteren.tools.HttpGetOrPost;
import com.elteren.utils.GetJiaMiUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
import com.elteren.view.PayPopWindow;
import com.elteren.view.RemoveCardPopWindow;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 我的银行卡
 * 
 */
public class MyBankCardActivity extends Activity implements View.OnClickListener {
	/** 控件 */
	private TextView back;
	private TextView title;
	private RelativeLayout rl_Item1, rl_Item2, rl_Item3, rl_Anim,rl_Add1,rl_Add2,rl_Add3;
	private ImageView img_Delte1, img_Delte2, img_Delte3, img_Anim;
	private TextView tv_Anim,tv_Anim_tet;
	private TextView tv_Bank1, tv_Bank2, tv_Bank3, tv_BankCardType1, tv_BankCardTyp2;
	private TextView tv_CardNum1, tv_CardNum2, tv_CardNum3, tv_BankCardType3;
	private Button btn_ChangPassword;

	/** 数据 */
	private MyBankCardsViewModel model; // 响应类
	/**
	 * Cards in display order. Slot N shows list index N-1, so the delete positions 0 to 2 and
	 * setCard1 to setCard3 all depend on this order. The field is assigned only from the fetch
	 * response.
	 */
	private List<BankCardsViewModel> list; // 银行卡集合
	private int LoginUserID; // 用户ID
	/**
	 * Request code for the add-card screen. The password screen uses the literal 20 instead, and
	 * only 20 is handled in onActivityResult.
	 */
	private static final int RESQUESTCODE=100;
	private String bankType;
	// 卡类型
	private String bankName;
	// 银行名称
	private String cardNum;
	// 卡号
	private int tag;
	/**
	 * True when the server reports a payment password is set. It is also set true by
	 * onActivityResult when the password screen returns tag 2. It decides whether tapping the
	 * first slot opens add-card or set-password.
	 */
	private boolean isList;
	// 提前进入设置支付密码或修改密码 时  要用到的标记
	private String num;
	// 要删除的银行卡号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mybankcard);
       Intent in = getIntent();
		// Views must be looked up before the fetch starts, because its callback writes to them.
		initView();

		// 登录用户ID
		LoginUserID = SPUtils.getUserId(this);
		// 从接口获取数据并加载
		getDataFromHttp();
		// A true boolean "tag" extra shows the bind-success banner. The banner starts while the
		// card list is still loading.
		if(in!=null){
		    boolean tag = in.getBooleanExtra("tag", false);
		    if(tag){
		        setAnim("绑卡成功", true);
		    }
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// 控件初始化
		rl_Item1 = (RelativeLayout) findViewById(R.id.rl_byhk_time1);
		rl_Item2 = (RelativeLayout) findViewById(R.id.rl_byhk_time2);
		rl_Item3 = (RelativeLayout) findViewById(R.id.rl_byhk_time3);
		rl_Anim = (RelativeLayout) findViewById(R.id.rl_byhk_fabushibai);
		img_Delte1 = (ImageView) findViewById(R.id.img_byhk_deleteimg1);
		img_Delte2 = (ImageView) findViewById(R.id.img_byhk_deleteimg2);
		img_Delte3 = (ImageView) findViewById(R.id.img_byhk_deleteimg3);
		img_Anim = (ImageView) findViewById(R.id.img_byhk_anim);
		tv_Anim = (TextView) findViewById(R.id.tv_byhk_anim);
		tv_Anim_tet = (TextView) findViewById(R.id.tv_byhk_shibai);
		rl_Add1 = (RelativeLayout) findViewById(R.id.rl_byhk_add1);
		rl_Add2 = (RelativeLayout) findViewById(R.id.rl_byhk_add2);
        rl_Add3 = (RelativeLayout) findViewById(R.id.rl_byhk_add3);
		// 银行卡
		tv_Bank1 = (TextView) findViewById(R.id.tv_byhk_bank);
		tv_Bank2 = (TextView) findViewById(R.id.tv_byhk_bank2);
		tv_Bank3 = (TextView) findViewById(R.id.tv_byhk_bank3);
		tv_BankCardType1 = (TextView) findViewById(R.id.tv_byhk_cardtype);
		tv_BankCardTyp2 = (TextView) findViewById(R.id.tv_byhk_cardtype2);
		tv_BankCardType3 = (TextView) findViewById(R.id.tv_byhk_cardtype3);
		tv_CardNum1 = (TextView) findViewById(R.id.tv_byhk_cardnum);
		tv_CardNum2 = (TextView) findViewById(R.id.tv_byhk_cardnum2);
		tv_CardNum3 = (TextView) findViewById(R.id.tv_byhk_cardnum3);
		// 设置密码
		btn_ChangPassword = (Button) findViewById(R.id.btn_mbc_shezhimima);
		btn_ChangPassword.setOnClickListener(this);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText("我的银行卡");
		// 初始化
		hideView();
	}

	/**
	 * 初始化控件
	 */
	private void hideView() {
		// Resets all three slots to the empty "add" state: only slot 1 stays visible, and all card
		// text, delete icons and the password button are hidden.
		rl_Item2.setVisibility(View.GONE);
		rl_Item3.setVisibility(View.GONE);
		btn_ChangPassword.setVisibility(View.GONE);
		img_Delte1.setOnClickListener(this);
		img_Delte2.setOnClickListener(this);
		img_Delte3.setOnClickListener(this);
		img_Delte1.setVisibility(View.GONE);
		img_Delte2.setVisibility(View.GONE);
		img_Delte3.setVisibility(View.GONE);
		rl_Anim.setVisibility(View.GONE);
		// setOnClickListener also makes a view clickable again. This undoes the
		// setClickable(false) that setCardN applies to filled slots, so emptied slots can be
		// tapped to add a card.
		rl_Item1.setOnClickListener(this);
		rl_Item2.setOnClickListener(this);
		rl_Item3.setOnClickListener(this);
		tv_CardNum1.setVisibility(View.GONE);
		tv_CardNum2.setVisibility(View.GONE);
		tv_CardNum3.setVisibility(View.GONE);
		tv_BankCardType1.setVisibility(View.GONE);
		tv_BankCardTyp2.setVisibility(View.GONE);
		tv_BankCardType3.setVisibility(View.GONE);
		tv_Bank1.setVisibility(View.GONE);
		tv_Bank2.setVisibility(View.GONE);
		tv_Bank3.setVisibility(View.GONE);
		// 被删除后可以添加银行卡
		rl_Item1.setBackgroundResource(R.drawable.card_bg);
		rl_Item2.setBackgroundResource(R.drawable.card_bg);
		rl_Item3.setBackgroundResource(R.drawable.card_bg);
		rl_Add1.setVisibility(View.VISIBLE);
		rl_Add2.setVisibility(View.VISIBLE);
		rl_Add3.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// The first slot's action depends on isList. Slots 2 and 3 always open the add-card
		// screen.
		switch (v.getId()) {
		case R.id.back:
			// 返回
			finish();
			break;
		case R.id.rl_byhk_time1:
			// 点击添加银行卡1
			if(isList){
			    tag = 1;
	            Intent intent = new Intent(this,AddBankCardAcrtivity.class);
	            intent.putExtra("tag", 1);
	            this.startActivityForResult(intent,RESQUESTCODE);
	            // finish() follows the launch, so this screen closes while the add-card screen is
	            // shown.
	            this.finish();
			}else{
			    // 点击卡时提醒用户设置密码
			    Intent in = new Intent(this,SetPayPosswordActivity.class);
	             in.putExtra("tag", 1);
	             this.startActivityForResult(in, 20);
			}
			break;
		case R.id.img_byhk_deleteimg1:
			// 删除银行卡1
			showPop(0);
			break;
		case R.id.rl_byhk_time2:
			tag = 2;
			// 点击添加银行卡2
            Intent intent2 = new Intent(this,AddBankCardAcrtivity.class);
            intent2.putExtra("tag", 2);
            this.startActivityForResult(intent2,RESQUESTCODE);
            this.finish();
			break;
		case R.id.img_byhk_deleteimg2:
			// 删除银行卡2
			showPop(1);
			break;
		case R.id.rl_byhk_time3:
			tag=3;
			// 点击添加银行卡3
            Intent intent3 = new Intent(this,AddBankCardAcrtivity.class);
            intent3.putExtra("tag", 3);
            this.startActivityForResult(intent3,RESQUESTCODE);
            this.finish();
			break;
		case R.id.img_byhk_deleteimg3:
			// 删除银行卡3
			showPop(2);
			break;
		case R.id.btn_mbc_shezhimima:
			// 设置/修改支付密码
			int tag = (Integer) v.getTag();
			Intent in = new Intent(this,SetPayPosswordActivity.class);
			in.putExtra("tag", tag);
			this.startActivityForResult(in, 20);
			break;
		default:
			break;
		}
	}

	/**
	 * 删除银行卡的提示框
	 */
	private void showPop(final int position) {
		// Unbinding takes two steps. First a confirm popup, then a password popup that shows the
		// card's last four digits.
		RemoveCardPopWindow pops = new RemoveCardPopWindow();
		pops.showWindow(this);
		pops.setOnClikeListener(new RemoveCardPopWindow.setClikeListener() {

			@Override
			public void setOnRemvoeListener() {
				// The card number is read from the list when the user confirms, and kept in the
				// field num for the password callback.
				num = list.get(position).CardNo;
				// 点确认时弹出输入支付密码的提示框
				String endNum = "";
				// For example, "6222021234567890" gives the hint "7890". A number of four or fewer
				// characters gives an empty hint.
				if (num.length() > 4) {
					endNum = num.substring(num.length() - 4);
				}
				PayPopWindow pop = new PayPopWindow(endNum,
						new PayPopWindow.setOnCompleteListener() {

							@Override
							public void setOnCompleteListener(String psd,
									Dialog dialog, TextView tv) {
								removeCard(psd, num, position, dialog, tv);
							}
						});
				pop.showWindow(MyBankCardActivity.this);
			}
		});
	}

	/**
	 * 移除银行卡
	 * 
	 * @param psd
	 *            用户输入的支付密码
	 * @param cardNum
	 *            要移除的银行卡号
	 */
	private void removeCard(String psd, String cardNum, final int position,
			final Dialog dialog, final TextView tv) {
		// The body sends the user ID as a string, plus the card number and the typed password.
		// NetRequestUtils then wraps it before the POST.
		JsonObject body = new JsonObject();
		body.addProperty("LoginUserID", String.valueOf(LoginUserID));
		body.addProperty("CardNo", cardNum);
		body.addProperty("PassWord", psd);
		String json = body.toString();
		String jJson = NetRequestUtils.getRequestBaseData(json,
				MyBankCardActivity.this);// 加基础类后的Json数据
		HttpGetOrPost.sendPost(this, jJson,
				"http://api.example:81/Api/Bank/PostUnBindCard/", "正在验证...",
				new HttpGetOrPost.Result() {
					@Override
					public void getResult(String result, boolean isSuccess) {
						if (isSuccess) {
							Gson gson = new Gson();
							PayMessageModel model = gson.fromJson(result,
									PayMessageModel.class);
							// 解绑成功
							if (model.Result == 1) {
								dialog.dismiss();
								tv_Anim_tet.setVisibility(View.GONE);
								String text = "解绑成功！";
								list.remove(position);
								int size = list.size();
								hideView();
								changeView(size);
								setAnim(text, true);
							} else {
								// 解绑失败
								String msg = model.Message;
								tv.setText(msg);
								String text = "解绑失败！";
								setAnim(text, false);
							}
						} else {
							// If the request itself fails, the dialog closes and only the failure
							// banner is shown.
							dialog.dismiss();
							String text = "解绑失败！";
							setAnim(text, false);
						}
					}
				});
	}

	/**
	 * 请求网络数据，并设置界面
	 */
	private void getDataFromHttp() {
		// This JSON goes to GetJiaMiUtils, which builds the full GET URL with the request appended
		// after the jsonInfo parameter.
		String json = "{'LoginUserID': '" + LoginUserID + "'}";
		String jsonStringUrl = GetJiaMiUtils.getJiaMiJson(
				MyBankCardActivity.this, json, "http://api.example:81/Api/Bank/GetMyCards/?jsonInfo=");
		HttpGetOrPost.sendGet(this, jsonStringUrl, "正在加载...", new HttpGetOrPost.Result() {
			@Override
			public void getResult(String result, boolean isSuccess) {
				if (isSuccess) {
					// 联网
					Gson gson = new Gson();
					// If the request fails or parsing yields null, nothing changes: the slots stay
					// empty and the password button stays hidden.
					model = gson.fromJson(result, MyBankCardsViewModel.class);
					if (model != null) {
						list = model.ListCards;// 银行卡数组
						isList = model.IsSetPassWord;//判断是否设置支付密码
						// Tag 1 opens the password screen in set mode and tag 2 in change mode.
						// The onClick case for the button passes the tag through.
						if(!isList){
							btn_ChangPassword.setText("设置支付密码");
							btn_ChangPassword.setTag(1);
						}else{
							btn_ChangPassword.setText("修改支付密码");
							btn_ChangPassword.setTag(2);
						}
						// A null card list leaves the empty layout from hideView in place.
						if (list != null) {
							int size = list.size();
							changeView(size);
						}
					}
				}
			}
		});
	}

	/**
	 * 从设置支付密码界面返回后更新按钮
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
           // Only request 20 returning result code 20 with data is handled. A missing "tag" extra
           // defaults to 10000, and only tag 2 switches the button to change mode.
           if(requestCode ==20 && resultCode==20 && data!=null){
        	   int tags = data.getIntExtra("tag", 10000);
        	   if(tags ==2){
        		   isList = true;
        		   btn_ChangPassword.setText("修改支付密码");
					btn_ChangPassword.setTag(2);
        	   }
           }
	}

	/**
	 * 动态设置界面
	 * 
	 * @param size
	 */
	private void changeView(int size) {
		// Sizes above 3 show only the first three cards. The setCardN calls must run in ascending
		// order: each one hides the later slots and then reveals the next slot as the empty add
		// slot.
		switch (size) {
		case 0:
			hideView();
			break;
		case 1:
			setCard1();
			break;
		case 2:
			setCard1();
			setCard2();
			break;
		default:
			setCard1();
			setCard2();
			setCard3();
			break;
		}
	}

	/**
	 * 设置第一张卡
	 */
	private void setCard1() {
		// 第一行
		rl_Item2.setVisibility(View.GONE);
		rl_Item3.setVisibility(View.GONE);
		btn_ChangPassword.setVisibility(View.VISIBLE);
		img_Delte1.setVisibility(View.VISIBLE);
		rl_Item1.setBackgroundResource(R.drawable.credit_bg);
		// A filled slot no longer reacts to taps. Only its delete icon acts on it.
		rl_Item1.setClickable(false);
		rl_Add1.setVisibility(View.GONE);
		rl_Item2.setVisibility(View.VISIBLE);
		// 第一张银行卡
		BankCardsViewModel bank1 = list.get(0);
		String caedNumS = bank1.CardNo;
		tv_Bank1.setText(bank1.BankName);
		tv_BankCardType1.setText(bank1.CardTypeName);
		tv_Bank1.setVisibility(View.VISIBLE);
		tv_BankCardType1.setVisibility(View.VISIBLE);
		// Masks the number, keeping the last four characters. A trimmed length over 19 shows four
		// masked groups, otherwise three. For example, 16 digits ending in 5678 gives "**** ****
		// **** 5678".
		int length = caedNumS.trim().length();
		String endNum = "";
		if (caedNumS.length() > 4) {
			endNum = caedNumS.substring(length - 4);
		}
		if (length > 19) {
			tv_CardNum1.setText("**** **** **** **** " + endNum);
		} else {
			tv_CardNum1.setText("**** **** **** " + endNum);
		}
		tv_CardNum1.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置第二张卡
	 */
	private void setCard2() {
		// Marks slot 2 as filled and reveals slot 3 as the next empty add slot.
		rl_Item1.setVisibility(View.VISIBLE);
		rl_Item2.setVisibility(View.VISIBLE);
		rl_Item2.setBackgroundResource(R.drawable.credit_bg);
		rl_Item3.setVisibility(View.GONE);
		rl_Item2.setClickable(false);
		rl_Add2.setVisibility(View.GONE);
		rl_Item3.setVisibility(View.VISIBLE);
		img_Delte2.setVisibility(View.VISIBLE);
		// 第二张银行卡
		BankCardsViewModel bank2 = list.get(1);
		String caedNumS = bank2.CardNo;
		tv_Bank2.setText(bank2.BankName);
		tv_BankCardTyp2.setText(bank2.CardTypeName);
		tv_Bank2.setVisibility(View.VISIBLE);
		tv_BankCardTyp2.setVisibility(View.VISIBLE);
		int length = caedNumS.trim().length();
		String endNum = "";
		if (caedNumS.length() > 4) {
			endNum = caedNumS.substring(length - 4);
		}
		if (length > 19) {
			tv_CardNum2.setText("**** **** **** **** " + endNum);
		} else {
			tv_CardNum2.setText("**** **** **** " + endNum);
		}
		tv_CardNum2.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置第三张卡
	 */
	private void setCard3() {
		// With three cards every slot is filled, so no add slot remains visible.
		rl_Item1.setVisibility(View.VISIBLE);
		rl_Item2.setVisibility(View.VISIBLE);
		rl_Item3.setVisibility(View.VISIBLE);
		btn_ChangPassword.setVisibility(View.VISIBLE);
		img_Delte3.setVisibility(View.VISIBLE);
		rl_Item3.setBackgroundResource(R.drawable.credit_bg);
		rl_Item3.setClickable(false);
		rl_Add3.setVisibility(View.GONE);
		// 第三张银行卡
		BankCardsViewModel bank3 = list.get(2);
		String caedNumS = bank3.CardNo;
		tv_Bank3.setText(bank3.BankName);
		tv_BankCardType3.setText(bank3.CardTypeName);
		tv_Bank3.setVisibility(View.VISIBLE);
		tv_BankCardType3.setVisibility(View.VISIBLE);
		int length = caedNumS.trim().length();
		String endNum = "";
		if (caedNumS.length() > 4) {
			endNum = caedNumS.substring(length - 4);
		}
		if (length > 19) {
			tv_CardNum3.setText("**** **** **** **** " + endNum);
		} else {
			tv_CardNum3.setText("**** **** **** " + endNum);
		}
		tv_CardNum3.setVisibility(View.VISIBLE);
	}

	/**
	 * 提示框设置
	 * 
	 * @param text
	 */
	private void setAnim(String text, boolean isSuccess) {
		// Shows the banner with its text, a check icon on success or a warning icon on failure,
		// then plays the jianbian animation.
		rl_Anim.setVisibility(View.VISIBLE);
		tv_Anim.setText(text);
		if(isSuccess){
			img_Anim.setImageResource(R.drawable.right);
		}else{
			// A failure hides the secondary text line. The success path after unbinding hides it
			// in removeCard.
			tv_Anim_tet.setVisibility(View.GONE);
			img_Anim.setImageResource(R.drawable.tanhao);
		}
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.jianbian);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The banner hides itself when the animation ends, so each setAnim call shows it
				// only for one run of the animation.
				rl_Anim.setVisibility(View.GONE);
			}
		});
		rl_Anim.startAnimation(anim);
	}
}
