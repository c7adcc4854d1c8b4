/*
 * Shows two order lists, a buy-order fragment at page 0 and a sale-order fragment at page 1, in a
 * swipeable pager under a titled bar. The enterprise id from the launching intent and the user id,
 * enterprise type and enterprise id saved at login are passed to both fragments. Swiping and
 * tapping the two radio buttons are kept in step: a swipe updates the radio buttons and the two
 * indicator views, and a tap moves the pager and updates the indicators.
 */
package com.elteren;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elteren.adapter.DingDanGuanLiVpAdapter;
import com.elteren.fragment.ShopBuyOrderFrg;
import com.elteren.fragment.ShopSaleOrderFrg;

import java.util.ArrayList;
import java.util.List;

public class ShopOderActivity extends FragmentActivity implements View.OnClickListener {

	private ViewPager vp;
	private RelativeLayout mTitlebar;
	private TextView mTitle;
	private TextView mBack;
	private TextView mCommit;
	private ImageView mPublish;
	private FrameLayout mShopOrder_frg;
	private RadioButton mBuyCarOrder_rb;
	private RadioButton mSaleCar_rb;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private ShopBuyOrderFrg shopBuyOrderFrg;
	private ShopSaleOrderFrg shopSaleOrderCarFrg;

	private Fragment[] frgs;
	private int index;
	private int currentIndex = 0;
	private List<Fragment> lists;

	private TextView mView1;
	private TextView mView2;
	private DingDanGuanLiVpAdapter adapter;
	private int enterPriseId;
	private SharedPreferences sharedPreferences;
	private int userId;
	private int enterPtype;
	private int logEnterPriseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_buy_order);
		// All view lookups and the pager setup happen in initView, so the layout has to be set
		// before it runs.
		initView();
	}

	public void initView() {
		bindViews();
		lists = new ArrayList<Fragment>();
		manager = getSupportFragmentManager();
		// Falls back to 0 when the launching intent carries no enterprise extra.
		enterPriseId = getIntent().getIntExtra("enterprise", 0);
		// 取出本地登录信息
		sharedPreferences = getSharedPreferences("elteRen", Context.MODE_PRIVATE);
		// Each login value reads as 0 if it was never saved, and that 0 is passed on to both
		// fragments unchanged.
		userId = sharedPreferences.getInt("userId", 0);
		enterPtype = sharedPreferences.getInt("enterpriseType", 0);
		logEnterPriseId = sharedPreferences.getInt("enterpriseId", 0);

		shopBuyOrderFrg = new ShopBuyOrderFrg(enterPriseId, userId,
				enterPtype, logEnterPriseId);
		shopSaleOrderCarFrg = new ShopSaleOrderFrg(enterPriseId, userId,
				enterPtype, logEnterPriseId);

		// The order of adding fixes the page index: buy orders are page 0 and sale orders page 1,
		// which both the page listener and onClick rely on.
		lists.add(shopBuyOrderFrg);
		lists.add(shopSaleOrderCarFrg);
		adapter = new DingDanGuanLiVpAdapter(getSupportFragmentManager(), lists);
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Only pages 0 and 1 exist; the matching indicator view is shown and the other
				// hidden, and the radio buttons are checked by hand so that a swipe is reflected
				// in the tab state.
				if (arg0 == 0) {
					mView1.setVisibility(View.VISIBLE);
					mView2.setVisibility(View.INVISIBLE);
					mBuyCarOrder_rb.setChecked(true);
					mSaleCar_rb.setChecked(false);
				} else if (arg0 == 1) {
					mView1.setVisibility(View.INVISIBLE);
					mView2.setVisibility(View.VISIBLE);
					mBuyCarOrder_rb.setChecked(false);
					mSaleCar_rb.setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Click listeners are attached only after the adapter exists, since a radio tap calls
		// setCurrentItem on the pager.
		setListner();
	}

	private void bindViews() {
		vp = (ViewPager) findViewById(R.id.carManager_vp);
		mTitlebar = (RelativeLayout) findViewById(R.id.titlebar);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("查看订单");
		mBack = (TextView) findViewById(R.id.back);
		mCommit = (TextView) findViewById(R.id.commit);
		mPublish = (ImageView) findViewById(R.id.publish);
		mBuyCarOrder_rb = (RadioButton) findViewById(R.id.buyCarOrder_rb);
		mSaleCar_rb = (RadioButton) findViewById(R.id.saleCar_rb);
		mView1 = (TextView) findViewById(R.id.view1);
		mView2 = (TextView) findViewById(R.id.view2);
	}

	public void setListner() {
		mBuyCarOrder_rb.setOnClickListener(this);
		mSaleCar_rb.setOnClickListener(this);
		mBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buyCarOrder_rb:
			mView1.setVisibility(View.VISIBLE);
			mView2.setVisibility(View.INVISIBLE);
			// Moving the pager also fires onPageSelected, which sets the same indicator state
			// again and checks the tapped radio button.
			vp.setCurrentItem(0);
			break;
		case R.id.saleCar_rb:
			mView1.setVisibility(View.INVISIBLE);
			mView2.setVisibility(View.VISIBLE);
			vp.setCurrentItem(1);
			break;
		case R.id.back:
			finish();
			break;
		}

	}

}
