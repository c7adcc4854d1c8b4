/*
 * Lists registration applications waiting for review for the stored enterprise, and lets the user
 * open each one to decide on it. initView fetches the list and attaches a ZhuCeSheHeAdapter. The
 * adapter's callbacks, and onActivityResult after UserInfoActivity returns, set a status banner to
 * approved or rejected and play it through setRlAnim. A returned decision also removes that
 * application's row, so list, adapter and the position sent to UserInfoActivity must stay in step.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elteren.adapter.ZhuCeSheHeAdapter;
import com.elteren.bean.ZhuCeShenHeBean;
import com.elteren.tools.HttpGetOrPost;
import com.elteren.utils.GetJiaMiUtils;
import com.elteren.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ZhuCeShenHeActivity extends Activity implements View.OnClickListener {
	private RelativeLayout zhuangTai;
	private TextView back, title;
	/**
	 * Serves both as the request code for UserInfoActivity and as the result code it must return
	 * for the decision to be applied.
	 */
	private static final int REQUESTCODE = 10;
	private Gson gson;
	/**
	 * Parsed server response; it is also the data given to the adapter, and clicks and results
	 * index it by row position.
	 */
	private List<ZhuCeShenHeBean> list;
	private ListView lv;
	private ZhuCeSheHeAdapter adapter;
	private TextView tv_ZhuangTai;
	private ImageView img_ZhuangTai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhuceshenhe);
		initView();

	}

	private void initView() {
		zhuangTai = (RelativeLayout) findViewById(R.id.rl_zcsh);
		// The status banner starts hidden and is only brought up through setRlAnim.
		zhuangTai.setVisibility(View.INVISIBLE);
		tv_ZhuangTai = (TextView) findViewById(R.id.tv_zcsh_shenhe_zhuangtai);
		img_ZhuangTai = (ImageView) findViewById(R.id.img_zcsh_zhuangtai);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		gson = new Gson();
		title.setText("注册申请审核");

		lv = (ListView) findViewById(R.id.lv_zcsh);

		int eId = SPUtils.getEnterPriseId(this);
		String json = "{'Id':'" + eId + "'}";

		Log.i("tag", json);
		String finalPath = GetJiaMiUtils
				.getJiaMiJson(
						this,
						json,
						"http://api.cardealer.example:81/Api/Enterprise/GetRegisterEnterpriseByHigher/?jsonInfo=");

		HttpGetOrPost.sendGet(this, finalPath, "正在加载...",
				new HttpGetOrPost.Result() {

					@Override
					public void getResult(String result, boolean isSuccess) {
						if (isSuccess) {
							Type type = new TypeToken<List<ZhuCeShenHeBean>>() {
							}.getType();
							list = gson.fromJson(result, type);
							Log.i("tag", result);
							// An empty or missing response leaves the list without an adapter, so
							// there are no rows to tap.
							if (list != null && list.size() != 0) {
								// The adapter's approval and rejection callbacks update the banner
								// the same way onActivityResult does; its error callbacks do
								// nothing.
								adapter = new ZhuCeSheHeAdapter(list,
										ZhuCeShenHeActivity.this,
										new ZhuCeSheHeAdapter.setAnim() {

											@Override
											public void setTongGuoSuccessAnim() {
												tv_ZhuangTai
														.setText("已审核通过");
												img_ZhuangTai
														.setImageResource(R.drawable.right);
												setRlAnim();
											}

											@Override
											public void setTongGuoErrorAnim() {
											}

											@Override
											public void setBuTongGuoSuccessAnim() {
												tv_ZhuangTai
														.setText("审核不通过");
												img_ZhuangTai
														.setImageResource(R.drawable.tanhao);
												setRlAnim();
											}

											@Override
											public void setBuTongGuoError() {
											}
										});
								lv.setAdapter(adapter);
							}
						}
					}
				});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both ids and the row position go to UserInfoActivity; the position comes back in
				// the result to tell which row to drop.
				int Id = list.get(position).Id;
				int userId = list.get(position).UserId;
				Intent intent = new Intent(ZhuCeShenHeActivity.this,
						UserInfoActivity.class);
				intent.putExtra("tag", "jiance");
				intent.putExtra("Id", Id);
				intent.putExtra("userId", userId);
				intent.putExtra("position", position);
				startActivityForResult(intent, REQUESTCODE);
			}
		});
	}

	/**
	 * Plays the jianbian animation on the banner and sets the banner invisible when the animation
	 * ends, so it does not stay on screen afterwards.
	 */
	private void setRlAnim() {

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
				zhuangTai.setVisibility(View.INVISIBLE);
			}
		});
		zhuangTai.startAnimation(anim);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result must carry data so its extras can be read; any other result, such as backing
		// out, changes nothing.
		if (requestCode == REQUESTCODE && resultCode == REQUESTCODE
				&& data != null) {
			boolean isSuccess = data.getBooleanExtra("shenhetongguo", false);
			boolean isBuTongguo = data.getBooleanExtra("shenhebuguo",
					false);
			// 1000 is the fallback when no position is sent. The size checks below then skip
			// removal unless the list holds more than 1000 rows.
			int position = data.getIntExtra("position", 1000);
			if (isSuccess) {
				tv_ZhuangTai.setText("已审核通过");
				img_ZhuangTai.setImageResource(R.drawable.right);
				// Removing the decided row and notifying the adapter keeps later positions
				// matching the rows on screen.
				if (position < list.size()) {
					list.remove(position);
					adapter.notifyDataSetChanged();
				}
				setRlAnim();
			}
			if (isBuTongguo) {
				tv_ZhuangTai.setText("审核不通过");
				img_ZhuangTai.setImageResource(R.drawable.tanhao);
				if (position < list.size()) {
					list.remove(position);
					adapter.notifyDataSetChanged();
				}
				setRlAnim();
			}
		}
	}
}
