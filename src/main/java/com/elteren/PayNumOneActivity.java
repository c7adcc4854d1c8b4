/*
 * Inflates the payment layout and binds its amount labels, card list and add-card row to fields;
 * no listeners are set and no values are filled in.
 */
package com.elteren;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PayNumOneActivity extends Activity{

	private TextView tv_DanHao,tv_ZongE,tv_BenCi,tv_YIZhiFu;
	private ListView lv;
	private LinearLayout ll_Add;
	
	private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    	};
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Uses activity_pay, so the view ids are the same ones PayActivity looks up.
		setContentView(R.layout.activity_pay);
		initView();
	}
	
	private void initView(){
		tv_DanHao = (TextView) findViewById(R.id.tv_pay_danhao);
		tv_ZongE = (TextView) findViewById(R.id.tv_pay_zonge);
		tv_BenCi = (TextView) findViewById(R.id.tv_pay_bencijine);
		tv_YIZhiFu = (TextView) findViewById(R.id.tv_pay_yizhifu);
		
		lv = (ListView) findViewById(R.id.lv_pay_cards);
		ll_Add = (LinearLayout) findViewById(R.id.ll_pay_addcard);
		
	}
	
	private void sendHttp(){
		
	}
	
	
}
