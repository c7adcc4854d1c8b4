/*
 * Shows two lists of CarManageronSaleFrg in a ViewPager. Both are built from the user and
 * enterprise ids stored in the "elteRen" preferences and differ only in the third constructor
 * argument: 1 for page 0 and 2 for page 1. Two radio buttons and two indicator TextViews follow
 * the current page. A button click moves the pager, and a swipe updates the indicators and check
 * state through the page listener. The title bar's back view finishes the activity, and the
 * publish icon opens PublishActivity.
 */
package com.elteren;

import android.content.Intent;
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
import com.elteren.fragment.CarManageronSaleFrg;

import java.util.ArrayList;
import java.util.List;

public class CarManagerActivity extends FragmentActivity implements View.OnClickListener {

	private RelativeLayout mTitlebar;
	private TextView mTitle;
	private TextView mBack;
	private TextView mCommit;
	private ImageView mPublish;
	private TextView mView1,mView2;
	private RadioButton mManagersaleCar_rb,mManagerOverCar_rb;
	private ViewPager vp;
	private DingDanGuanLiVpAdapter adapter;
	private FrameLayout mCarManager_frg;
	private CarManageronSaleFrg carManageronSaleFrg,carManageronSaleFrg1;
	private List<Fragment> lists;
	private SharedPreferences sharedPreferences;
	private int index;
	private FragmentManager manager;
	private Fragment[] frgs;
	private int currentIndex = 0;
	private FragmentTransaction transaction;
	private int userdId,enterPriseId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_carmanager);
		initView();
	}
	/**
	 * Must run after setContentView, because bindViews looks up every view that the pager setup
	 * and listeners below use; calling it earlier would leave those fields null.
	 */
	public void initView(){
		bindViews();
		lists = new ArrayList<Fragment>();
		manager = getSupportFragmentManager();
		
		sharedPreferences = getSharedPreferences("elteRen", MODE_PRIVATE);
		// A missing key yields 0 for either id, and both fragments are then built with 0.
		userdId = sharedPreferences.getInt("userId", 0);
		enterPriseId = sharedPreferences.getInt("enterpriseId", 0);
		
		
		carManageronSaleFrg = new CarManageronSaleFrg(userdId, enterPriseId, 1);
		carManageronSaleFrg1 = new CarManageronSaleFrg(userdId, enterPriseId, 2);
		// List order fixes the page indices: the fragment built with 2 becomes page 1, which both
		// onPageSelected and onClick rely on.
		lists.add(carManageronSaleFrg);
		lists.add(carManageronSaleFrg1);
		adapter = new DingDanGuanLiVpAdapter(getSupportFragmentManager(), lists);
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Both radio buttons are set explicitly so exactly one shows as checked after a
				// swipe; indices other than 0 and 1 are ignored, matching the two-entry list.
				if (arg0 == 0) {
					mView1.setVisibility(View.VISIBLE);
					mView2.setVisibility(View.INVISIBLE);
					mManagersaleCar_rb.setChecked(true);
					mManagerOverCar_rb.setChecked(false);
				}else if (arg0 == 1) {
					mView1.setVisibility(View.INVISIBLE);
					mView2.setVisibility(View.VISIBLE);
					mManagersaleCar_rb.setChecked(false);
					mManagerOverCar_rb.setChecked(true);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// Listeners are attached last, once bindViews has filled every field they use.
		setListner();
	}
	private void bindViews() {
		vp = (ViewPager) findViewById(R.id.carManager_vp);
		mTitlebar = (RelativeLayout) findViewById(R.id.titlebar);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("车辆管理");
		mBack = (TextView) findViewById(R.id.back);
		mCommit = (TextView) findViewById(R.id.commit);
		mPublish = (ImageView) findViewById(R.id.publish);
		mPublish.setVisibility(View.VISIBLE);
		mManagersaleCar_rb = (RadioButton) findViewById(R.id.managersaleCar_rb);
		mManagerOverCar_rb = (RadioButton) findViewById(R.id.managerOverCar_rb);
		mView1 = (TextView) findViewById(R.id.view1);
		mView2 = (TextView) findViewById(R.id.view2);
	}
	public void setListner(){
		mManagersaleCar_rb.setOnClickListener(this);
		mManagerOverCar_rb.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mPublish.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.publish:
			Intent intent2 = new Intent(this,PublishActivity.class);
			startActivity(intent2);
			break;
		// The clicked radio button checks itself; setCurrentItem then fires onPageSelected only if
		// the page actually changes, and that repeats the same indicator state.
		case R.id.managersaleCar_rb:
			mView1.setVisibility(View.VISIBLE);
			mView2.setVisibility(View.INVISIBLE);
			vp.setCurrentItem(0);
			break;
		case R.id.managerOverCar_rb:
			mView1.setVisibility(View.INVISIBLE);
			mView2.setVisibility(View.VISIBLE);
			vp.setCurrentItem(1);
			break;

		default:
			break;
		}
		
	}

}
