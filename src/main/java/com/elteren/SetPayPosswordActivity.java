/*
 * Sets (tag 1) or changes (tag 2) a six-digit payment password. Intent extras pick the mode; when
 * "pa" is true they also carry trade and user ids, which are sent back to PayActivity on the back
 * button, the back key and the end of the result animation. Commit reads the fields, checks them
 * with checkOutPsd and isEquals, and builds a single-quoted JSON body with values escaped by
 * quoteJson. The body is posted through HttpGetOrPost. The callback shows an overlay, sets result
 * code 20 on success and plays an animation whose end closes the screen.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.tools.HttpGetOrPost;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;

public class SetPayPosswordActivity extends Activity {
	private TextView back,title;
	private TextView tv_Anmi1,tv_Anmi2;
	private RelativeLayout rl_Anmi;
	private ImageView img_Anmi;
	private TextView text1,text2,text3;
	private EditText edit1, edit2, edit3;
	private Button btn_Commit;
	/**
	 * Defaults to 10000 when missing; that matches neither mode, so the layout labels stay as they
	 * are and checkOutPsd returns false, which means nothing is posted.
	 */
	private int tag;
	private boolean pa;
	private int tId;
	private int uId;
	private int tg;
	private boolean XQ;
	/**
	 * psd1 is the new password, psd2 the confirmation and psd3 the current password; Commit fills
	 * them just before validation.
	 */
	private String psd1, psd2, psd3;
	private LinearLayout ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setpaypossword);
		Intent in = getIntent();
		if(in!=null){
			// The defaults 10000 and 1000 apply only when an extra is missing; the ids for
			// PayActivity are read only when pa is true.
			tag = in.getIntExtra("tag", 10000);
			pa = in.getBooleanExtra("pa", false);
			if(pa){
				tId = in.getIntExtra("tradId", 1000);
				uId = in.getIntExtra("userId", 1000);
				tg = in.getIntExtra("tg", 1000);
				XQ = in.getBooleanExtra("XQ", false);
			}
		}
		initView();
	}
	private void initView() {
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.change_tv_newPassword);
		text3 = (TextView) findViewById(R.id.text3);

		edit1 = (EditText) findViewById(R.id.currentPwd);
		edit2 = (EditText) findViewById(R.id.newPwd);
		edit3 = (EditText) findViewById(R.id.confirmPassword);
		
		btn_Commit = (Button) findViewById(R.id.change_next);
		rl_Anmi = (RelativeLayout) findViewById(R.id.rl_abk_fabushibai);
		tv_Anmi1 = (TextView) findViewById(R.id.textview1);
		// The result overlay stays hidden until a response arrives.
		rl_Anmi.setVisibility(View.GONE);
		img_Anmi = (ImageView) findViewById(R.id.img_abk_anmi);
		tv_Anmi1 = (TextView) findViewById(R.id.tv_abk_anmi1);
		tv_Anmi2 = (TextView) findViewById(R.id.tv_abk_anmi2);
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		if(tag==1){
			title.setText("支付密码");
		}else if(tag==2){
			title.setText("修改支付密码");
		}
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns to the payment flow with the same extras it came with; without pa the
				// screen just closes.
				if (pa) {
					Intent in = new Intent(SetPayPosswordActivity.this, PayActivity.class);
					in.putExtra("tradId", tId);
					in.putExtra("userId", uId);
					in.putExtra("tag", tg);
					in.putExtra("XQ", XQ);
					startActivity(in);
				}
				finish();				
			}
		});
		
		
		
		btn_Commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The fields are mapped across views: edit2 is the new password, edit3 the
				// confirmation and edit1 the current one.
				psd1 = edit2.getText().toString().trim();
				psd2 = edit3.getText().toString().trim();
				psd3 = edit1.getText().toString().trim();
				if (checkOutPsd()) {
					// After checkOutPsd passes, this confirmation text equals psd1.
					String psd = edit3.getText().toString().trim();
					int userId = SPUtils.getUserId(SetPayPosswordActivity.this);
					if(tag==1){
						// Example: userId 7 and password 123456 give {'LoginUserID':
						// '7','PassWord':'123456'}.
						String json = "{'LoginUserID': '" + userId + "',"+"'PassWord':'"+quoteJson(psd)+"'}";
						String jJson = NetRequestUtils.getRequestBaseData(
								json, SetPayPosswordActivity.this);
						HttpGetOrPost.sendPost(SetPayPosswordActivity.this, jJson,
								"http://api.carmarket.example:81/Api/Bank/PostSetPayPwd/", "正在处理...", new HttpGetOrPost.Result() {
									
									@Override
									public void getResult(String result,
											boolean flag) {
										
										// The overlay appears for both outcomes; only on success
										// are its image and text changed.
										rl_Anmi.setVisibility(View.VISIBLE);
										if (flag) {
											img_Anmi.setImageResource(R.drawable.right);
											tv_Anmi2.setVisibility(View.GONE);
											tv_Anmi1.setText("设置成功");	
											Intent data = new Intent();
											data.putExtra("tag", 2);
											// The caller receives result code 20 with "tag" set to
											// 2.
											SetPayPosswordActivity.this.setResult(20, data);
										}
										// The animation runs on failure too, so the screen closes
										// either way.
										addAmin();
									}
								});
					}else if(tag==2){
						String oldPsd = edit1.getText().toString().trim();
						// Modify mode also sends the current password, escaped the same way.
						String json = "{'LoginUserID': '" + userId + "',"+"'OldPassWord':'"+quoteJson(oldPsd)+"',"+"'PassWord':'"+quoteJson(psd)+"'}";
						String jJson = NetRequestUtils.getRequestBaseData(
								json, SetPayPosswordActivity.this);
						HttpGetOrPost.sendPost(SetPayPosswordActivity.this, jJson,
								"http://api.carmarket.example:81/Api/Bank/PostModifyPayPwd/", "正在处理...", new HttpGetOrPost.Result() {
									
									@Override
									public void getResult(String result,
											boolean flag) {
										rl_Anmi.setVisibility(View.VISIBLE);
										if (flag) {
											img_Anmi.setImageResource(R.drawable.right);
											tv_Anmi2.setVisibility(View.GONE);
											tv_Anmi1.setText("修改成功");	
											Intent data = new Intent();
											data.putExtra("tag", 2);
											SetPayPosswordActivity.this.setResult(20, data);
											
										}
										addAmin();
									}
								});
					}
				}
			}
		});

		ll = (LinearLayout) findViewById(R.id.ll1);

		if (tag == 1) {
			// In set mode ll is hidden and only two labels are set; in modify mode all three
			// labels are set.
			ll.setVisibility(View.GONE);
			text2.setText("支付密码");
			text3.setText("确认密码");
		} else if (tag == 2) {
			text1.setText("当前密码");
			text2.setText("新密码");
			text3.setText("确认新密码");
		}
				

	}

	// 转义会结束单引号JSON字符串的字符
	private static String quoteJson(String value) {
		// Backslashes are doubled first, so the backslashes added before quotes are not doubled
		// again: a'b becomes a\'b, and a\b becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	private void addAmin() {
		Animation anim = AnimationUtils.loadAnimation(SetPayPosswordActivity.this,
				R.anim.jianbian);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Mirrors the back button: with pa set, PayActivity is started again with the
				// saved extras before this screen finishes.
				if (pa) {
					Intent in = new Intent(SetPayPosswordActivity.this, PayActivity.class);
					in.putExtra("tradId", tId);
					in.putExtra("userId", uId);
					in.putExtra("tag", tg);
					in.putExtra("XQ", XQ);
					startActivity(in);
				}
				finish();
			}
		});
		// The animation runs on the overlay that was just made visible.
		rl_Anmi.startAnimation(anim);
	}

	private boolean isEquals() {
		boolean result = false;
		// Both the new and confirm fields must be non-empty before any other check.
		if (psd1.length() == 0 || psd2.length() == 0) {
			Toast.makeText(SetPayPosswordActivity.this, "请把密码输入完整~",
					Toast.LENGTH_SHORT).show();
		} else if (psd1.length() != 6) {
			Toast.makeText(SetPayPosswordActivity.this, "密码必须为6位~",
					Toast.LENGTH_SHORT).show();
		} else if (psd1.equals(psd2)) {
			result = true;
		} else {
			// On a mismatch only the confirm field is cleared and focused, and the new password is
			// kept.
			edit3.setText("");
			edit3.requestFocus();
			Toast.makeText(SetPayPosswordActivity.this, "输入的密码不一致，请重新输入~",
					Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	private boolean checkOutPsd() {
		boolean result = false;
		if (tag == 1) {
			result = isEquals();
		} else if (tag == 2) {
			// In modify mode the current password must be exactly six characters before the new
			// ones are checked; its value is not compared here.
			if (psd3.length() == 6) {
				result = isEquals();
			} else {
				Toast.makeText(SetPayPosswordActivity.this, "原密码输入不正确~",
						Toast.LENGTH_SHORT).show();
			}
		}
		return result;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   
		// Only with pa set is the back key taken over to return to PayActivity; otherwise default
		// handling applies.
		if(pa && keyCode == KeyEvent.KEYCODE_BACK){
			Intent in = new Intent(SetPayPosswordActivity.this, PayActivity.class);
			in.putExtra("tradId", tId);
			in.putExtra("userId", uId);
			in.putExtra("tag", tg);
			in.putExtra("XQ", XQ);
			startActivity(in);
			finish();
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}


}
