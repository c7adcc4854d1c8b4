/*
 * Dealer management screen that shows three pending counts and opens the matching detail screens.
 * onCreate requests the counts for the stored enterprise id, and the callback parses them into
 * shouYe and signals handler. The handler writes the numbers and only then makes three of the rows
 * clickable. The sydd row is clickable from the start, and the back button closes the screen.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elteren.bean.YiJiShouYe;
import com.elteren.tools.HttpGetOrPost;
import com.elteren.utils.GetJiaMiUtils;
import com.elteren.utils.SPUtils;
import com.google.gson.Gson;

public class YiJIJingXiaoShangGuanLiYe extends Activity implements
		View.OnClickListener {
	private RelativeLayout dcldd, sydd, xssj, zcsjsh;
	private TextView tv_dcldd, tv_xssj, tv_zcsjsh;
	private TextView back, title;
	private int eId;
	private String filePath;
	private Gson gson;
	private YiJiShouYe shouYe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yijiguanli);
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		back.setOnClickListener(this);
		title.setText("一级经销商管理页");
		gson = new Gson();
		initView();

		eId = SPUtils.getEnterPriseId(this);
		// The id goes into a hand-built JSON string with single quotes, which getJiaMiJson
		// combines with the endpoint to form the request URL.
		String json = "{'Id':'" + eId + "'}";
		String url = GetJiaMiUtils
				.getJiaMiJson(
						this,
						json,
						"http://api.cardealer.example:81/Api/Enterprise/GetPromptNumByHigher/?jsonInfo=");
		HttpGetOrPost.sendGet(this, url, "加载中...", new HttpGetOrPost.Result() {

			@Override
			public void getResult(String result, boolean isSuccess) {
				if (isSuccess) {
					shouYe = gson.fromJson(result, YiJiShouYe.class);
					// The view update is handed to handler instead of being done here. The handler
					// was created on the UI thread and runs there.
					handler.sendEmptyMessage(0);
				}

			}
		});
	}

	private void initView() {
		dcldd = (RelativeLayout) findViewById(R.id.rl_yjgl_dcldd);
		sydd = (RelativeLayout) findViewById(R.id.rl_yjgl_sydd);
		xssj = (RelativeLayout) findViewById(R.id.rl_yjgl_xssj);
		zcsjsh = (RelativeLayout) findViewById(R.id.rl_yjgl_zcsh);

		tv_dcldd = (TextView) findViewById(R.id.tv_yjgl_dcldd_num);
		tv_xssj = (TextView) findViewById(R.id.tv_yjgl_xssj_num);
		tv_zcsjsh = (TextView) findViewById(R.id.tv_yjgl_zcsh_num);

		sydd.setOnClickListener(this);

	}

	/**
	 * Until a successful response sets shouYe, the three count rows show no numbers and do not
	 * react to taps; + "" turns each count into a string for setText.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (shouYe != null) {
				tv_dcldd.setText(shouYe.UnUntreatedTradeNum + "");
				tv_xssj.setText(shouYe.TwodealerEnterpriseForNum + "");
				tv_zcsjsh.setText(shouYe.RegisterApplyForNum + "");
				dcldd.setOnClickListener(YiJIJingXiaoShangGuanLiYe.this);
				xssj.setOnClickListener(YiJIJingXiaoShangGuanLiYe.this);
				zcsjsh.setOnClickListener(YiJIJingXiaoShangGuanLiYe.this);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Each row opens its own screen without passing extras; only the back button ends this
		// activity.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_yjgl_dcldd:
			Intent d_Intent = new Intent(this,
					GetMyAgentTransactionInfoActivity.class);
			startActivity(d_Intent);
			break;

		case R.id.rl_yjgl_sydd:
			Intent s_Intent = new Intent(this,
					GetAllMyAgentTransactionInfoActivity.class);
			startActivity(s_Intent);
			break;

		case R.id.rl_yjgl_xssj:
			Intent e_Intent = new Intent(this,
					XiaShuShangJiaLieBiaoActivity.class);
			startActivity(e_Intent);
			break;

		case R.id.rl_yjgl_zcsh:
			Intent z_Intent = new Intent(this, ZhuCeShenHeActivity.class);
			startActivity(z_Intent);
			break;
		default:
			break;
		}
	}
}
