/*
 * Lists entries saved on the device under engine codes and lets the user reopen one in
 * PublishActivity or delete them all. getData reads the comma-separated engine list through
 * KeepData in a thread handed to SysGlobal.execute. It parses each stored JSON into a
 * CarSupplyAndDemandSellInfoModel and posts arg1 1 (nothing stored) or 2 (list built) to handler,
 * which updates the views on the main thread. The adapter calls back through the setFaBuResult
 * interface with a boolean outcome or a count, and the activity answers with a fading banner or
 * the empty layout. The clear action empties list and deletes the stored files for the engine
 * codes that getData read.
 */
package com.elteren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elteren.adapter.CaoGaoXiangAdapter;
import com.elteren.application.BaseApplication;
import com.elteren.bean.CarSupplyAndDemandSellInfoModel;
import com.elteren.tools.KeepData;
import com.elteren.utils.SysGlobal;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CaoGaoXiangActivity extends FragmentActivity {
	private ImageView img;
	private TextView faBuText;
	private TextView faBuError;
	private ListView lv;
	private CaoGaoXiangAdapter adapter;
	private FragmentManager manager;
	private TextView back;
	private BaseApplication application;
	private Gson gson;
	private List<CarSupplyAndDemandSellInfoModel> list;
	private RelativeLayout rl_MeiYouNeiRong;
	private RelativeLayout rl_FaBuShiBai;
	private TextView tv_QingKong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_caogaoxiang);
		manager = getSupportFragmentManager();
		application = (BaseApplication) getApplication();
		gson = new Gson();
		initView();
		getData();
	}

	private void initView() {
		faBuText = (TextView) findViewById(R.id.textView1);
		faBuError = (TextView) findViewById(R.id.textView2);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(new MyClike());
		lv = (ListView) findViewById(R.id.lv_caogaoxiang);
		rl_FaBuShiBai = (RelativeLayout) findViewById(R.id.rl_caogaoxiang_fabushibai);
		rl_MeiYouNeiRong = (RelativeLayout) findViewById(R.id.rl_caogaoxiang_meiyoushuju);
		// The banner and the empty layout both start hidden until a handler message, a callback or
		// the clear action reveals them.
		rl_FaBuShiBai.setVisibility(View.INVISIBLE);
		rl_MeiYouNeiRong.setVisibility(View.INVISIBLE);
		img = (ImageView) findViewById(R.id.imageView1);
		tv_QingKong = (TextView) findViewById(R.id.tv_caogaoxiang_qingkong);
		tv_QingKong.setOnClickListener(new MyClike());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				p = position;
				Intent intent = new Intent(CaoGaoXiangActivity.this,
						PublishActivity.class);
				Bundle bundle = new Bundle();
				// position indexes list directly because this is a plain ListView with no header
				// row; only the engine code is passed on, under the key num.
				String s = list.get(position).EngineCode;
				bundle.putString("num", s);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Raw comma-separated engine list as read by getData; the clear action reuses this string, so
	 * it deletes the codes read at load time.
	 */
	private String engineNums;
	private int p = 10000;
	/**
	 * Created with the activity on the main thread, so its messages are handled there; the worker
	 * in getData only sets engineNums and list before sending.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// arg1 carries the outcome: 1 means no engine codes were stored, and 2 means list has
			// been filled.
			switch (msg.arg1) {
			case 1:
				// No drafts
				rl_MeiYouNeiRong.setVisibility(View.VISIBLE);
				tv_QingKong.setVisibility(View.INVISIBLE);
				break;
			case 2:
				// Drafts loaded: show them in the list
				adapter = new CaoGaoXiangAdapter(application,
						CaoGaoXiangActivity.this, list, engineNums,
						new CaoGaoXiangAdapter.setFaBuResult() {
							@Override
							public void setFaBuResult(boolean b) {
								// b selects the success or failure image and text, and faBuError
								// is hidden only on success.
								if (b) {
									img.setImageResource(R.drawable.right);
									faBuText.setText("\u53d1\u4e0d\u6210\u529f");
									faBuError.setVisibility(View.GONE);
								} else {
									img.setImageResource(R.drawable.tanhao);
									faBuText.setText("\u53d1\u4e0d\u5931\u8d25");
								}
								// Fade out the publish result banner
								Animation anim = AnimationUtils.loadAnimation(
										CaoGaoXiangActivity.this,
										R.anim.jianbian);
								anim.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(
											Animation animation) {
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										rl_FaBuShiBai
												.setVisibility(View.INVISIBLE);
										// After the banner fades, the empty layout replaces the
										// clear action if list has become empty by then.
										if (list.size() == 0) {
											rl_MeiYouNeiRong
													.setVisibility(View.VISIBLE);
											tv_QingKong
													.setVisibility(View.INVISIBLE);
										}
									}
								});
								rl_FaBuShiBai.setVisibility(View.VISIBLE);
								rl_FaBuShiBai.startAnimation(anim);
							}

							@Override
							public void listIsAmpyt(int i) {
								// Zero switches to the empty layout and hides the clear action;
								// other counts change nothing.
								if (i == 0) {
									rl_MeiYouNeiRong
											.setVisibility(View.VISIBLE);
									tv_QingKong
											.setVisibility(View.INVISIBLE);
								}
							}
						});
				lv.setAdapter(adapter);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Loads the saved drafts in the background.
	 */
	public void getData() {
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				// Comma-separated engine numbers of all saved drafts
				engineNums = KeepData.getDataFromData(CaoGaoXiangActivity.this,
						"enginenumbers");
				// A missing or blank list takes the empty path without reading any entry.
				if (engineNums == null
						|| engineNums.trim().length() == 0) {
					Message msg = new Message();
					msg.arg1 = 1;
					handler.sendMessage(msg);
				} else {
					list = new ArrayList<CarSupplyAndDemandSellInfoModel>();
					// For example, "A,,B" splits into A, an empty string and B; the blank is
					// skipped and the entries Ainfo and Binfo are read.
					String[] eng = engineNums.split(",");
					for (int i = 0; i < eng.length; i++) {
						if (eng[i] == null
								|| eng[i].trim().length() == 0) {
							continue;
						} else {
							String json = KeepData.getDataFromData(
									CaoGaoXiangActivity.this, eng[i] + "info");
							CarSupplyAndDemandSellInfoModel model = gson
									.fromJson(json,
											CarSupplyAndDemandSellInfoModel.class);
							// Entries whose JSON parses to null are left out, so list can be
							// shorter than the number of codes.
							if (model != null) {
								list.add(model);
							}
						}
					}
					Message msg = new Message();
					msg.arg1 = 2;
					handler.sendMessage(msg);
				}
			}
		});
		SysGlobal.execute(th);
	}

	private class MyClike implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.tv_caogaoxiang_qingkong:
				if (adapter == null) {
					// Drafts are still loading
					break;
				}
				if (list == null || list.size() == 0) {

				} else {
					// list is cleared in place and handed back to the adapter, so the rows
					// disappear before any file is deleted.
					list.clear();
					if (list.size() == 0) {
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}
				}
				// Delete all stored draft data in the background
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						if (engineNums == null
								|| engineNums.trim().length() == 0) {
							return;
						} else {
							// For each code this removes its record in the engine list and its
							// info, map and model files, plus the sendimage and
							// CarSupplyAndDemandSellImgs keys through the one-argument deleteFile.
							String[] eng = engineNums.split(",");
							for (String s : eng) {
								KeepData.deleteEngineNum(
										CaoGaoXiangActivity.this, s);
								KeepData.deleteFile(CaoGaoXiangActivity.this, s
										+ "info");
								KeepData.deleteFile(CaoGaoXiangActivity.this, s
										+ "map");
								KeepData.deleteFile(CaoGaoXiangActivity.this, s
										+ "model");
								KeepData.deleteFile(s + "sendimage");
								KeepData.deleteFile(s + "CarSupplyAndDemandSellImgs");
							}
						}
					}
				});
				SysGlobal.execute(th);
				// The empty layout is shown and the tapped clear view hidden at once, without
				// waiting for the deletion thread.
				rl_MeiYouNeiRong.setVisibility(View.VISIBLE);
				v.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}
}
