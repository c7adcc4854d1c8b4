/*
 * Shows a user's personal details and their enterprise's details as two swipeable pages, either
 * for the signed-in user or, when opened for registration review, for an applicant whose ids
 * arrive in the launching intent. onCreate starts two GET requests; each successful reply is
 * parsed with Gson into a field and posts a message to the handler. The handler counts those
 * messages and builds the pager only once both have arrived. In review mode, a bottom bar lets the
 * reviewer pass or reject the application after a confirmation dialog. The reviewer's choice is
 * POSTed, and the outcome is returned to the caller as result code 10 along with the list
 * position.
 */
package com.elteren;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elteren.adapter.MyFragmentPagerAdapter;
import com.elteren.bean.CompanyBean;
import com.elteren.bean.UserInfoDetail;
import com.elteren.fragment.EnterpriseInfoFragment;
import com.elteren.fragment.UserInfoFragment;
import com.elteren.tools.HttpGetOrPost;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
import com.elteren.view.Dialog;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class UserInfoActivity extends FragmentActivity implements View.OnClickListener {
	private ViewPager mPager;

	private ArrayList<Fragment> fragmentList;

	private TextView view1;
	private TextView view2;
	private int height;

	private TextView title;
	private TextView back;
	private RelativeLayout rl_Bottom;
	private TextView tv_Tongguo;
	private TextView tv_BuTongGuo;

	private View leftLine;
	private View rightLine;
	private View[] lines;
	private TextView[] txts;
	private String tag;
	/**
	 * List position from the launching intent, passed back unchanged in the review result.
	 */
	private int position;
	/**
	 * Filled by the user-info callback and null until then; the review buttons do nothing while it
	 * is null.
	 */
	private UserInfoDetail response;
	/**
	 * Filled by the enterprise callback; it stays null when the enterprise id is 0, and the pager
	 * then has only the user page.
	 */
	private CompanyBean enterpriseInfo;
	private Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages hold the loaded user and enterprise, which a restore can't give back, so the
		// saved fragments are dropped and the pager is built again once both are loaded.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_info);
		rl_Bottom = (RelativeLayout) findViewById(R.id.rl_tongbutong);
		rl_Bottom.setVisibility(View.GONE);
		tv_Tongguo = (TextView) findViewById(R.id.tv_tongguo);
		tv_BuTongGuo = (TextView) findViewById(R.id.tv_butongguo);
		initTextView();
		Intent intent = getIntent();
		tag = intent.getStringExtra("tag");
		if (tag != null) {// 审核页面进入
			rl_Bottom.setVisibility(View.VISIBLE);
			title.setText("注册申请审核");
			// Only the "jiance" tag reads ids from the intent, with 10000 as the fallback for each
			// missing extra.
			if (tag.equals("jiance")) {
				position = intent.getIntExtra("position", 10000);
				int Id = intent.getIntExtra("Id", 10000);
				int userId = intent.getIntExtra("userId", 10000);
				getEnterpriseInfo(Id);// 企业信息
				getUserInfo(userId);// 个人信息
			}
		} else {
			// Without a tag, the stored ids of the signed-in user are loaded instead.
			int userId = SPUtils.getUserId(this);
			int Id = SPUtils.getEnterPriseId(this);
			getEnterpriseInfo(Id);// 企业信息
			getUserInfo(userId);// 个人信息
		}
	}

	public void initTextView() {
		gson = new Gson();
		view1 = (TextView) findViewById(R.id.tv_guid1);
		view2 = (TextView) findViewById(R.id.tv_guid);
		title = (TextView) findViewById(R.id.title);
		leftLine = findViewById(R.id.leftLine);
		back = (TextView) findViewById(R.id.back);

		tv_Tongguo.setOnClickListener(this);
		tv_BuTongGuo.setOnClickListener(this);
		back.setOnClickListener(this);
		rightLine = findViewById(R.id.rightLine);
		// lines and txts are parallel arrays indexed by tab: 0 is the user tab and 1 is the
		// enterprise tab. Both selection listeners rely on that shared order.
		lines = new View[] { leftLine, rightLine };
		title.setText("用户信息");
		txts = new TextView[] { view1, view2 };
		view1.setOnClickListener(new txListener(0));
		view2.setOnClickListener(new txListener(1));
	}

	/**
	 * Called only from the handler after both loads have reported. type is handed to
	 * UserInfoFragment: 1 for review mode and 0 for the user's own profile.
	 */
	public void InitViewPager(int type) {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		Fragment firstFragment = new UserInfoFragment(response, type);
		Fragment secondFragment = new EnterpriseInfoFragment(enterpriseInfo);
		fragmentList.add(firstFragment);
		// The enterprise fragment is built either way but is paged only when enterprise data
		// exists.
		if (enterpriseInfo != null) {
			fragmentList.add(secondFragment);
		}
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Keeps the tab highlight in step with swipes: the selected tab gets blue text and
				// a blue underline, and the others get grey text and no underline.
				for (int i = 0; i < txts.length; i++) {
					TextView tx = txts[i];
					View line = lines[i];
					if (i == arg0) {
						tx.setTextColor(Color.parseColor("#45bbed"));
						line.setBackgroundColor(Color.parseColor("#45bbed"));
					} else {
						tx.setTextColor(Color.parseColor("#909090"));
						line.setBackgroundColor(Color.TRANSPARENT);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * Tab click handler that jumps the pager to a fixed page and applies the same highlight rule
	 * as the swipe listener.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// mPager stays null until both loads finish, so a tab tap before then only recolors
			// the tabs.
			if (mPager != null) {
				mPager.setCurrentItem(index);
			}
			for (int j = 0; j < txts.length; j++) {
				TextView tx = txts[j];
				View line = lines[j];
				if (index == j) {
					tx.setTextColor(Color.parseColor("#45bbed"));
					line.setBackgroundColor(Color.parseColor("#45bbed"));
				} else {
					tx.setTextColor(Color.parseColor("#909090"));
					line.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回
			finish();
			break;
		case R.id.tv_tongguo:// 审核通过
			// Both records must be loaded, because their ids form the request body.
			if (enterpriseInfo == null || response == null) break;
			int eId = enterpriseInfo.Id;
			int userId = response.ID;
			// The ids are sent as quoted strings, so for example enterprise 5 and user 12 give
			// {'Id':'5','UserId':'12'}.
			String json = "{'Id':'" + eId + "','UserId':'" + userId + "'}";
			final String jJson = NetRequestUtils.getRequestBaseData(json, this);
			new Dialog(this, "确认审核通过该注册信息?", new Dialog.setOnClickListener() {
				@Override
				public void setQueRenListener() {
					HttpGetOrPost
							.sendPost(
									UserInfoActivity.this,
									jJson,
									"http://api.example:81/Api/Enterprise/UpdateEnterpriseAuditStatus_Passed/",
									"审核中...", new HttpGetOrPost.Result() {
										@Override
										public void getResult(String result,
												boolean isSuccess) {
											// The screen closes whether or not the call succeeded,
											// and the boolean extra tells the caller the outcome.
											Intent data = new Intent();
											if (isSuccess) {
												data.putExtra("shenhetongguo",
														true);
											} else {
												data.putExtra("shenhetongguo",
														false);
											}
											data.putExtra("position", position);
											setResult(10, data);
											finish();
										}

									});
				}

				@Override
				public void setQuXiaoListener() {

				}
			}).create().show();
			break;
		case R.id.tv_butongguo:// 审核不通过
			if (enterpriseInfo == null || response == null) break;
			int eIds = enterpriseInfo.Id;
			int userIds = response.ID;
			String jsons = "{'Id':'" + eIds + "','UserId':'" + userIds + "'}";
			final String jJsons = NetRequestUtils.getRequestBaseData(jsons,
					this);
			new Dialog(this, "确认审核不通过该注册信息?", new Dialog.setOnClickListener() {
				@Override
				public void setQueRenListener() {
					HttpGetOrPost.sendPost(UserInfoActivity.this, jJsons,
							"http://api.example:81/Api/Enterprise/UpdateEnterpriseAuditStatus_NotPassed/", "审核中...",
							new HttpGetOrPost.Result() {
								@Override
								public void getResult(String result,
										boolean isSuccess) {
									// Only a successful reject sets a result and closes the
									// screen; after a failure the screen stays open.
									if(isSuccess){
									Intent data = new Intent();
									if (isSuccess) {
										data.putExtra("shenhebuguo", true);
									} else {
										data.putExtra("shenhebuguo", false);
									}
									data.putExtra("position", position);
									setResult(10, data);
									finish();
									}
								}

							});
				}

				@Override
				public void setQuXiaoListener() {

				}
			}).create().show();
			break;
		default:
			break;
		}

	}

	/**
	 * Number of load reports the handler has received; the pager is built when it reaches 2.
	 */
	private int count = 0;

	/**
	 * Requests the enterprise record and reports to the handler with message 0.
	 */
	private void getEnterpriseInfo(int enterpriseId) {
		if (enterpriseId != 0) {
			// For example, id 7 gives {Id:7}. That body is wrapped by getRequestBaseData and then
			// URL-encoded into the jsonInfo query parameter.
			String userIdUrl = "{Id:" + enterpriseId + "}";
			Log.i("yq", userIdUrl);
			String urlBody = NetRequestUtils.getRequestBaseData(userIdUrl, this);
			String url = null;
			try {
				url = "http://api.example:81/api/Enterprise/GetEnterpriseById/?jsonInfo="
						+ URLEncoder.encode(urlBody, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			HttpGetOrPost.sendGet(this, url, "加载中...", new HttpGetOrPost.Result() {

				@Override
				public void getResult(String result, boolean isSuccess) {
					// A failed request posts nothing, so the count never reaches 2 and the pager
					// is not built.
					if (isSuccess) {
						enterpriseInfo = gson.fromJson(result,
								CompanyBean.class);
						Log.i("tag", "企业信息：" + enterpriseInfo.toString());
						handler.sendEmptyMessage(0);
					}
				}
			});
		} else {
			// An id of 0 skips the request but still reports, so the user page alone can complete
			// the count.
			handler.sendEmptyMessage(0);
		}
	}

	// 获取网络个人详情
	private void getUserInfo(int Id) {
		// Same request shape as the enterprise lookup; it reports with message 1.
		String userId = "{Id:" + Id + "}";
		String urlBody = NetRequestUtils.getRequestBaseData(userId, this);
		String url = null;
		try {
			url = "http://api.example:81/api/User/GetUserInfo/?jsonInfo="
					+ URLEncoder.encode(urlBody, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Passing null for the progress text suggests no loading text is shown; the enterprise
		// call supplies one.
		HttpGetOrPost.sendGet(this, url, null, new HttpGetOrPost.Result() {
			@Override
			public void getResult(String result, boolean isSuccess) {
				if (isSuccess) {
					response = gson.fromJson(result, UserInfoDetail.class);
					Log.i("tag", "个人信息：" + response.toString());
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	// 创建Handler处理子线程的联网请求的信息
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The handler is created during construction on the main thread, so messages are handled
		// there. msg.what is ignored, and the two reports are simply counted, in either arrival
		// order. The second report builds the pager, choosing type 1 when a tag was given and 0
		// otherwise.
		@Override
		public synchronized void handleMessage(Message msg) {
			// 企业信息和个人信息都返回后再初始化页面
			synchronized (UserInfoFragment.class) {
				count++;
			}
			if (count == 2) {
				if (tag != null) {
					Log.i("tag", "1   tag");
					InitViewPager(1);

				} else {
					Log.i("tag", "0    tag");
					InitViewPager(0);
				}
			}

		};
	};
}
