/*
 * Shows a paged, pull-to-refresh list of cars loaded over HTTP, filterable by car type, price and
 * brand. Every filter edits one shared NewCarRequestModel, resets its PageIndex to 1 and calls
 * getDataFromHttp, which sends the model as JSON and merges the reply into
 * mTotaNewCarResponseModels and the list adapter. Car type and price come from a PopupWindow shown
 * while their CheckBox is checked; brand, series and style come from a fragment in a right-hand
 * drawer and arrive as an EventBus message, with the names read from BaseApplication. A true
 * "newCar" extra hides the search and publish controls and retitles the screen.
 */
package com.elteren;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elteren.adapter.NewCarListAdapter;
import com.elteren.application.BaseApplication;
import com.elteren.bean.AnyEventType;
import com.elteren.bean.CarTypeWithChoose;
import com.elteren.bean.NewCarRequestModel;
import com.elteren.bean.NewCarResponseModel;
import com.elteren.chat.adapter.CarTypeAdapter;
import com.elteren.fragment.UserdCarBrandSelectFragment;
import com.elteren.tools.HttpGetOrPost;
import com.elteren.utils.GetJiaMiUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * onClick serves the brand button, and onCheckedChanged serves the car type and price boxes that
 * open and close the popup.
 */
public class NewCarActivity extends FragmentActivity implements
		OnClickListener, OnCheckedChangeListener {
	private TextView mBack;
	private TextView mTitle;
	private RelativeLayout mSearch;// 搜索
	private CheckBox mCb_CarType;// 车型
	private CheckBox mShuaixuan_rb;// 筛选
	private View mView5;
	private ImageView mPublish;
	private EditText mSearch_et;
	private RelativeLayout mRl_Empty;// 无结果时显示的界面
	private CheckBox mSort_rb;// 排序
	private CheckBox mBrand_rb;// 品牌
	private CheckBox mPrice_rb;// 价格

	private ListView mUserd_carlv;
	/** 车型list */
	private List<CarTypeWithChoose> mCarTypeWithChoosesList;
	/** 车型 adapter */
	private CarTypeAdapter mCarTypeAdapter;
	/** 车型listView */
	private ListView mCarTypeListView;
	/** 价格的list */
	private List<CarTypeWithChoose> mCarPriceList;
	/** 价格的Adapter */
	private CarTypeAdapter mCarPriceAdapter;
	private DrawerLayout mDrawerLayout;
	/** 价格的 listView */
	private ListView mPriceListView;
	/** popuWindow */
	private PopupWindow mPopuWindow;
	private PullToRefreshListView pullToRefreshListView;
	private BaseApplication baseApplication;
	private Gson gson;
	/**
	 * Only seeds mRequestModel.PageIndex; later paging changes the model's field, not this one.
	 */
	private int pageIndex = 1;
	private NewCarRequestModel mRequestModel;
	/**
	 * Rows the list currently shows; the row-click handler indexes into it, so it must stay in
	 * step with the adapter's rows.
	 */
	private List<NewCarResponseModel> mTotaNewCarResponseModels;
	/**
	 * Root of the most recently inflated popup layout; initListViewForCarType and
	 * initListViewForPrice look their ListView up in it, so initPopuwindown must run before them.
	 */
	private View view;
	private NewCarListAdapter mNewCardapter;
	private boolean mIsNewCar;// 是否是新车推荐
	/**
	 * Posts onRefreshComplete to the main thread after each pull gesture has started its request.
	 */
	private Handler mHandler = new Handler();
	// 用来标识是新车
	public static int NEWCARID = 1;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The drawer's brand, series and model pages hold the DrawerLayout, which a restore
		// can't give back, so the saved fragments are dropped and the screen starts anew.
		super.onCreate(null);
		// Android accepts this request only before setContentView, so the two calls must keep this
		// order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_drawlayout);
		// False when the extra is absent, which gives the plain used-car screen.
		mIsNewCar = getIntent().getBooleanExtra("newCar", false);
		ViewUtils.inject(this);
		initView();
	}

	/**
	 * initWidget must run first: setNewCarRecommendView hides views it looks up, and the first
	 * reply attaches its adapter to mUserd_carlv, which is set before the load starts.
	 */
	public void initView() {
		initWidget();
		if (mIsNewCar) {
			setNewCarRecommendView();// 如果是从新车推荐过来
		}
		mUserd_carlv = pullToRefreshListView.getRefreshableView();
		mUserd_carlv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(NewCarActivity.this,
						UserdCarWeb.class);
				// The pull-to-refresh header takes ListView position 0, so tapping position 1
				// opens the first entry of mTotaNewCarResponseModels.
				intent.putExtra("id",
						mTotaNewCarResponseModels.get(position - 1).Id);
				intent.putExtra("newcar", NewCarActivity.NEWCARID);
				startActivity(intent);
			}
		});
		// Tag 3 is the first load and creates the list adapter.
		getDataFromHttp(3);
	}

	public void initWidget() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.userdCar_drawlayout);
		// With swiping locked, the drawer only opens through openDrawer from the brand button.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);// 禁止滑动打开抽屉
		mSearch = (RelativeLayout) findViewById(R.id.rl_userdcar_ershouche);
		mBack = (TextView) findViewById(R.id.back);
		mBack.setText(" 首页");
		mTitle = (TextView) findViewById(R.id.title);
		mView5 = (View) findViewById(R.id.view5);
		mRl_Empty = (RelativeLayout) findViewById(R.id.noresult_rl);
		// Registered here and unregistered in onDestroy; onEventMainThread only receives messages
		// in between.
		EventBus.getDefault().register(this);
		mTitle.setText("二手车");
		mPublish = (ImageView) findViewById(R.id.publish);
		// Made visible for the used-car screen; setNewCarRecommendView runs later and hides it
		// again for the new-car screen.
		mPublish.setVisibility(View.VISIBLE);
		mSearch_et = (EditText) findViewById(R.id.search_et);
		mSearch_et.clearFocus();
		mSort_rb = (CheckBox) findViewById(R.id.sort_rb);
		View view = findViewById(R.id.view3);
		view.setVisibility(View.GONE);
		mSort_rb.setVisibility(View.GONE);
		mBrand_rb = (CheckBox) findViewById(R.id.brand_rb);
		mPrice_rb = (CheckBox) findViewById(R.id.price_rb);
		mPrice_rb.setOnCheckedChangeListener(this);
		mBrand_rb.setOnClickListener(this);
		mShuaixuan_rb = (CheckBox) findViewById(R.id.shuaixuan_rb);
		mCb_CarType = (CheckBox) findViewById(R.id.pinpai_rb);
		mCb_CarType.setVisibility(View.VISIBLE);
		mCb_CarType.setOnCheckedChangeListener(this);
		pullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.userd_carlv);
		// One request model holds the page number and every filter; each filter change edits it in
		// place, so the filters combine across requests.
		mRequestModel = new NewCarRequestModel();
		mRequestModel.PageIndex = pageIndex;
		baseApplication = (BaseApplication) getApplication();
		gson = new Gson();
		mTotaNewCarResponseModels = new ArrayList<NewCarResponseModel>();
		// The lists and adapters are built once and reused by every popup, so the chosen row stays
		// marked when a popup is opened again.
		initDataForType();
		initDataForPrice();
		setScroll(pullToRefreshListView);
		setListener();
	}

	private void setListener() {
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down starts over from page 1; tag 1 then replaces the held rows
						// with the reply.
						mRequestModel.PageIndex = 1;
						getDataFromHttp(1);
						// The reply also calls onRefreshComplete; posting it here ends the pull
						// animation right after the request is sent.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								pullToRefreshListView.onRefreshComplete();
							}
						});
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up asks for the next page, e.g. 1 becomes 2, and tag 2 appends the
						// reply to the rows already held.
						mRequestModel.PageIndex = mRequestModel.PageIndex + 1;
						getDataFromHttp(2);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								pullToRefreshListView.onRefreshComplete();
							}
						});
					}

				});
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewCarActivity.this,
						MainActivity.class);
				startActivity(intent);
			}
		});
		mPublish.setOnClickListener(this);
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}
		});
	}

	/** 初始化车型数据 */
	private void initDataForType() {
		// Index 0 is "不限", chosen at start; indexes 1 to 5 follow carTypes and must match the
		// cases in setCarTypeToRequest.
		mCarTypeWithChoosesList = new ArrayList<CarTypeWithChoose>();
		CarTypeWithChoose carTypeWithChoose = new CarTypeWithChoose();
		carTypeWithChoose.mIsChoosed = true;
		carTypeWithChoose.mType = "不限";
		mCarTypeWithChoosesList.add(carTypeWithChoose);
		String[] carTypes = new String[] { "轿车", "跑车", "SUV", "MPV", "商务车" };
		for (int i = 0; i < carTypes.length; i++) {
			CarTypeWithChoose carTypeWithChoosei = new CarTypeWithChoose();
			carTypeWithChoosei.mType = carTypes[i];
			mCarTypeWithChoosesList.add(carTypeWithChoosei);
		}
		mCarTypeAdapter = new CarTypeAdapter(this, mCarTypeWithChoosesList);
	}// initDataForType

	/** 价格的 */
	private String[] prices = { "3万以下", "3-5万", "5-10万", "10-15万", "15-20万", "20-30万",
			"30-50万", "50万以上" };

	/** 初始化价格数据 */
	private void initDataForPrice() {
		// Index 0 is "不限" and index i+1 holds prices[i], giving nine rows, 0 to 8, which
		// setPriceToRequest maps by the same positions.
		mCarPriceList = new ArrayList<CarTypeWithChoose>();
		CarTypeWithChoose carTypeWithChoose = new CarTypeWithChoose();
		carTypeWithChoose.mIsChoosed = true;
		carTypeWithChoose.mType = "不限";
		mCarPriceList.add(carTypeWithChoose);
		for (int i = 0; i < prices.length; i++) {
			CarTypeWithChoose carTypeWithChoosei = new CarTypeWithChoose();
			carTypeWithChoosei.mType = prices[i];
			mCarPriceList.add(carTypeWithChoosei);
		}
		mCarPriceAdapter = new CarTypeAdapter(this, mCarPriceList);
	}// initDataForPrice

	/** 清除列表中所有的选中状态 */
	private void recoverDataForType(List<CarTypeWithChoose> carTypeWithChooseList) {
		// Clearing every row before the caller marks the tapped one keeps exactly one row chosen.
		for (int i = 0; i < carTypeWithChooseList.size(); i++) {
			carTypeWithChooseList.get(i).mIsChoosed = false;
		}
	}// recoverDataForType

	/**
	 * 将mRequestModel中的内容置为null
	 */
	private void recoverRequestModel() {
		// CarType and the price bounds are left as they are, so a brand reset keeps those filters.
		mRequestModel.Brand = null;
		mRequestModel.ModelStyle = null;
		mRequestModel.Series = null;
	}

	/** 初始化车型的ListView */
	private void initListViewForCarType() {
		mCarTypeListView = (ListView) view.findViewById(R.id.popu_lv);
		mCarTypeListView.setAdapter(mCarTypeAdapter);
		mCarTypeListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				recoverDataForType(mCarTypeWithChoosesList);
				mCarTypeWithChoosesList.get(position).mIsChoosed = true;
				mCarTypeAdapter.notifyDataSetChanged();
				// Toggling the checked box fires onCheckedChanged with false, which dismisses and
				// nulls the popup; the closePopupWindow call below then finds nothing to do.
				mCb_CarType.toggle();
				// Position 0 ("不限") restores the label "车型" in grey; any other position shows the
				// chosen type in blue.
				if (position != 0) {
					mCb_CarType.setText(mCarTypeWithChoosesList.get(position).mType);
					mCb_CarType.setTextColor(0xff45bbed);
				} else {
					mCb_CarType.setText("车型");
					mCb_CarType.setTextColor(0xff323232);// 灰色
				}
				setCarTypeToRequest(position);
				// A new filter always restarts at page 1 with tag 1, so the old rows are replaced
				// rather than appended to.
				mRequestModel.PageIndex = 1;
				getDataFromHttp(1);
				closePopupWindow();
			}
		});
	}// initListViewForCarType

	// 将选了车型的string赋给mRequestModel，传送给服务器
	private void setCarTypeToRequest(int position) {
		// Position 0 sends no car type; positions 1 to 5 send the same strings as rows 1 to 5 of
		// the list.
		switch (position) {
		case 0:
			mRequestModel.CarType = null;
			break;
		case 1:
			mRequestModel.CarType = "轿车";
			break;
		case 2:
			mRequestModel.CarType = "跑车";
			break;
		case 3:
			mRequestModel.CarType = "SUV";
			break;
		case 4:
			mRequestModel.CarType = "MPV";
			break;
		case 5:
			mRequestModel.CarType = "商务车";
			break;
		}
	}

	/** 初始化价格的ListView */
	private void initListViewForPrice() {
		mPriceListView = (ListView) view.findViewById(R.id.popu_lv);
		mPriceListView.setAdapter(mCarPriceAdapter);
		mPriceListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				recoverDataForType(mCarPriceList);
				mCarPriceList.get(position).mIsChoosed = true;
				mCarPriceAdapter.notifyDataSetChanged();
				// As in the car-type list, this toggle unchecks the box and so closes the popup
				// through onCheckedChanged.
				mPrice_rb.toggle();
				setPriceToRequest(position);
				mRequestModel.PageIndex = 1;
				getDataFromHttp(1);
				closePopupWindow();
				if (position != 0) {
					mPrice_rb.setText(mCarPriceList.get(position).mType);
					mPrice_rb.setTextColor(0xff45bbed);
				} else {
					mPrice_rb.setText("价格");
					mPrice_rb.setTextColor(0xff323232);
				}
			}
		});
	}// initListViewForPrice

	/**
	 * 将选择了的汽车价格赋值给 mRequestModel，传送给服务器
	 */
	private void setPriceToRequest(int position) {
		// The numbers follow the labels, e.g. position 3, "5-10万", sends MinPrice 5 and MaxPrice
		// 10. Position 0 sends 0 and 0, and the last row, position 8 "50万以上", reaches default with
		// MinPrice 50 and MaxPrice 0.
		switch (position) {
		case 0:
			mRequestModel.MinPrice = 0;
			mRequestModel.MaxPrice = 0;
			break;
		case 1:
			mRequestModel.MinPrice = 0;
			mRequestModel.MaxPrice = 3;
			break;
		case 2:
			mRequestModel.MinPrice = 3;
			mRequestModel.MaxPrice = 5;
			break;
		case 3:
			mRequestModel.MinPrice = 5;
			mRequestModel.MaxPrice = 10;
			break;
		case 4:
			mRequestModel.MinPrice = 10;
			mRequestModel.MaxPrice = 15;
			break;
		case 5:
			mRequestModel.MinPrice = 15;
			mRequestModel.MaxPrice = 20;
			break;
		case 6:
			mRequestModel.MinPrice = 20;
			mRequestModel.MaxPrice = 30;
			break;
		case 7:
			mRequestModel.MinPrice = 30;
			mRequestModel.MaxPrice = 50;
			break;
		default:
			mRequestModel.MinPrice = 50;
			mRequestModel.MaxPrice = 0;
			break;
		}
	}

	public void setScroll(PullToRefreshListView pullToRefreshScrollView) {
		// BOTH allows pull-down at the top and pull-up at the bottom, which feed the two handlers
		// set in setListener.
		pullToRefreshScrollView.setMode(Mode.BOTH);
		// 刷新时允许滚动
		pullToRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
		// 上拉加载
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载...");
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("松开加载更多...");
		// 下拉刷新
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新...");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新...");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("松开刷新...");
	}

	/** 关闭 popupWindow 并且恢复背景 */
	private void closePopupWindow() {
		// The check makes repeat calls do nothing, and nulling the field lets the next checked box
		// build a fresh popup.
		if (mPopuWindow != null && mPopuWindow.isShowing()) {
			mPopuWindow.dismiss();
			mPopuWindow = null;
			// The window's alpha is put back to fully opaque.
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1.0f;
			getWindow().setAttributes(params);
		}
	}// closePopupWindow

	/** 初始化 popupWindow */
	@SuppressLint("ResourceAsColor")
	public void initPopuwindown(int resource) {
		// Each call inflates a new layout and popup and replaces both fields; the final true makes
		// the popup focusable.
		view = LayoutInflater.from(this).inflate(resource, null);
		mPopuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// When the popup is dismissed some other way, the checked filter box is unchecked so its
		// state matches; car type is checked before price.
		mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mCb_CarType.isChecked()) {
					mCb_CarType.setChecked(false);
				} else if (mPrice_rb.isChecked()) {
					mPrice_rb.setChecked(false);
				}
			}
		});
		// A touch that reaches the layout root unchecks the open filter, which closes the popup;
		// returning true consumes the event.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mCb_CarType.isChecked()) {
					mCb_CarType.toggle();
				} else if (mPrice_rb.isChecked()) {
					mPrice_rb.toggle();
				}
				return true;
			}
		});
	}// initPopuwindown

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any popup still showing is dismissed before the activity ends.
		closePopupWindow();
		EventBus.getDefault().unregister(this);
	}

	@SuppressLint("RtlHardcoded")
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.brand_rb:
			// openDrawer works even though the drawer is locked closed to swipes; buxianId in
			// BaseApplication is reset before the new fragment is made.
			mDrawerLayout.openDrawer(Gravity.RIGHT);
			baseApplication.buxianId = 0;
			// Every tap on the brand button replaces the UserdCarBrandSelectFragment in the
			// drawer with a new one.
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.userdCar_right_drawer,
							new UserdCarBrandSelectFragment(mDrawerLayout))
					.commit();
			break;

		default:
			break;
		}
	}// onClick

	/**
	 * The chosen names are read from BaseApplication, not from the message. PageIndex is reset
	 * first, so any message restarts paging at 1, though only the three names below start a load.
	 */
	public void onEventMainThread(AnyEventType type) {
		String msg = type.getMess();
		mRequestModel.PageIndex = 1;
		if (msg.equals("chooseBrand")) {
			// The label joins brand, series and style with no separator; a style of "不限款式" is then
			// sent as null, the same as no style.
			String brandNameTotal = baseApplication.initbrand
					+ baseApplication.initseries
					+ baseApplication.initcarStyle;
			mBrand_rb.setText(brandNameTotal);
			mRequestModel.Brand = baseApplication.initbrand;
			mRequestModel.ModelStyle = baseApplication.initcarStyle;
			if (baseApplication.initcarStyle.equals("不限款式")) {
				mRequestModel.ModelStyle = null;
			}
			mRequestModel.Series = baseApplication.initseries;
			getDataFromHttp(1);
		} else if (msg.equals("selectBrand")) {
			// Clears brand, series and style together and restores the button label.
			mBrand_rb.setText("品牌");
			recoverRequestModel();
			getDataFromHttp(1);
		} else if (msg.equals("selectSeries")) {
			// Series pick: brand and series are sent, while recoverRequestModel has already
			// cleared the style.
			String brandNameTotal = (baseApplication.initbrand + baseApplication.initseries);
			recoverRequestModel();
			mRequestModel.Brand = baseApplication.initbrand;
			mRequestModel.Series = baseApplication.initseries;
			mBrand_rb.setText(brandNameTotal);
			getDataFromHttp(1);
		}
	}// onEventMainThread

	// mSearch:标题其下的 搜索框
	// mShuaixuan_rb 筛选
	// View5 mSearch的遮盖view
	// mPublish 右上角的图标
	private void setNewCarRecommendView() {
		// Runs after initWidget, which made mPublish visible, so hiding it here takes effect.
		mSearch.setVisibility(View.GONE);
		mShuaixuan_rb.setVisibility(View.GONE);
		mView5.setVisibility(View.GONE);
		mPublish.setVisibility(View.GONE);
		mTitle.setText("新车推荐");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both filters share one popup layout; initPopuwindown must fill the view field before the
		// matching list is wired to it.
		switch (buttonView.getId()) {
		case R.id.pinpai_rb:// 车型
			if (isChecked) {
				initPopuwindown(R.layout.activity_userdcar_popuwindow);
				initListViewForCarType();
				// showAsDropDown places the popup just below the checked box.
				mPopuWindow.showAsDropDown(buttonView);
			} else {
				closePopupWindow();
			}
			break;
		case R.id.price_rb:
			if (isChecked) {
				initPopuwindown(R.layout.activity_userdcar_popuwindow);
				initListViewForPrice();
				mPopuWindow.showAsDropDown(buttonView);
			} else {
				closePopupWindow();
			}
			break;
		}
	}// onCheckedChanged

	/**
	 * @param tag
	 *            1：下拉刷新 2：上拉加载更多 3：首次加载
	 */
	private void getDataFromHttp(final int tag) {
		// The whole model, page and filters, becomes JSON; getJiaMiJson takes it with the base URL
		// and returns the string that sendGet requests.
		String oldinparam = gson.toJson(mRequestModel);
		String newinParam = GetJiaMiUtils.getJiaMiJson(this, oldinparam,
				"http://api.carlist.example:81/Api/CarInfo/GetCarInfoList/?jsonInfo=");
		HttpGetOrPost.sendGet(this, newinParam, null, new HttpGetOrPost.Result() {
			@Override
			public void getResult(String result, boolean isSuccess) {
				// A successful reply is parsed as a JSON array of NewCarResponseModel.
				if (isSuccess) {
					List<NewCarResponseModel> newCarResponseModels = gson
							.fromJson(
									result,
									new TypeToken<List<NewCarResponseModel>>() {
									}.getType());
					if (newCarResponseModels != null) {
						// With tag 1 the accumulated list is thrown away and replaced by the fresh
						// page, so later pull-up pages append onto it. Tags 1 and 2 reuse
						// mNewCardapter, and any reply that finds none creates it.
						mTotaNewCarResponseModels.addAll(newCarResponseModels);
						// Example: with 20 rows held, a tag 1 reply of 10 rows leaves 10 rows, and
						// the field now refers to the reply list; a tag 2 reply of 10 rows gives
						// 30.
						if (tag == 1 && mNewCardapter != null) {
							mNewCardapter.setList(newCarResponseModels);
							mTotaNewCarResponseModels.clear();
							mTotaNewCarResponseModels = newCarResponseModels;
						} else if (tag == 2 && mNewCardapter != null) {
							mNewCardapter.setList(mTotaNewCarResponseModels);
						} else {
							mNewCardapter = new NewCarListAdapter(
									NewCarActivity.this,
									mTotaNewCarResponseModels);
							mUserd_carlv.setAdapter(mNewCardapter);
						}
						// A null result from Gson leaves the layout as it was. A failed request
						// keeps the rows already loaded.
						setLayoutWithData(mTotaNewCarResponseModels);
					}// if
				} else {
					setLayoutWithData(mTotaNewCarResponseModels);
				}// if
				// Called on every reply, success or not, to end any refresh animation still
				// running.
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}// getDataFromHttp

	/**
	 * 根据 获取到的数据 改变布局
	 */
	private void setLayoutWithData(List<NewCarResponseModel> models) {
		// A null list and an empty list both show the no-result layout.
		if (models == null || models.size() == 0) {
			// Exactly one of the list and the no-result layout is visible at a time.
			pullToRefreshListView.setVisibility(View.GONE);
			mRl_Empty.setVisibility(View.VISIBLE);
		} else {
			mRl_Empty.setVisibility(View.GONE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
		}
	}// setLayoutWithData
}
