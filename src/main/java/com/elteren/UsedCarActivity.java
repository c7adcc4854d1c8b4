/*
 * Shows a paged, filterable list of used cars, or a reduced "新车推荐" view when the starting intent
 * has newCar set. Every query goes through initUserdCarData, which packs the filter values into a
 * SecondCar, serializes it with Gson, wraps it with NetRequestUtils and URL-encodes it into a
 * jsonInfo GET parameter on a Volley queue. CITYID replies go to getDefalutData, which replaces or
 * extends totalSecondCarDefaults, while USERDCARID replies only fill the match count in the filter
 * popup. The current sort, brand, price, city, search text and filter arrays live in fields; each
 * tab, popup, drawer event and activity result updates them before starting a new page-1 query.
 * Pull gestures, list clicks and tab clicks are wired in setListener, which runs only after a page
 * reply has been parsed.
 */
package com.elteren;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elteren.adapter.PopuwindowsAdapter;
import com.elteren.adapter.UserdCarAdpter;
import com.elteren.adapter.UserdCarPriceGvAdapter;
import com.elteren.adapter.UserdCarShuaixuanAdapter;
import com.elteren.application.BaseApplication;
import com.elteren.bean.AnyEventType;
import com.elteren.bean.CompanyCityResponse;
import com.elteren.bean.SeconCarDefault;
import com.elteren.bean.SecondCar;
import com.elteren.bean.SecondCarData;
import com.elteren.fragment.UserdCarBrandSelectFragment;
import com.elteren.utils.IsNetWork;
import com.elteren.utils.NetRequestUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 二手车
 */
@SuppressLint("ResourceAsColor")
public class UsedCarActivity extends FragmentActivity implements OnClickListener {
	private TextView mTitle, mBack;
	private ImageView mPublish,mSearch_cariv;
	private CheckBox mSort_rb, mBrand_rb, mPrice_rb, mShuaixuan_rb;
	private DrawerLayout mDrawerLayout;
	private FrameLayout mRight_drawer;
	private EditText mSearch_et;
	private View mView,mView5;
	private PullToRefreshListView pullToRefreshListView;
	private ListView mUserd_carlv, shuaixuanlv;
	public static HashMap<Integer, Boolean> shuxianMap = new HashMap<Integer, Boolean>();
	private List<SecondCar> secondcars;
	private List<SeconCarDefault> secondCarDefaults, totalSecondCarDefaults;
	private SeconCarDefault seconCarDefault;
	private boolean clickable1 = false;
	private RelativeLayout mSearch, shaixuan_city_rl, shaixuan_brand_rl,
			shaixuan_price_rl, noresult_rl;
	private ProgressDialog dialog;
	private SecondCarData secondCarData;
	private String totalurl;
	private PopupWindow mPopuWindow;
	private View view;
	private UserdCarPriceGvAdapter userdCarPriceGvAdapter;
	private GridView mPrice_gv;
	/**
	 * Current sort label, brand text and price label sent with each query. Brand and price stay
	 * null while their tabs show the default label.
	 */
	private String mSort_rbTv, mBrand_rbTv, mPrice_rbTv;
	private List<String> priceArrays, sortsArray, shuaixuanlists,
			shuaixuanTotalists;
	private Drawable drawable;
	private Gson gson;
	private SecondCar secondCar;
	private String brandtv = null, sortData = null, priceData = null,
			AeaData;
	private JSONObject jsonObject;
	// 页码
	private int pageIndex = 1;
	// 下拉刷新时使用
	private Handler handler = new Handler();
	private RequestQueue requestQueue;
	private SharedPreferences sp;
	private BaseApplication baseApplication;
	private CompanyCityResponse cityInfo2;
	private ListView sortLv;
	private TextView sortTv;
	private LinearLayout sortll;
	private TextView shaixuan_city, searchData_tv, buxian_city_tv;
	// 筛选条件参数
	private String CarSourseStr = null;
	/**
	 * Filter values from the filter popup, set by initUserdCarShaixuanData for positions 1 to 7.
	 * They stay null until picked and are then sent with every later query that passes them.
	 */
	private String[] ModelStyleStr = null;
	private String[] Mileagestr = null;
	private String[] Colorstr = null;
	private String[] ProductionYearstr = null;
	private String[] GearBoxstr = null;
	private String[] OilConsumptionstr = null;
	private String[] EmissionStandardstr = null;
	private boolean isDeviaPage;
	// 排序
	private String[] strSorts = new String[] { "默认排序", "价格最低","价格最高", "最新发布", "车龄最短", "里程最少" };
	// 价格区间
	private String[] prices = new String[] { "不限","3万以下", "3-5万", "5-10万", "10-15万",
			"15-20万", "20-30万", "30-50万", "50万以上" };

	private HttpUtils httpUtils = new HttpUtils();
	private UserdCarShuaixuanAdapter shuaixuanAdapter;
	private TextView shuaixuanCity, shuaixuanPrice, shuaixuanBrand;
	private Button search_find_tv;
	private String[] shuaixuanStr;
	private String[] shuaixuanTotal;
	private Map<String, String> maps;
	private String searchData = null;
	private int id;
	private int tag;
	private int enterpriseId;
	private UserdCarBrandSelectFragment selectFragment;
	/**
	 * CITYID and USERDCARID are the tags that make initUserdCarData's reply handler either load a
	 * page of cars or only show a count. REQUESTCODE marks the detail screen started from a list
	 * click.
	 */
	private static final int CITYID = 1;
	private static final int USERDCARID = 2;
	private static final int BRANDID = 3;
	private static final int REQUESTCODE=4;
	private static final int USERDID = 5;
	//记录各个条目的选择状态
	private HashMap<Integer, Boolean> priceMaps = new HashMap<Integer, Boolean>();
	private HashMap<Integer, Boolean> sortMaps = new HashMap<Integer, Boolean>();
	private int sortTag = 0, priceTag = 0;
	/**
	 * Selection states for the eight filter groups, in the order of shuaixuanStr. initShaixuanData
	 * sizes them and UserdCarShuaixuanAdapter receives them all.
	 */
	private HashMap<Integer, Boolean> isSelected0 = new HashMap<Integer, Boolean>();
	private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private HashMap<Integer, Boolean> isSelected1 = new HashMap<Integer, Boolean>();
	private HashMap<Integer, Boolean> isSelected2 = new HashMap<Integer, Boolean>();
	private HashMap<Integer, Boolean> isSelected3 = new HashMap<Integer, Boolean>();
	private HashMap<Integer, Boolean> isSelected4 = new HashMap<Integer, Boolean>();
	private HashMap<Integer, Boolean> isSelected5 = new HashMap<Integer, Boolean>();
	private HashMap<Integer, Boolean> isSelected6 = new HashMap<Integer, Boolean>();
	// 是否为新车推荐页面
	private boolean mIsNewCar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// ViewUtils.inject runs after setContentView so the layout views exist when they are
		// injected.
		// The drawer's brand, series and model pages hold the DrawerLayout, which a restore
		// can't give back, so the saved fragments are dropped and the screen starts anew.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_drawlayout);
		// Read before initView, which hides views in new-car mode and passes the flag to the list
		// adapter.
		mIsNewCar = getIntent().getBooleanExtra("newCar", false);
		ViewUtils.inject(this);
		initView();
	}

	/**
	 * Sets up widgets, state and the first query in order. initWidget must come before
	 * getSearchData and initUserdCarData, since both use the views it finds. Volley delivers
	 * replies on the main thread, so the selection maps built after the request is queued are
	 * ready before any reply is handled.
	 */
	public void initView() {
		mSearch = (RelativeLayout) findViewById(R.id.rl_userdcar_ershouche);
		mView5 = findViewById(R.id.view5);
		dialog = new ProgressDialog(this);
		// Registration lets onEventMainThread receive the drawer's brand and collection events.
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
		baseApplication = (BaseApplication) getApplication();
		sp = getSharedPreferences("elteRen", Context.MODE_PRIVATE);
		// 0 when no user id has been stored.
		Userid = sp.getInt("userId", 0);
		// Clears the brand, series and style picked earlier, because onEventMainThread builds the
		// brand tab text from these shared fields.
		baseApplication.initbrand = null;
		baseApplication.initcarStyle = null;
		baseApplication.initseries = null;
		initWidget();
		if(mIsNewCar){
			setNewCarRecommendView();
		}
		totalSecondCarDefaults = new ArrayList<SeconCarDefault>();
		requestQueue = Volley.newRequestQueue(this);
		// The inner ListView. Its item positions are one ahead of totalSecondCarDefaults, which is
		// why the click handler subtracts one.
		mUserd_carlv = pullToRefreshListView.getRefreshableView();
		cityName = getIntent().getStringExtra("city");
		// The tab labels come from the layout. While a tab still shows its default label, sort
		// starts as "默认排序" and brand and price start with no filter.
		if (mSort_rb.getText().equals("排序")) {
			mSort_rbTv = "默认排序";
		}

		if (mBrand_rb.getText().equals("品牌")) {

			mBrand_rbTv = null;
		}

		if (mPrice_rb.getText().equals("价格")) {

			mPrice_rbTv = null;
		}
		// Runs before the first query so searchData holds the intent's search text.
		getSearchData();
		// First load: page 1, 10 items, default order, city and search text from the intent, and
		// no other filters.
		initUserdCarData(CITYID, "http://api.carsource.example:81/Api/Car/GetPageCarSupplyAndDemandSellInfoModels", Userid,
				cityName, null, null, null, null, null, null, null, null,
				null, 1, 10, true, "默认排序", searchData, null);
		initPriceCheckData();
		initSortCheckData();
		initShaixuanData();
	}

	/**
	 * 请求条件查寻
	 * */
	public void initUserdCarData(final int tag, final String url, final int userId,
			final String city, final String brand, final String price,
			final String[] modelStyle, final String[] mileage,
			final String[] color, final String[] productionYear,
			final String[] gearBox, final String[] oilConsumption,
			final String[] emissionStandard, final int newpageIndex,
			final int pageSize, final Boolean isPaging,
			final String orderByString, final String search, final String authentication) {
		// Sends one query to url. With tag CITYID the reply is parsed as a page of cars. With tag
		// USERDCARID only the head's Reconds count is shown in searchData_tv, which must already
		// be inflated. With tag CITYID newpageIndex also becomes the current pageIndex.
		dialog.setMessage("正在加载中......");
		// The same dialog is reused for every query and closed by whichever reply, error or
		// offline branch comes first.
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		// The reply handler for this request fills this list with the new page.
		secondCarDefaults = new ArrayList<SeconCarDefault>();
		if (tag == CITYID) {
			// Only page queries move the page index. Count queries always pass 1 and must not
			// reset the paging of the list.
			this.pageIndex = newpageIndex;
		}
		// Mode and labels are applied again on each request.
		setScroll(pullToRefreshListView);
		gson = new Gson();
		secondCar = new SecondCar(userId, city, brand, price, modelStyle,
				mileage, color, productionYear, gearBox, oilConsumption,
				emissionStandard, newpageIndex, pageSize, isPaging,
				orderByString, search, authentication);

		String json = gson.toJson(secondCar);
		// The JSON is wrapped before encoding. The same value goes into the query string below.
		String jsonData = NetRequestUtils.getRequestBaseData(json, this);
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("jsonInfo", URLEncoder.encode(jsonData, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		jsonObject = new JSONObject(params);
		// Offline, nothing is queued: a toast is shown and the dialog and refresh indicator are
		// closed.
		if (IsNetWork.isNetConnet(this)) {
			try {
				// The query travels as a GET parameter, so the request body below is null.
				totalurl = url + "?jsonInfo="+URLEncoder.encode(jsonData, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
					totalurl, null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							// Stops the pull indicator for either kind of reply.
							pullToRefreshListView.onRefreshComplete();
							if (tag == CITYID) {
								// Passes the field pageIndex as it stands when the reply arrives,
								// so the page index decides whether the data replaces or extends
								// the list.
								String requestData = NetRequestUtils.getResponseData(response.toString());
								getDefalutData(requestData, pageIndex, userId, city, brand, price, modelStyle, mileage, color, productionYear, gearBox, oilConsumption, emissionStandard, pageSize, isPaging, orderByString, search, authentication);
							}
							if (tag == USERDCARID) {
								// Count queries show only the Reconds value from the reply head in
								// the filter popup.
								String numData = NetRequestUtils
										.getResponseHead(response.toString()).Reconds;
								searchData_tv.setText(numData);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Rolls a failed pull-up back so the next pull asks for the same page.
							// Example: page 2 is loaded, a pull-up sets pageIndex to 3, the
							// request fails, pageIndex returns to 2, and the next pull-up asks for
							// 3 again. The equality check leaves the index alone if a newer page
							// query has changed it.
							if (tag == CITYID && newpageIndex > 1 && pageIndex == newpageIndex) {
								pageIndex--;
							}
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							pullToRefreshListView.onRefreshComplete();
						}
					});
			requestQueue.add(request);
			
		} else {
			Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			pullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Logged-in user id read in initView. cityName starts from the intent's "city" extra and is
	 * replaced by the city picker result.
	 */
	private int Userid;
	private String cityName;

	/**
	 * Takes the "search" extra, which may be null, shows it in the search box and keeps it in
	 * searchData for every later query.
	 */
	public void getSearchData() {
		searchData = getIntent().getStringExtra("search");
		mSearch_et.setText(searchData);
	}

	/**
	 * 初始化控件
	 */
	public void initWidget() {
		noresult_rl = (RelativeLayout) findViewById(R.id.noresult_rl);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.userdCar_drawlayout);// 侧滑菜单
		// Locked closed, the drawer can't be swiped open, but openDrawer in onClick still opens
		// it.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		mRight_drawer = (FrameLayout) findViewById(R.id.userdCar_right_drawer);

		mBack = (TextView) findViewById(R.id.back);// 返回
		mBack.setText(" 首页");
		mTitle = (TextView) findViewById(R.id.title);// 标题
		mTitle.setText("二手车");
		mPublish = (ImageView) findViewById(R.id.publish);// 发布按钮
		mPublish.setVisibility(View.VISIBLE);
		mView = (View) findViewById(R.id.view);// 分隔线
		mSearch_cariv = (ImageView) findViewById(R.id.search_cariv);
		mSearch_et = (EditText) findViewById(R.id.search_et);// 编辑框
		mSearch_et.clearFocus();
		mSort_rb = (CheckBox) findViewById(R.id.sort_rb);// 排序
		mBrand_rb = (CheckBox) findViewById(R.id.brand_rb);// 品牌
		mPrice_rb = (CheckBox) findViewById(R.id.price_rb);// 价格
		mShuaixuan_rb = (CheckBox) findViewById(R.id.shuaixuan_rb);// 筛选
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.userd_carlv);
	}
	
	/**
	 * Re-run after each parsed page, so the refresh listener is replaced each time and captures
	 * the brand, price, filters and order of the reply that called it. Userid, cityName and
	 * searchData are read from the fields at the time of the pull.
	 */
	public void setListener(final List<SeconCarDefault> secondCarDefaults,
			final int userId, final String city, final String brand,
			final String price, final String[] modelStyle,
			final String[] mileage, final String[] color,
			final String[] productionYear, final String[] gearBox,
			final String[] oilConsumption, final String[] emissionStandard,
			final int pageSize, final Boolean isPaging,
			final String orderByString, final String search, final String authentication) {
		// 下拉刷新和上拉加载事件监听
		pullToRefreshListView
		.setOnRefreshListener(new OnRefreshListener2() {

			// 下拉刷新动作
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull down always reloads page 1 with the captured filters.
				initUserdCarData(CITYID, "http://api.carsource.example:81/Api/Car/GetPageCarSupplyAndDemandSellInfoModels", Userid,
						cityName, brand, price, modelStyle, mileage, color, productionYear, gearBox, oilConsumption, emissionStandard, 1, pageSize, isPaging, orderByString, searchData, authentication);
				// Posted to the main thread to refresh the adapter and stop the indicator. The
				// "最新数据" label is set only while no cars are held.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 下拉刷新的业务逻辑代码
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						pullToRefreshListView.onRefreshComplete();
						if (totalSecondCarDefaults == null
								|| totalSecondCarDefaults.size() == 0) {
							pullToRefreshListView.getLoadingLayoutProxy(
									true, false).setLastUpdatedLabel(
											"最新数据");
						}
					}
				});
			}

			// 上拉加载动作
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Raised before the request. Example: with page 2 shown, this asks for page 3, and
				// initUserdCarData records 3.
				pageIndex++;
				if (pageIndex == 1) {
					pullToRefreshListView.onRefreshComplete();
				} else {
					initUserdCarData(CITYID, "http://api.carsource.example:81/Api/Car/GetPageCarSupplyAndDemandSellInfoModels", Userid,
							cityName, brand, price, modelStyle, mileage, color, productionYear, gearBox, oilConsumption, emissionStandard, pageIndex, pageSize, isPaging, orderByString, searchData, authentication);
				}
			}
		});
		
		// position - 1 skips the list's leading row to index totalSecondCarDefaults. That index is
		// passed as "position" and comes back in onActivityResult to update the collect flag of
		// the same item.
		mUserd_carlv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(UsedCarActivity.this, UserdCarWeb.class);
				intent.putExtra("id", totalSecondCarDefaults.get(position - 1).getID());
				intent.putExtra("userid", totalSecondCarDefaults.get(position - 1).getUserId());
				intent.putExtra("phone", totalSecondCarDefaults.get(position - 1).getPhone());
				intent.putExtra("colleaction", totalSecondCarDefaults.get(position - 1).WhetherCollection);
				intent.putExtra("enterPrise", totalSecondCarDefaults.get(position - 1).getEnterpriseId());
				intent.putExtra("userName", totalSecondCarDefaults.get(position - 1).getLoginName());
				intent.putExtra("nickName", totalSecondCarDefaults.get(position - 1).getNickName());
				intent.putExtra("chatType", 1);
				intent.putExtra("position", position - 1);
				startActivityForResult(intent, REQUESTCODE);
			}
		});
		// 点击条件查询
		mSort_rb.setOnClickListener(this);
		mBrand_rb.setOnClickListener(this);
		mPrice_rb.setOnClickListener(this);
		mShuaixuan_rb.setOnClickListener(this);

		// 抽屉状态监听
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
		// 搜索
		mSearch_et.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UsedCarActivity.this,
						SearchActivity.class);
				intent.putExtra("id", 2);
				startActivity(intent);
			}
		});
		// 返回按钮
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(UsedCarActivity.this,
						MainActivity.class);
				startActivity(intent);
			}
		});

		// 发布
		mPublish.setOnClickListener(this);
	}

	/**
	 * 下拉刷新，加载更多
	 */
	public void getDefalutData(String result, int pageIndex,
			int userId, String city, String brand, String price,
			String[] modelStyle, String[] mileage, String[] color,
			String[] productionYear, String[] gearBox,
			String[] oilConsumption, String[] emissionStandard, int pageSize,
			Boolean isPaging, String orderByString, String search, String authentication) {
		// The cars for the page are read from the reply's Data field as a JSON array.
		com.alibaba.fastjson.JSONObject jo = JSON.parseObject(result);
		if(jo != null){
			secondCarDefaults = JSON.parseArray((jo.getString("Data")), SeconCarDefault.class);
		}
		// Falls back to an empty list so the size checks below work when no array is returned.
		if (secondCarDefaults == null) {
			secondCarDefaults = new ArrayList<SeconCarDefault>();
		}
		if (secondCarDefaults == null || secondCarDefaults.size() == 0) {

		} else {
			mUserd_carlv.setVisibility(View.VISIBLE);
			noresult_rl.setVisibility(View.GONE);
			// Page 1 takes the new list itself, and later pages append. Example: two replies of 10
			// cars each leave 20 items.
			if (pageIndex == 1) {
				totalSecondCarDefaults = secondCarDefaults;
			} else {
				totalSecondCarDefaults.addAll(secondCarDefaults);
			}
			// Page 1 builds a new adapter because the held list object has changed. Later pages
			// change that same list, so notifying is enough.
			if (pageIndex == 1) {
				adapter = new UserdCarAdpter(UsedCarActivity.this,
						totalSecondCarDefaults, USERDID, baseApplication, mIsNewCar);
				mUserd_carlv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
				pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("刷新完毕");
			}
		}
		// An empty first page swaps the list for the no-result layout. An empty later page only
		// shows a toast and keeps pageIndex, so after an empty page 3 the next pull-up asks for
		// page 4.
		if(pageIndex == 1 && secondCarDefaults.size() == 0){
			mUserd_carlv.setVisibility(View.GONE);
			noresult_rl.setVisibility(View.VISIBLE);
		}
		if(pageIndex > 1 && secondCarDefaults.size() == 0){
			Toast.makeText(UsedCarActivity.this, "刷新到底部", Toast.LENGTH_SHORT).show();
		}

		// Rewires the pull, click and tab listeners with this reply's query values.
		setListener(totalSecondCarDefaults, userId, city, brand, price, modelStyle, mileage, color, productionYear, gearBox, oilConsumption, emissionStandard, pageSize, isPaging, orderByString, search, authentication);
	}

	/**
	 * 刷新
	 * 
	 * @param pullToRefreshScrollView
	 */
	public void setScroll(PullToRefreshListView pullToRefreshScrollView) {
		// getLoadingLayoutProxy(false, true) sets the footer labels for pull-up, and (true, false)
		// sets the header labels for pull-down.
		pullToRefreshScrollView.setMode(Mode.BOTH);// 上拉、下拉都可以
		// 刷新的时候允许滚动
		pullToRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
		// 修改文字...不设置则默认
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载...");// 上拉显示
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");// 正在加载
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("松开加载更多...");// 松开刷新
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新...");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新...");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("松开刷新...");
	}

	/**
	 * 点击tab下面的排序查寻
	 * 
	 * @param checkBoxTv
	 */
	public void initClickSortData(String checkBoxTv) {
		// 点击tab下面的条件查寻
		initUserdCarData(CITYID, "http://api.carsource.example:81/Api/Car/GetPageCarSupplyAndDemandSellInfoModels", Userid, cityName,
				mBrand_rbTv, mPrice_rbTv, null, null, null, null, null, null,
				null, 1, 10, true, checkBoxTv, searchData, null);
	}

	/**
	 * 初始化价格GridView
	 */
	public void initPriceCheckData() {
		// The labels become the grid items, and the picked label is sent as the price value.
		priceArrays = new ArrayList<String>();
		for (int i = 0; i < prices.length; i++) {
			priceArrays.add(prices[i]);
		}
		// Starts with "不限" checked, matching mPrice_rbTv being null.
		priceMaps.put(0, true);
		for (int j = 1; j < priceArrays.size(); j++) {
			priceMaps.put(j, false);
		}
	}

	/**
	 * 价格tab
	 */
	public void initPriceData() {
		// view must be the price layout that initPopuwindown has just inflated.
		mPrice_gv = (GridView) view.findViewById(R.id.price_gv);

		// The adapter shares priceMaps and shows a checked state from it.
		userdCarPriceGvAdapter = new UserdCarPriceGvAdapter(priceArrays,
				UsedCarActivity.this, priceMaps);
		mPrice_gv.setAdapter(userdCarPriceGvAdapter);

		// 点击不限时取消其他选项
		mPrice_gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserdCarPriceGvAdapter.ViewHolder holder = (UserdCarPriceGvAdapter.ViewHolder) view
						.getTag();
				priceMaps = userdCarPriceGvAdapter.getMap();
				// "不限" clears the price filter and restores the tab label. Any other item sends
				// its own label. Example: index 2 sets mPrice_rbTv and the tab text to "3-5万".
				if (position == 0) {
					for (int j = 1; j < priceArrays.size(); j++) {
						priceMaps.put(j, false);
					}
					priceMaps.put(0, true);
					mPrice_rb.setText("价格");
					mPrice_rbTv = null;
				} else {

					for (int i = 0; i < priceArrays.size(); i++) {
						priceMaps.put(i, false);
					}
					priceMaps.put(position, true);
					mPrice_rb.setText(priceArrays.get(position).toString());
					mPrice_rbTv = priceArrays.get(position).toString();
				}
				// Runs after the label change, because closePopupWindow uses the tab text to
				// choose the checked state and arrow.
				closePopupWindow(mPrice_rb);
				userdCarPriceGvAdapter.notifyDataSetChanged();
				priceData = priceArrays.get(position).toString();
				// Every price pick starts again at page 1 with all current filters.
				initUserdCarData(CITYID, "http://api.carsource.example:81/Api/Car/GetPageCarSupplyAndDemandSellInfoModels", Userid,
						cityName, mBrand_rbTv, mPrice_rbTv, ModelStyleStr,
						Mileagestr, Colorstr, ProductionYearstr, GearBoxstr,
						OilConsumptionstr, EmissionStandardstr, 1, 10, true,
						mSort_rbTv, searchData, CarSourseStr);
			}
		});

	}

	/**
	 * 设置tab下面的小箭头
	 * 
	 * @param type
	 * @param cb
	 */
	public void setDraw(int type, CheckBox cb) {

		// 1 is the up arrow while a popup is open, 2 the neutral arrow, 3 the down arrow for an
		// active filter. Any other type reuses the last drawable.
		if (type == 1) {
			drawable = getResources().getDrawable(R.drawable.icon_triangle_up);
		} else if (type == 2) {
			drawable = getResources().getDrawable(R.drawable.icon_triangle);
		} else if (type == 3) {
			drawable = getResources().getDrawable(
					R.drawable.icon_triangle_down);
		}

		// 设置图标的宽高
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// 设置checkBox右面的图标
		cb.setCompoundDrawables(null, null, drawable, null);

	}

	/**
	 * Only acts while a popup is showing. The tab stays checked with a down arrow when its text
	 * differs from the default labels checked here, the popup is dismissed and its field cleared,
	 * and the window's full opacity is restored.
	 */
	private void closePopupWindow(CheckBox cb) {
		if (mPopuWindow != null && mPopuWindow.isShowing()) {
			String cbData = cb.getText().toString();

			if (!cbData.equals("排序") && !cbData.equals("价格")
					&& !cbData.equals("筛选")) {
				cb.setChecked(true);
				setDraw(3, cb);
			} else {
				cb.setChecked(false);
				setDraw(2, cb);
			}
			mPopuWindow.dismiss();
			mPopuWindow = null;
			// 当popupWindow不显示时，背景颜色又重新变回
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}

	}

	/**
	 * Inflates the layout into the shared view field, which initSortData, initPriceData or
	 * initShuaiData then search, so it must run first. The popup is full width and focusable, and
	 * its tab is checked with an up arrow. A touch that reaches the popup's root view closes it.
	 */
	@SuppressLint("ResourceAsColor")
	public void initPopuwindown(int resource, final CheckBox cb) {
		// 主要是为popupWindow指定view,宽度，和高度
		view = LayoutInflater.from(this).inflate(resource, null);
		WindowManager windowManager = getWindowManager();
		windowManager.getDefaultDisplay();
		mPopuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// 设置checkBox勾选状态
		cb.setChecked(true);
		setDraw(1, cb);

		// 点击空白处关闭
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopupWindow(cb);
				return false;
			}
		});

	}

	/**
	 * 排序条件
	 */
	public void initSortCheckData() {

		// Index 0, "默认排序", starts checked, matching the initial mSort_rbTv.
		sortsArray = new ArrayList<String>();
		for (int i = 0; i < strSorts.length; i++) {
			sortsArray.add(strSorts[i]);
		}

		sortMaps.put(0, true);
		for (int j = 1; j < sortsArray.size(); j++) {
			sortMaps.put(j, false);
		}
	}

	/**
	 * 筛选对应条目的选择转态
	 */
	public void initShaixuanData() {
		// Each size equals the option count of the matching comma-separated string in
		// initShuaiData, for example 11 colours. Changing an option list means changing its size
		// here too.
		initData(isSelected0,3);
		initData(isSelected,6);
		initData(isSelected1,6);
		initData(isSelected2,11);
		initData(isSelected3,6);
		initData(isSelected4,5);
		initData(isSelected5,6);
		initData(isSelected6,6);
	}

	/**
	 * Marks index 0 as chosen and indexes 1 to size - 1 as not chosen. A size of 0 or 1 gives a
	 * map with only index 0.
	 */
	private void initData(HashMap<Integer, Boolean> isSelected,int size) {
		isSelected.put(0, true);
		for (int i = 1; i < size; i++) {
			isSelected.put(i, false);
		}
	}

	/**
	 * 初始化sort的Popupwindow
	 */
	public void initSortData() {
		// view must be the sort popup's layout. The adapter hands each row's CheckBox, check image
		// and index to the callback, which attaches the click handling.
		mSort_rb.setClickable(true);
		sortLv = (ListView) view.findViewById(R.id.popu_lv);
		sortll = (LinearLayout) view.findViewById(R.id.ll_popu);
		sortll.setBackgroundColor(Color.TRANSPARENT);
		sortLv.setAdapter(new PopuwindowsAdapter(UsedCarActivity.this,
				sortMaps, sortsArray, new PopuwindowsAdapter.CallBack() {

					@Override
					public void getData(final CheckBox iv,
							final ImageView check_iv, final int position) {
						iv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								check_iv.setVisibility(View.VISIBLE);
								// Index 0 puts the tab label back to "排序" but still sends "默认排序"
								// as the order. Other rows use their label for both, for example
								// "价格最低".
								if (position == 0) {
									for (int j = 1; j < sortsArray.size(); j++) {
										sortMaps.put(j, false);
									}
									sortMaps.put(0, true);
									mSort_rb.setText("排序");
									mSort_rbTv = sortsArray.get(0).toString();
								} else {
									for (int i = 0; i < sortsArray.size(); i++) {
										sortMaps.put(i, false);
									}
									sortMaps.put(position, true);
									sortLv.setItemChecked(position, true);
									mSort_rb.setText(sortsArray.get(position)
											.toString());
									mSort_rbTv = sortsArray.get(position)
											.toString();
								}
								// Closed after the tab text changes so the arrow reflects the
								// pick.
								closePopupWindow(mSort_rb);
								sortData = sortsArray.get(position).toString();
								// A sort pick queries page 1 with brand, price and search text,
								// but without the filter arrays or car source.
								initClickSortData(sortsArray.get(position)
										.toString());

							}
						});
					}
				}));

	}

	/**
	 * 条件查寻数据请求
	 */
	public void initUserdCarShaixuanData(final int newpageIndex, int position,
			String[] str) {

		gson = new Gson();
		secondCarDefaults = new ArrayList<SeconCarDefault>();
		// The position follows shuaixuanStr. 0 stores only the last value of a non-empty array as
		// the car source, and 1 to 7 store the whole array, for example position 3 for colours.
		if (position == 0) {
			CarSourseStr = str[str.length - 1];
		}
		if (position == 1) {
			ModelStyleStr = str;
		}
		if (position == 2) {
			Mileagestr = str;
		}
		if (position == 3) {
			Colorstr = str;
		}
		if (position == 4) {
			ProductionYearstr = str;
		}
		if (position == 5) {
			GearBoxstr = str;
		}
		if (position == 6) {
			OilConsumptionstr = str;
		}
		if (position == 7) {
			EmissionStandardstr = str;
		}

		// Refreshes only the match count in the open filter popup, using the city shown there. It
		// needs buxian_city_tv and searchData_tv from initShuaiData.
		initUserdCarData(USERDCARID, "http://api.carsource.example:81/Api/Car/GetPageCarSupplyAndDemandSellInfoModelsTotalItemCount", Userid,
				buxian_city_tv.getText().toString(), mBrand_rbTv, mPrice_rbTv,
				ModelStyleStr, Mileagestr, Colorstr, ProductionYearstr,
				GearBoxstr, OilConsumptionstr, EmissionStandardstr, 1, 10,
				true, mSort_rbTv, searchData, CarSourseStr);
	}

	/**
	 * 筛选弹窗数据初始化
	 */
	public void initShuaiData() {
		// view must be the filter popup's layout, inflated just before.
		shaixuan_city_rl = (RelativeLayout) view
				.findViewById(R.id.shaixuan_city_rl);
		buxian_city_tv = (TextView) view.findViewById(R.id.buxian_city_tv);
		shaixuan_city_rl.setFocusable(true);
		shaixuan_city_rl.setFocusableInTouchMode(true);
		shaixuan_city = (TextView) view.findViewById(R.id.shaixuan_city);
		// cityName is read back from the label, so a null city becomes an empty string for later
		// queries.
		buxian_city_tv.setText(cityName);
		cityName = buxian_city_tv.getText().toString();
		shuaixuanlv = (ListView) view.findViewById(R.id.userdcar_shuaixuan_lv);
		searchData_tv = (TextView) view.findViewById(R.id.searchData_tv);
		search_find_tv = (Button) view.findViewById(R.id.search_find_tv);
		maps = new HashMap<String, String>();
		// Group titles. A group's index here is the position that the adapter callback passes to
		// initUserdCarShaixuanData.
		shuaixuanStr = new String[] { "车源", "车型", "行驶里程", "车辆颜色", "车龄", "变速箱",
				"排量", "排放标准" };
		shuaixuanlists = new ArrayList<String>();
		for (int i = 0; i < shuaixuanStr.length; i++) {
			shuaixuanlists.add(shuaixuanStr[i]);
		}
		// Each string lists a group's options separated by commas, with "不限" first.
		String carSourse = "不限,个人认证,企业认证";
		String carStyle = "不限,轿车,跑车,SUV,MPV,商用车";
		String kilo = "不限,1万公里以内,1-3万公里,3-5万公里,5-8万公里,8万公里以上";
		String color = "不限,黑色,灰色,银色,红色,白色,黄色,蓝色,绿色,棕色,橙色";
		String year = "不限,1年以内,1-3年,3-5年,5-8年,8年以上";
		String change = "不限,手动,自动,手自一体,DSG";
		String pailiang = "不限,1.0以下,1.0-1.6,1.6-2.0,2.0-3.0,3.0以上";
		String paiStanderd = "不限,国三,国四,国五,欧三,欧四";
		shuaixuanTotal = new String[] { carSourse, carStyle, kilo, color,
				year, change, pailiang, paiStanderd };
		shuaixuanTotalists = new ArrayList<String>();
		for (int j = 0; j < shuaixuanTotal.length; j++) {
			shuaixuanTotalists.add(shuaixuanTotal[j]);
		}
		// Shows the match count for the current filters as soon as the popup opens.
		initUserdCarData(USERDCARID, "http://api.carsource.example:81/Api/Car/GetPageCarSupplyAndDemandSellInfoModelsTotalItemCount", Userid,
				cityName, mBrand_rbTv, mPrice_rbTv, ModelStyleStr, Mileagestr,
				Colorstr, ProductionYearstr, GearBoxstr, OilConsumptionstr,
				EmissionStandardstr, 1, 10, true, mSort_rbTv, searchData,
				CarSourseStr);
		// Each pick in a group reports the group position and the chosen values, which update the
		// filters and refresh the count.
		shuaixuanAdapter = new UserdCarShuaixuanAdapter(shuaixuanlists,
				shuaixuanTotalists, UsedCarActivity.this,
				new UserdCarShuaixuanAdapter.CallBack() {

					@Override
					public void getData(int position, String[] str) {
						initUserdCarShaixuanData(1, position, str);
					}
				}, isSelected0, isSelected, isSelected1, isSelected2,
				isSelected3, isSelected4, isSelected5, isSelected6);
		shuaixuanlv.setAdapter(shuaixuanAdapter);
		setShuaixuan();
	}

	/**
	 * The city row opens the city picker through onClick. The confirm button closes the popup and
	 * loads page 1 with every current filter.
	 */
	public void setShuaixuan() {
		shaixuan_city_rl.setOnClickListener(this);
		search_find_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks on the application that the filter popup was confirmed.
				baseApplication.shuaixuanId = 1;
				closePopupWindow(mShuaixuan_rb);
				initUserdCarData(CITYID, "http://api.carsource.example:81/Api/Car/GetPageCarSupplyAndDemandSellInfoModels", Userid,
						cityName, mBrand_rbTv, mPrice_rbTv, ModelStyleStr,
						Mileagestr, Colorstr, ProductionYearstr, GearBoxstr,
						OilConsumptionstr, EmissionStandardstr, 1, 10, true,
						mSort_rbTv, searchData, CarSourseStr);
			}
		});
	}

	/**
	 * Ends event delivery and stops the Volley queue so no replies reach this screen after it is
	 * gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		requestQueue.stop();
	}

	@SuppressLint("RtlHardcoded")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.publish:
			// The stored id is read again on each tap, and 0 sends the user to login instead of
			// publishing.
			int id = sp.getInt("userId", 0);
			if(id == 0){
				startActivity(new Intent(getApplicationContext(),
						LoginActivity.class));
				break;
			}
			Intent intent2 = new Intent(this, PublishActivity.class);
			startActivity(intent2);
			break;

		case R.id.sort_rb:
			// For each popup tab, the order is inflate, fill, then show, because the fill step
			// reads the view that was just inflated.
			initPopuwindown(R.layout.activity_userdcar_popuwindow, mSort_rb);
			initSortData();
			mPopuWindow.showAsDropDown(v);
			break;
		case R.id.brand_rb:
			baseApplication = (BaseApplication) getApplication();
			baseApplication.buxianId = 0;
			// The drawer is locked closed in initWidget, so it opens only from this tab. A new
			// brand fragment replaces the drawer's pages on every click.
			mDrawerLayout.openDrawer(Gravity.RIGHT);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.userdCar_right_drawer, new UserdCarBrandSelectFragment(mDrawerLayout)).commit();
			break;
		case R.id.price_rb:
			initPopuwindown(R.layout.activity_usedcar_price, mPrice_rb);
			initPriceData();
			mPopuWindow.showAsDropDown(v);
			break;
		case R.id.shuaixuan_rb:
			 initPopuwindown(R.layout.activity_userdcar_shaixuan, mShuaixuan_rb);
			 initShuaiData();
			 mPopuWindow.showAsDropDown(v);
			// Keeps the filter tab checked while its popup shows.
			if (mPopuWindow.isShowing()) {
				mShuaixuan_rb.setChecked(true);
			} else {
				mShuaixuan_rb.setChecked(false);
			}
			break;
		case R.id.shaixuan_city_rl:
			// The result arrives in onActivityResult as request 1000 with result code 1001.
			Intent intent3 = new Intent(this, XuanZeChengShiActivity.class);
			startActivityForResult(intent3, 1000);
			break;
		}
	}

	/**
	 * 响应改变
	 * 
	 * @param type
	 */
	@SuppressLint("ResourceAsColor")
	public void onEventMainThread(AnyEventType type) {
		String msg = type.getMess();

		// The tab shows the brand, series and style stored on the application, joined without
		// separators. Example: brand "A", series "B" and style "C" show "ABC", and that text is
		// sent as the brand value.
		if (msg.equals("chooseBrand")) {
			String brandNameTotal = baseApplication.initbrand
					+ baseApplication.initseries
					+ baseApplication.initcarStyle;
			mBrand_rb.setText(brandNameTotal);
			mBrand_rbTv = brandNameTotal;
			mBrand_rb.setTextColor(Color.parseColor("#45bbed"));
			setDraw(3, mBrand_rb);
			initUserdCarData(CITYID, "http://api.carsource.example:81/Api/Car/GetPageCarSupplyAndDemandSellInfoModels", Userid,
					cityName, mBrand_rbTv, mPrice_rbTv, ModelStyleStr,
					Mileagestr, Colorstr, ProductionYearstr, GearBoxstr,
					OilConsumptionstr, EmissionStandardstr, 1, 10, true,
					mSort_rbTv, searchData, CarSourseStr);

		} else if (msg.equals("selectBrand")) {
			// Choosing no brand resets the tab but sends "不限品牌" as the brand value, not null.
			mBrand_rb.setText("品牌");
			String brandNameTotal = "不限品牌";
			mBrand_rb.setTextColor(Color.parseColor("#323232"));
			setDraw(2, mBrand_rb);
			baseApplication.initbrand = null;
			mBrand_rbTv = brandNameTotal;
			initUserdCarData(CITYID, "http://api.carsource.example:81/Api/Car/GetPageCarSupplyAndDemandSellInfoModels", Userid,
					cityName, mBrand_rbTv, mPrice_rbTv, ModelStyleStr,
					Mileagestr, Colorstr, ProductionYearstr, GearBoxstr,
					OilConsumptionstr, EmissionStandardstr, 1, 10, true,
					mSort_rbTv, searchData, CarSourseStr);

		} else if (msg.equals("selectSeries")) {

			// A series pick shows and sends brand plus series, without a style.
			String brandNameTotal = baseApplication.initbrand
					+ baseApplication.initseries;
			mBrand_rb.setText(brandNameTotal);
			mBrand_rb.setTextColor(Color.parseColor("#45bbed"));
			setDraw(3, mBrand_rb);
			mBrand_rbTv = brandNameTotal;
			initUserdCarData(CITYID, "http://api.carsource.example:81/Api/Car/GetPageCarSupplyAndDemandSellInfoModels", Userid,
					cityName, mBrand_rbTv, mPrice_rbTv, ModelStyleStr,
					Mileagestr, Colorstr, ProductionYearstr, GearBoxstr,
					OilConsumptionstr, EmissionStandardstr, 1, 10, true,
					mSort_rbTv, searchData, CarSourseStr);

		}else if(msg.equals("userdcaruncolleaction")){
			// Both collection events find the car by ID in the loaded list and set its collected
			// flag to the value carried by the event.
			int transCarId = type.getPos();
			boolean isco = type.isIsco();
			for(int i=0; i<totalSecondCarDefaults.size(); i++){
				if(totalSecondCarDefaults.get(i).ID == transCarId){
					totalSecondCarDefaults.get(i).WhetherCollection = isco;
					adapter.notifyDataSetChanged();
				}
			}
		}else if(msg.equals("userdcarcolleaction")){
			int transCarId = type.getPos();
			boolean isco = type.isIsco();
			for(int i=0; i<totalSecondCarDefaults.size(); i++){
				if(totalSecondCarDefaults.get(i).ID == transCarId){
					totalSecondCarDefaults.get(i).WhetherCollection = isco;
					adapter.notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * Built on the first non-empty page reply. Later pages and collection updates only notify it.
	 */
	private UserdCarAdpter adapter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//筛选选择城市
		if (requestCode == 1000 && resultCode == 1001) {
			// The picked city is kept for all later queries, shown in the filter popup, and
			// followed by a new count query.
			cityName = data.getStringExtra("city");
			if(cityName != null){
				buxian_city_tv.setText(cityName);
				initUserdCarData(USERDCARID, "http://api.carsource.example:81/Api/Car/GetPageCarSupplyAndDemandSellInfoModelsTotalItemCount", Userid, cityName, mBrand_rbTv, mPrice_rbTv, ModelStyleStr, Mileagestr, Colorstr, ProductionYearstr, GearBoxstr, OilConsumptionstr, EmissionStandardstr, 1, 10, true, mSort_rbTv, searchData, CarSourseStr);
			}
		}else if(requestCode == REQUESTCODE && resultCode == UserdCarWeb.RESULTCODE){
			// position is the index that the list click sent to the detail screen. The flag
			// returned under "colleact" replaces that item's collected state.
			boolean tag = data.getBooleanExtra("colleact", false);
			int position = data.getIntExtra("position", 0);
			totalSecondCarDefaults.get(position).setWhetherCollection(tag);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * New-car mode hides the search bar, the filter tab, the divider before it and the publish
	 * button, and changes the title.
	 */
	private void setNewCarRecommendView() {
		mSearch.setVisibility(View.GONE);
		mShuaixuan_rb.setVisibility(View.GONE);
		mView5.setVisibility(View.GONE);
		mPublish.setVisibility(View.GONE);
		mTitle.setText("新车推荐");
	}
}
