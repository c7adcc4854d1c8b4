/*
 * Shows a shop page with two swipeable fragments, cars on sale and shop details, plus buttons to
 * phone the shop or open an order screen. initView binds the views and reads the viewer's id, type
 * and enterprise id from the "elteRen" preferences. It takes the owner's id and the shop
 * enterprise id from the launching intent, then builds both fragments and the pager. initData then
 * fetches the shop record with a Volley GET. The response fills the title, market and address
 * labels, stores the record on BaseApplication and supplies the phone number the contact button
 * needs. The radio buttons and the pager are kept in step in both directions.
 */
package com.elteren;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elteren.adapter.DingDanGuanLiVpAdapter;
import com.elteren.application.BaseApplication;
import com.elteren.bean.EnterPrise;
import com.elteren.bean.EnterPriseGet;
import com.elteren.fragment.ShopInfoFrg;
import com.elteren.fragment.ShopSaleCarFrg;
import com.elteren.utils.IsNetWork;
import com.elteren.utils.NetRequestUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShopActivity extends FragmentActivity implements View.OnClickListener {
	private DingDanGuanLiVpAdapter adapter;
	private FrameLayout mShop_frg;
	private RadioButton mSaleCar_rb, mInfoCar_rb;
	private List<Fragment> lists;
	private ViewPager vp;
	private int curentIndex = 0;
	private TextView mShopinfo_address_tv, mShop_address_tv, mShop_busi_tv;
	private Button mContact_online_bu, mOrder_bu;
	private TextView mView1, mView2, mBack, mTitle;

	private Fragment[] frgs;
	private ShopSaleCarFrg shopSaleCarFrg;
	private ShopInfoFrg shopInfoFrg;
	private FragmentTransaction transaction;
	private FragmentManager manager;
	private SharedPreferences sp;

	/**
	 * Created in initView and stopped in onDestroy, so initView must have run before the activity
	 * is destroyed.
	 */
	private RequestQueue queue;
	private BaseApplication baseApplication;
	private EnterPrise enterPrise;
	private String nickName;//聊天时昵称
	private Gson gson;
	private JSONObject jsonObject;
	private int enterpriseType;//用户类型
	private int enterpriseId;
	private String totalurl;
	private EnterPriseGet enterPriseGet;
	private List<EnterPriseGet> enterPriseGets;
	/**
	 * Stays null until the shop record arrives; the contact button refuses to dial while it is
	 * null.
	 */
	private String getPhone;
	private List<Integer> EnterpriseIdByHigher;
	private int index;
	private int transeEnterPriceId;
	private int personId;
	private String trancePhone;
	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shopinfo);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Stops the Volley dispatchers so no queued request is processed after the screen closes.
		queue.stop();
		super.onDestroy();
	}

	private void bindViews() {
		vp = (ViewPager) findViewById(R.id.carManager_vp);
		baseApplication = BaseApplication.getInstance();
		mBack = (TextView) findViewById(R.id.back);
		// The back label is blanked to spaces but still receives clicks through setListner.
		mBack.setText("    ");
		mTitle = (TextView) findViewById(R.id.title);
		mShopinfo_address_tv = (TextView) findViewById(R.id.shopinfo_address_tv);
		mShop_address_tv = (TextView) findViewById(R.id.shop_address_tv);
		mShop_busi_tv = (TextView) findViewById(R.id.shop_busi_tv);
		mContact_online_bu = (Button) findViewById(R.id.contact_online_bu);
		mOrder_bu = (Button) findViewById(R.id.order_bu);
		mSaleCar_rb = (RadioButton) findViewById(R.id.saleCar_rb);
		mInfoCar_rb = (RadioButton) findViewById(R.id.infoCar_rb);
		mView1 = (TextView) findViewById(R.id.view1);
		mView2 = (TextView) findViewById(R.id.view2);
	}

	public void initView() {
		bindViews();
		lists = new ArrayList<>();
		// 读取登录信息
		sp = getSharedPreferences("elteRen", Context.MODE_PRIVATE);
		userId = sp.getInt("userId", 0);
		enterpriseType = sp.getInt("enterpriseType", 0);// 用户类型
		enterpriseId = sp.getInt("enterpriseId", 0);// 企业ID
		Intent intent = getIntent();
		personId = intent.getIntExtra("userID", 0);
		trancePhone = intent.getStringExtra("trancePhone");
		// Example: viewer 5 opening owner 5 with type 2 makes the order button visible. A type 1
		// viewer on another user's shop gets INVISIBLE, which keeps its layout space. Any other
		// combination keeps the layout's visibility until initData may change it.
		if(userId != 0 && userId == personId && enterpriseType==2){
			mOrder_bu.setVisibility(View.VISIBLE);
		}else if(userId != personId && enterpriseType==1){
			mOrder_bu.setVisibility(View.INVISIBLE);
		}
		nickName = intent.getStringExtra("nickName");// 呢称
		manager = getSupportFragmentManager();
		transeEnterPriceId = intent.getIntExtra("enterpId", 0);// 车辆所属企业乙ID
		// Both pages get the shop owner's id and the shop enterprise from "enterpId", which is 0
		// when absent.
		shopSaleCarFrg = new ShopSaleCarFrg(personId,transeEnterPriceId);
		shopInfoFrg =new ShopInfoFrg(personId,transeEnterPriceId);
		lists.add(shopSaleCarFrg);
		lists.add(shopInfoFrg);
		adapter = new DingDanGuanLiVpAdapter(getSupportFragmentManager(), lists);
		vp.setAdapter(adapter);

		// Swiping changes the page without touching the radio buttons, so this listener moves the
		// marker views and the checked state to match.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				if (index == 0) {
					mView1.setVisibility(View.VISIBLE);
					mView2.setVisibility(View.INVISIBLE);
					mSaleCar_rb.setChecked(true);
					mInfoCar_rb.setChecked(false);
				} else if (index == 1) {
					mView1.setVisibility(View.INVISIBLE);
					mView2.setVisibility(View.VISIBLE);
					mSaleCar_rb.setChecked(false);
					mInfoCar_rb.setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		gson = new Gson();
		queue = Volley.newRequestQueue(ShopActivity.this);

		setListner();
		initData();
	}

	public void initData() {
		gson = new Gson();
		// Sends the viewer's own enterprise id together with the shop's enterprise id taken from
		// the intent.
		enterPrise = new EnterPrise(enterpriseId, transeEnterPriceId);
		String json = gson.toJson(enterPrise);
		String jsonData = NetRequestUtils.getRequestBaseData(json, this);
		if (IsNetWork.isNetConnet(this)) {
			try {
				// The wrapped request is URL-encoded as UTF-8 and passed as the single jsonInfo
				// query parameter of the GET.
				totalurl = "http://api.carshop.example:81/Api/Enterprise/GetEnterpriseById/"
						+ "?jsonInfo="
						+ URLEncoder.encode(jsonData, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
					totalurl, null, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject arg0) {
							// getResponseData extracts the payload from the full reply. The parsed
							// record replaces BaseApplication.enterPriseGet even when it is null.
							String data = NetRequestUtils
									.getResponseData(arg0.toString());
							enterPriseGet = gson.fromJson(data,
									EnterPriseGet.class);
							baseApplication.enterPriseGet = enterPriseGet;
							if (enterPriseGet != null) {
								mTitle.setText(enterPriseGet.EnterpriseName);
								mShop_busi_tv.setText(enterPriseGet.MarketName);
								mShop_address_tv.setText(enterPriseGet.Address);
								getPhone = enterPriseGet.UserPhone;
								// A type 1 viewer sees the order button only when the shop enables
								// ordering; this can undo the INVISIBLE set in initView.
								if (enterpriseType == 1 && enterPriseGet.IsDisplayOrderFunction) {
									mOrder_bu.setVisibility(View.VISIBLE);
								}
							}

						}
					}, new Response.ErrorListener() {

						// Errors are ignored, so the labels stay empty and getPhone stays null.
						@Override
						public void onErrorResponse(VolleyError arg0) {
						}
					});
			queue.add(request);
		} else {
			Toast.makeText(this, "请检查您的网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	public void setListner() {
		mSaleCar_rb.setOnClickListener(this);
		mInfoCar_rb.setOnClickListener(this);
		mOrder_bu.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mContact_online_bu.setOnClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		String userIds = userId + "";// 当前登入者id
		String enterId = personId + "";
		switch (v.getId()) {
		case R.id.saleCar_rb:
			//在售车辆
			mView1.setVisibility(View.VISIBLE);
			mView2.setVisibility(View.INVISIBLE);
			// Changing the page also fires onPageSelected, which sets the radio checks; the marker
			// views are set here as well.
			vp.setCurrentItem(0);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.contact_online_bu:
			// Checks run in order: no viewer goes to login, the viewer's own shop gets a toast, an
			// unloaded phone number gets a network toast, and otherwise the dialer opens.
			// ACTION_DIAL only fills in the "tel:" number and leaves placing the call to the user.
			if (userId == 0) {
				Intent loginIntent = new Intent(ShopActivity.this,
						LoginActivity.class);
				startActivity(loginIntent);
			} else if (personId == userId) {
				Toast.makeText(this, "这是您发布的爱车，不能进行此操作！",
						Toast.LENGTH_SHORT).show();
			} else if (getPhone == null) {
				Toast.makeText(this, "请检查您的网络连接", Toast.LENGTH_SHORT).show();
			} else {
				String callNum = "tel:" + getPhone;
				Intent dialIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse(callNum));
				dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ShopActivity.this.startActivity(dialIntent);
			}
			break;
		case R.id.order_bu:
			// 点击预订车按钮
			if (userId == 0) {
				Intent loginIntent = new Intent(ShopActivity.this,
						LoginActivity.class);
				startActivity(loginIntent);
			} else {
				Intent orderIntent = new Intent(ShopActivity.this,
						ShopOderActivity.class);
				// Passes the shop's enterprise id, which is 0 when the intent had no "enterpId",
				// under the "enterprise" extra.
				orderIntent.putExtra("enterprise", transeEnterPriceId);
				startActivity(orderIntent);
			}

			break;
		case R.id.infoCar_rb:
			//店铺介绍
			mView1.setVisibility(View.INVISIBLE);
			mView2.setVisibility(View.VISIBLE);

			// Same as the saleCar_rb case but for the second page; onPageSelected then updates the
			// radio checks.
			vp.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

}
