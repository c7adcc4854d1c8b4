/*
 * Binds a bank card to the logged-in user in two network steps. A list of bank names is fetched
 * into a bottom picker dialog. The code button validates the form, starts a 50-second countdown
 * that a background thread reports through the Handler, and posts the card details to request a
 * verification code. Submit does nothing until that request has succeeded; it then revalidates the
 * form, including the code, and posts the full card model with the code response's Data as
 * BindingNo. After a successful bind it opens the card list, or the payment screen when launched
 * with tag 11.
 */
package com.elteren;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.bean.AddBankCardModel;
import com.elteren.bean.AddBankCardModelNum1;
import com.elteren.bean.AddBankCardReturnBean;
import com.elteren.bean.BangBankCardModel;
import com.elteren.timeselector.PickerView;
import com.elteren.timeselector.PickerView.onSelectListener;
import com.elteren.timeselector.ScreenUtil;
import com.elteren.tools.HttpGetOrPost;
import com.elteren.utils.GetJiaMiUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
import com.elteren.utils.SysGlobal;
import com.elteren.view.EditTextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 	添加银行卡界面
 * 	实现效果：查询银行卡信息，添加并提交
 */

public class AddBankCardAcrtivity extends Activity {

	private PickerView colorSelect;
	private TextView tv_cancle;
	private TextView tv_select;
	private Dialog seletorDialog;
	private TextView tv_Title;
	private List<String> data;
	/**
	 * Bank currently under the picker; it is copied to the bank label only when the user confirms.
	 */
	private String selectText;
	private TextView back;
	private TextView title;
	private RelativeLayout rl_Banks;
	private int userId;
	private Button btn_YanZhengMa;
	private Button btn_Commit;
	private EditText et_CardNum;
	private EditText et_Name;
	private EditText et_ShenFenNum;
	private EditText et_PhoneNum;
	private EditText et_YanZhengMa;
	private String cardNum;
	private String name;
	private String shenFenNum;
	private String phoneNum;
	private String bankName;
	/**
	 * Trade id, read only when tag is 11 and passed on to PayActivity after a successful bind.
	 */
	private int tId;
	/**
	 * Launch mode taken from the intent; it defaults to 10000 when the extra is absent, and 11
	 * switches back navigation and the success target to the payment flow.
	 */
	private int tag;
	private TextView tv_BankType;
	private String yanZhengMa;

	private static final int RESULTCODE = 100;
	/**
	 * Result of testData; testDataNum1 declares a local of the same name, so only testData writes
	 * this field.
	 */
	private boolean isRight = false;
	private Gson gson;
	/**
	 * Body of the verification-code request; LoginUserID is set once in onCreate and the card
	 * fields are overwritten on each code-button press.
	 */
	private AddBankCardModelNum1 modelNum1;
	/**
	 * Response to the code request; its Data is sent back as BindingNo when submitting.
	 */
	private AddBankCardReturnBean returnBean;
	/**
	 * Set to true once a code request succeeds and never reset, so it gates the submit button from
	 * then on.
	 */
	private boolean isReturn;
	private RelativeLayout rl_HttpAnmi;
	/**
	 * True after the bank list has loaded; until then a tap on the bank row retries the load
	 * instead of opening the picker.
	 */
	private boolean hasBanks;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addbankcard);
		
		Intent intent = getIntent();

		userId = SPUtils.getUserId(this);
		gson= new Gson();
		modelNum1 = new AddBankCardModelNum1();
		modelNum1.LoginUserID = userId;
		
		if(intent!=null){
			tag = intent.getIntExtra("tag", 10000);
			if(tag == 11){
				tId = intent.getIntExtra("tradId", 1000);
			}
		}
		
		initView();
		// Loads banks right away so the picker is ready before the user taps the bank row.
		getBanks();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		//View
		et_CardNum = (EditText) findViewById(R.id.et_abc_kahao);
		et_Name = (EditText) findViewById(R.id.et_abc_name);
		et_ShenFenNum = (EditText) findViewById(R.id.et_abc_shenfennum);
		et_PhoneNum = (EditText) findViewById(R.id.et_abc_shoujinum);
		et_YanZhengMa = (EditText) findViewById(R.id.et_abc_yanzhengnum);
		
		tv_BankType = (TextView) findViewById(R.id.tv_abc_yinhang);
		
		rl_HttpAnmi = (RelativeLayout) findViewById(R.id.rl_abk_fabushibai);
		rl_HttpAnmi.setVisibility(RelativeLayout.GONE);
		
		btn_Commit = (Button) findViewById(R.id.btn_abc_tijiao);
		btn_YanZhengMa = (Button) findViewById(R.id.btn_abc_yanzhengma);
		
		rl_Banks = (RelativeLayout) findViewById(R.id.rl2);
		rl_Banks.setOnClickListener(new MyClike());
		
		btn_YanZhengMa.setOnClickListener(new MyClike());
		btn_Commit.setOnClickListener(new MyClike());
		
		
		//TextView
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(new MyClike());
		title = (TextView) findViewById(R.id.title);
		title.setText("添加银行卡");
		
		//初始化控件
		et_CardNum.setFocusable(true);
		et_CardNum.requestFocus();
		// Whatever EditTextUtil does to the text, spaces are stripped from the card number before
		// it is sent, while the length check in testDataNum1 still counts them.
		et_CardNum.addTextChangedListener(new EditTextUtil(et_CardNum));
	}
	
	private void getBanks(){
		// The GET URL is built from an empty payload passed through GetJiaMiUtils.
		String bankJson = GetJiaMiUtils.getJiaMiJson(this, "",
				"http://ap2.carapp.example:81/api/GlobalResources/GetAllBank/?jsonInfo=");
		HttpGetOrPost.sendGet(this, bankJson, "加载中..", new HttpGetOrPost.Result() {
			
			@Override
			public void getResult(String result, boolean isSuccess) {
				if(isSuccess){
					List<String> rs = new ArrayList<String>();
					Type type = new TypeToken<ArrayList<String>>() {}.getType();
					// The response must be a JSON array of strings, one per bank name.
					rs = gson.fromJson(result, type);
					
					// The dialog is rebuilt on every successful load; hasBanks keeps later taps
					// from loading again.
					initDialog(rs, "请选择银行");
					hasBanks = true;
				}
			}
		});
	}

	//初始化滚动条
	private void initDialog(List<String> rs, String titleText) {
		seletorDialog = new Dialog(this, R.style.time_dialog);
		// Not cancelable, so only the cancel or confirm text closes the picker.
		seletorDialog.setCancelable(false);
		seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		seletorDialog.setContentView(R.layout.color_selector);
		Window window = seletorDialog.getWindow();
		window.setGravity(Gravity.BOTTOM); 
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog is stretched to the full screen width and pinned to the bottom.
		int width = ScreenUtil.getInstance(this).getScreenWidth();
		lp.width = width;
		window.setAttributes(lp);
		colorSelect = (PickerView) seletorDialog.findViewById(R.id.color_pick);
		tv_cancle = (TextView) seletorDialog.findViewById(R.id.tv_cancle);
		tv_select = (TextView) seletorDialog.findViewById(R.id.tv_select);
		tv_Title = (TextView) seletorDialog.findViewById(R.id.tv_year);
		tv_Title.setText(titleText);
		colorSelect.setData(rs);
		
		tv_cancle.setOnClickListener(new MyClike());
		// Preselects the entry at a quarter of the list, e.g. 8 banks gives index 2, so confirming
		// without scrolling picks that bank.
		selectText = rs.get(rs.size()/4);
		tv_select.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_BankType.setText(selectText);
				seletorDialog.dismiss();
			}
		});
		
		colorSelect.setOnSelectListener(new onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				selectText = text;
			}
		});
	}
	
	/**
	 * 1、验证数据  2、验证验证码输入
	 */
	private void testData(){
		// Reset first, so a failed field check leaves the flag false.
		isRight = false;
		if(testDataNum1()){
			//测试验证码
			yanZhengMa = et_YanZhengMa.getText().toString().trim();
			if (yanZhengMa.length() == 0) {
				Toast.makeText(this, "请输入正确的验证码~", Toast.LENGTH_SHORT).show();
				isRight = false;
			} else {
				isRight = true;
			}
		}
	}
	
	/**
	 * 验证数据
	 * @return 数据是否正确
	 */
	private boolean testDataNum1(){
		boolean isRight = false;
		// Length includes any spaces inside the text: a 16-digit number written in groups of four,
		// like "6222 0000 1111 2222", is 19 characters and passes, while 16 bare digits fail.
		if(cardNum.trim().length() == 0 ||cardNum.trim().length() < 19){
			Toast.makeText(this, "卡号输入不正确~", Toast.LENGTH_SHORT).show();
		}else if(bankName.trim().length() == 0){
			Toast.makeText(this, "银行不能为空~", Toast.LENGTH_SHORT).show();
		}else if(name.trim().length() == 0){
			Toast.makeText(this, "姓名不能为空~", Toast.LENGTH_SHORT).show();
		}else if(!IsIDcard(shenFenNum)){
			Toast.makeText(this, "请输入正确的身份证号~", Toast.LENGTH_SHORT).show();
		}else if(!isMobileNO(phoneNum)){
			Toast.makeText(this, "请输入正确的手机号~", Toast.LENGTH_SHORT).show();
		}else{
			isRight = true;
		}
		return isRight;
	}
	
	private boolean IsIDcard(String idCard) { 
		// Accepts 15 or 18 characters, i.e. 14 or 17 digits followed by one digit or letter;
		// matches() requires the whole string to fit.
		Pattern p = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])"); 
		Matcher m = p.matcher(idCard); 
		return m.matches(); 
	}

	//正则表达式验证手机号（13x、15x（除154）、180、185-189号段）
	private boolean isMobileNO(String mobiles){
    	// For example "13812345678" matches, but "15412345678" fails because the class after 15
    	// excludes 4 as well as non-digits.
    	Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
    	Matcher m = p.matcher(mobiles);
    	return m.matches();
   }
	
	private class MyClike implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The picker's cancel text shares this listener with the activity's own views.
			case R.id.tv_cancle:
				seletorDialog.dismiss();
				break;
			case R.id.back:
				// Unless opened from the payment flow, leaving returns to the card list by
				// starting it again.
				if(tag != 11){
					Intent bankCardsIntent = new Intent(
							AddBankCardAcrtivity.this, 
							MyBankCardActivity.class);
					
					startActivity(bankCardsIntent);
				}
				finish();
				break;
			case R.id.rl2:
				
				if(!hasBanks){
					getBanks();
				}else{
					if(seletorDialog!=null&&(!seletorDialog.isShowing())){
						seletorDialog.show();
					}
				}
				break;
			case R.id.btn_abc_yanzhengma:
				name = et_Name.getText().toString().trim();
				cardNum = et_CardNum.getText().toString().trim();
				// Spaces are removed only from the value sent; cardNum keeps them for the length
				// check.
				String cNum = cardNum.replace(" ", "");
				shenFenNum = et_ShenFenNum.getText().toString().trim();
				phoneNum = et_PhoneNum.getText().toString().trim();
				bankName = tv_BankType.getText().toString().trim();
				
				modelNum1.CardNo = cNum;
				modelNum1.BankName = bankName;
				modelNum1.Name = name;
				modelNum1.CredtNo = shenFenNum;
				modelNum1.Phone = phoneNum;
				
				
				// The countdown and the code request both start only when the fields pass
				// validation.
				if(testDataNum1()){//如果数据没问题
					
						//倒数计时
						btn_YanZhengMa.setBackgroundColor(0xffcccccc);
						btn_YanZhengMa.setClickable(false);
						Thread th = new Thread(new Runnable() {
							
							@Override
							public void run() {
								// Sends 49 down to 0 one second apart, then one more 0; each 0
								// makes the Handler restore the button.
								int num = 50;
								while(num>0){
									--num;
									handler.sendEmptyMessage(num);
									try {
										Thread.currentThread().sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								handler.sendEmptyMessage(0);
							}
						});
						// The countdown Thread object is passed to SysGlobal.execute instead of
						// being started here.
						SysGlobal.execute(th);
						
						//发送信息到网络请求验证码
						String jJson = gson.toJson(modelNum1);
						// The JSON is wrapped by NetRequestUtils before posting.
						jJson = NetRequestUtils.getRequestBaseData(jJson, AddBankCardAcrtivity.this);
						HttpGetOrPost.sendPost(AddBankCardAcrtivity.this, jJson, "http://ap2.carapp.example:81/Api/Bank/PostBindCardVerifyCode/",
								"正在发送...", new HttpGetOrPost.Result() {
							
							@Override
							public void getResult(String result, boolean isSuccess) {
								if(isSuccess){
									//验证码已发送
									returnBean = gson.fromJson(result, AddBankCardReturnBean.class);
									// Only a successful response unlocks submission.
									isReturn = true;
								}
							}
						});
					}
				
				break;
			case R.id.btn_abc_tijiao:
				//提交后请求网络
				if(isReturn){//如果验证码已发送
					name = et_Name.getText().toString().trim();
					cardNum = et_CardNum.getText().toString().trim();
					shenFenNum = et_ShenFenNum.getText().toString().trim();
					phoneNum = et_PhoneNum.getText().toString().trim();
					bankName = tv_BankType.getText().toString().trim();
					// Rereads the fields because they may have changed since the code request,
					// then also requires a non-empty code.
					testData();//验证数据正确性
					if(isRight){//如果数据正确
						
						AddBankCardModel model = new AddBankCardModel();
						// Reuses the local declared in the code-button case; it is assigned afresh
						// here.
						cNum = cardNum.replace(" ", "");
						
						model.LoginUserID = userId;
						model.Name = name;
						model.BankName = bankName;
						model.CredtNo = shenFenNum;
						model.CardNo = cNum;
						model.Phone = phoneNum;
						model.VerifyCode = yanZhengMa;
						String s = returnBean.Data;
						// BindingNo ties this bind to the earlier code request.
						model.BindingNo = returnBean.Data;
						
						String jJson = gson.toJson(model);
						jJson = NetRequestUtils.getRequestBaseData(jJson, AddBankCardAcrtivity.this);
						HttpGetOrPost.sendPost(AddBankCardAcrtivity.this, jJson, "http://ap2.carapp.example:81/Api/Bank/PostBindCard/", 
								"正在处理...", new HttpGetOrPost.Result() {
							
							@Override
							public void getResult(String result, boolean isSuccess) {
								if(isSuccess){
									BangBankCardModel model = new BangBankCardModel();
									model = gson.fromJson(result, BangBankCardModel.class);
									int i = model.Result;
									// Result 1 means the card was bound; any other value shows the
									// server message.
									switch (model.Result) {
									case 1:
										if(tag != 11){
											Intent bankCardsIntent = new Intent(
													AddBankCardAcrtivity.this, 
													MyBankCardActivity.class);
											// Marks the card list as opened after a new card was
											// added.
											bankCardsIntent.putExtra("tag", true);
											
											startActivity(bankCardsIntent);
										}else{
											Intent intents = new Intent(AddBankCardAcrtivity.this, PayActivity.class);
											intents.putExtra("userId", userId);
											intents.putExtra("tradId", tId);
											// Returns to payment with the user, the trade id and
											// tag 2.
											intents.putExtra("tag", 2);
											startActivity(intents);
										}
										finish();
										break;

									default:
										Toast.makeText(AddBankCardAcrtivity.this, model.Message, Toast.LENGTH_SHORT).show();
										// The failure banner is shown, faded by the animation,
										// then hidden again.
										rl_HttpAnmi.setVisibility(RelativeLayout.VISIBLE);
										Animation anim = AnimationUtils.loadAnimation(AddBankCardAcrtivity.this, R.anim.jianbian);
										anim.setAnimationListener(new AnimationListener() {
											
											@Override
											public void onAnimationStart(Animation animation) {
											}
											
											@Override
											public void onAnimationRepeat(Animation animation) {
												
											}
											
											@Override
											public void onAnimationEnd(Animation animation) {
												// Hides the banner again once the fade finishes.
												rl_HttpAnmi.setVisibility(RelativeLayout.GONE);
											}
										});
										rl_HttpAnmi.startAnimation(anim);
										break;
									}
								}
							}
						});
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Created on the main thread, so the countdown thread's messages update the button there.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg!=null){
				switch (msg.what) {
				case 0:
					btn_YanZhengMa.setClickable(true);
					btn_YanZhengMa.setBackgroundColor(0xff45bbed);
					btn_YanZhengMa.setText("获取验证码");
					break;

				default:
					// Shows the remaining seconds, e.g. message 37 becomes "37s".
					btn_YanZhengMa.setText(new StringBuilder().append(msg.what).append("s").toString());
					break;
				}
			}
		};
	};
	
	/**
	 * The hardware back key behaves like the back text, and returning true keeps the default back
	 * handling from running.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(tag != 11){
				Intent bankCardsIntent = new Intent(
						AddBankCardAcrtivity.this, 
						MyBankCardActivity.class);
				
				startActivity(bankCardsIntent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
