/*
 * Shows one seller's shop page: a header with the seller's name, verification badge and avatar, a
 * paged pull-to-refresh list of that seller's cars, and buttons to favorite the shop, open a chat
 * or dial the seller. initData reads the logged-in user id from shared preferences and the shop
 * owner's id from the intent, then initWeb sends a GET request whose parsed response goes to
 * getDefalutData, which fills the header and replaces or extends the car list. The fields
 * pageindex and tag are shared between request callbacks and click handlers: pageindex is the page
 * last requested, and tag decides whether the favorite button adds or removes. Chat goes through
 * regist, which logs into the Easemob chat service and then signals handler3 to open ChatActivity.
 */
package com.elteren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elteren.adapter.ShopNewAdapter;
import com.elteren.application.BaseApplication;
import com.elteren.bean.AnyEventType;
import com.elteren.bean.CarList;
import com.elteren.bean.Colleaction;
import com.elteren.bean.ColleactionGet;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.ShopData;
import com.elteren.bean.ShopDataGet;
import com.elteren.bean.ShopSale;
import com.elteren.chat.activity.ChatActivity;
import com.elteren.tools.CommonLog;
import com.elteren.tools.LogFactory;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.IsNetWork;
import com.elteren.utils.NetRequestUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivityNew extends Activity implements OnClickListener {
	private TextView mBack;
	private TextView mTitle;
	private ImageView mHead_img_iv;
	private TextView mShopInfo_name_tv;
	private RadioButton mShop_select1_rb;
	private RadioButton mShop_select2_rb;
	private RadioButton mShop_select3_rb;
	private PullToRefreshListView pullToRefreshListView;
	private CommonLog mlog = LogFactory.createLog();
	private ShopDataGet shopDataGet;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private Gson gson;
	/**
	 * Cars parsed from the latest response only; initWeb resets it to an empty list before each
	 * request.
	 */
	private ArrayList<CarList> shopDataGets;// 当前页的车辆列表
	private int userId;// 用户id
	private ProgressDialog dialog;
	private String totalurl;
	private ResponseBean.ResponseHead responseBean;// 请求网络是否成功
	/**
	 * List backing the adapter: a page-1 response makes it the same list object as shopDataGets,
	 * and later pages are appended to it.
	 */
	private ArrayList<CarList> totalShopDataGets;
	private ListView mShopLv;
	private SharedPreferences sp;
	private int enterPriseId;
	private RelativeLayout activity_noresult_rl;// 没有结果时要显示的布局
	private TextView sub_tv;
	private Button sub_bu1;
	private int logUserId;
	private View view;
	private BaseApplication baseApplication;
	private ShopData shopData;
	/**
	 * Sent as the "jumpTag" extra when a car row opens UserdCarWeb.
	 */
	public final static int JUMPTAG = 5;// 跳转到车辆详情页时传递的标记
	private ColleactionGet colleactionGet;
	private List<ColleactionGet> colleactionGets;
	private Colleaction colleaction;
	private ImageView mGeren_iv;
	private ImageView mQiye_iv;
	private ImageView mNo_iv;
	private int transUserId;
	/**
	 * Request code that onActivityResult matches against.
	 */
	private static final int REQUESTCODE = 4;
	/**
	 * One-based page number; initWeb overwrites it on every request and pull-up increments it
	 * before asking for the next page.
	 */
	private int pageindex = 1;
	private ShopNewAdapter adapter;
	private ShopSale shopSale;
	/**
	 * 0 for the first load from initData, 1 for pull gestures; getDefalutData fills the header
	 * only when it is 0 on page 1.
	 */
	private int pullTag;
	private Handler handler = new Handler();
	/**
	 * True means the next star click adds the shop to favorites, false means it removes it;
	 * getDefalutData sets it false for an already favorited shop, and handler2 flips it after each
	 * successful add or remove.
	 */
	boolean tag = true;

	/**
	 * Flips tag on a later main-loop turn, so the response handler in initData(int, int, int,
	 * String) reads one value of tag throughout and runs only one of its two branches.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (tag) {
				tag = false;
			} else {
				tag = true;
			}

		}
	};
	private static final int SHOPCODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shopinfo_new);

		// Binds views, so it has to run after setContentView.
		initData();

	}

	private void bindViews() {
		mBack = (TextView) findViewById(R.id.back);
		mBack.setText("  ");
		mTitle = (TextView) findViewById(R.id.title);

		mHead_img_iv = (ImageView) findViewById(R.id.head_img_iv);
		mShopInfo_name_tv = (TextView) findViewById(R.id.shopInfo_name_tv);
		mGeren_iv = (ImageView) findViewById(R.id.geren_iv);
		mQiye_iv = (ImageView) findViewById(R.id.qiye_iv);
		mNo_iv = (ImageView) findViewById(R.id.no_iv);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.shop_info_lv);

		// Inner ListView that receives the adapter and the item-click listener.
		mShopLv = pullToRefreshListView.getRefreshableView();

		mShop_select1_rb = (RadioButton) findViewById(R.id.shop_select1_rb);
		mShop_select2_rb = (RadioButton) findViewById(R.id.shop_select2_rb);
		mShop_select3_rb = (RadioButton) findViewById(R.id.shop_select3_rb);

		activity_noresult_rl = (RelativeLayout) findViewById(R.id.activity_noresult_rl);
		sub_tv = (TextView) findViewById(R.id.sub_tv);
		sub_tv.setText("Ta还没有发布过车辆哦~");
		sub_bu1 = (Button) findViewById(R.id.sub_bu1);
		// INVISIBLE hides the placeholder's button but keeps its space in the layout.
		sub_bu1.setVisibility(View.INVISIBLE);

	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		bindViews();
		dialog = new ProgressDialog(this);
		baseApplication = (BaseApplication) this.getApplication();
		imageLoader = ImageLoader.getInstance();
		requestQueue = Volley.newRequestQueue(this);
		sp = getSharedPreferences("elteRen", Context.MODE_PRIVATE);

		// 0 means nobody is logged in; onClick checks for 0 before favorites and chat.
		logUserId = sp.getInt("userId", 0);

		gson = new Gson();

		// Shop owner's user id: sent as the shop id in the request and used as the target of
		// favorites, chat and car details.
		transUserId = getIntent().getIntExtra("userid", 0);

		mlog.e("进入店铺页的id" + transUserId);

		// First load: page 1, ten cars, pullTag 0 so the header gets filled.
		initWeb(logUserId, transUserId, 1, 10, 0);

		setListenerData();

	}

	/**
	 * 给各个控件设置监听
	 */
	public void setListenerData() {
		mBack.setOnClickListener(this);
		mShop_select1_rb.setOnClickListener(this);
		mShop_select2_rb.setOnClickListener(this);
		mShop_select3_rb.setOnClickListener(this);
	}

	/**
	 * 设置监听
	 * 
	 * @param shopDataGets
	 */
	public void setListener(final List<CarList> shopDataGets) {
		// Called after every response that carries a car list, so each call registers new
		// listeners in place of the previous ones.
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down reloads page 1 with pullTag 1, which replaces the list but
						// leaves the header as it is.
						pullTag = 1;
						initWeb(logUserId, transUserId, 1, 10, pullTag);

						// Ends the refresh animation on a later main-loop turn; the reloaded data
						// arrives in the request callback, which builds a new adapter for page 1.
						handler.post(new Runnable() {
							@Override
							public void run() {

								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								pullToRefreshListView.onRefreshComplete();
								if (totalShopDataGets == null
										|| totalShopDataGets.size() == 0) {
									pullToRefreshListView.getLoadingLayoutProxy(
											true, false).setLastUpdatedLabel(
											"最新数据");
								}

							}
						});

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.i("tag", "上拉加载");
						// For example, after page 1 has loaded, pageindex goes from 1 to 2 and
						// page 2 is requested with pullTag 1, so its cars are appended.
						pageindex++;
						if (pageindex == 1) {
							pullToRefreshListView.onRefreshComplete();
						} else {
							initWeb(logUserId, transUserId, pageindex, 10, 1);
						}
					}
				});

		mShopLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ShopActivityNew.this,
						UserdCarWeb.class);
				intent.putExtra("jumpTag", JUMPTAG);
				// Subtracts one because the refresh list puts its header row at position 0, so row
				// 1 is the first car.
				intent.putExtra("id", totalShopDataGets.get(position - 1).CarID);
				mlog.e("第几个收藏啦" + position + ","
						+ totalShopDataGets.get(position - 1).CarID);
				intent.putExtra("userid", transUserId);
				// Phone and nickname come from the header data of the latest response.
				intent.putExtra("phone", shopDataGet.getPhone());
				mlog.e("第几个收藏啦" + position + ","
						+ totalShopDataGets.get(position - 1).IsFavorite);
				intent.putExtra("colleaction", totalShopDataGets
						.get(position - 1).IsFavorite);
				intent.putExtra("nickName", shopDataGet.getViewName());
				intent.putExtra("chatType", 1);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}

	private JSONObject jsonObject = null;

	/**
	 * 获取网络数据并赋值
	 * 
	 * @param result
	 * @param pageIndex
	 */
	public void getDefalutData(String result, int pageIndex, int pullTag) {

		// result is the data section extracted by NetRequestUtils.getResponseData; Gson maps it
		// onto ShopDataGet for the header fields.
		shopDataGet = gson.fromJson(result, ShopDataGet.class);
		// The header is set only on the initial page-1 load, not on pull-down reloads or later
		// pages.
		if (shopDataGet != null && pageIndex == 1 && pullTag == 0) {
			mShopInfo_name_tv.setText(shopDataGet.getViewName());
			int renzhengType = shopDataGet.getUserType();
			// User type 0, 1 or 2 shows exactly one of the three badge icons; any other value
			// leaves their visibility unchanged.
			if (renzhengType == 0) {
				mNo_iv.setVisibility(View.VISIBLE);
				mGeren_iv.setVisibility(View.GONE);
				mQiye_iv.setVisibility(View.GONE);
			} else if (renzhengType == 1) {
				mNo_iv.setVisibility(View.GONE);
				mGeren_iv.setVisibility(View.VISIBLE);
				mQiye_iv.setVisibility(View.GONE);
			} else if (renzhengType == 2) {
				mNo_iv.setVisibility(View.GONE);
				mGeren_iv.setVisibility(View.GONE);
				mQiye_iv.setVisibility(View.VISIBLE);
			}

			String avterUrl = shopDataGet.getFeaturesUrl();

			ImageLoaderUtils.loadImageWithoutListner(imageLoader, avterUrl,
					mHead_img_iv);
			// An already favorited shop gets the filled star, and tag becomes false so the next
			// click sends a remove request.
			if (shopDataGet.isIsFavorite()) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_collection_clicked);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mShop_select1_rb.setCompoundDrawables(drawable, null, null,
						null);

				tag = false;
			}
			mShop_select3_rb.setOnClickListener(this);
			mShop_select2_rb.setOnClickListener(this);
		}

		// The car array is read separately with fastjson from the "CarList" key; if parsing yields
		// null, shopDataGets stays the empty list set by initWeb.
		com.alibaba.fastjson.JSONObject jo = JSON.parseObject(result);
		if (jo != null) {
			shopDataGets = (ArrayList<CarList>) JSON.parseArray(
					jo.getString("CarList"), CarList.class);
		}

		// 刷新成功
		if (shopDataGets != null && shopDataGets.size() != 0) {
			mShopLv.setVisibility(View.VISIBLE);
			activity_noresult_rl.setVisibility(View.GONE);
			// Page 1 replaces the list; for example, page 1 with 10 cars followed by page 2 with 4
			// cars leaves 14 cars in the same list object.
			if (pageIndex == 1) {
				totalShopDataGets = shopDataGets;
			} else {
				if (totalShopDataGets != null)
					totalShopDataGets.addAll(shopDataGets);

			}
			// Page 1 creates a fresh adapter; later pages only notify the adapter created by an
			// earlier page-1 load.
			if (pageIndex == 1) {
				adapter = new ShopNewAdapter(totalShopDataGets, this);
				mShopLv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
				pullToRefreshListView.getLoadingLayoutProxy(true, false)
						.setLastUpdatedLabel("刷新完毕");

			}
		}
		if (jo != null && shopDataGets != null) {
			// An empty first page swaps the list for the "no cars yet" placeholder.
			if (pageIndex == 1 && shopDataGets.size() == 0) {
				mShopLv.setVisibility(View.GONE);
				activity_noresult_rl.setVisibility(View.VISIBLE);
			}
			// An empty later page means the end of the list was reached, so the pull-up spinner
			// stops and a toast appears.
			if (pageIndex > 1 && shopDataGets.size() == 0) {
				pullToRefreshListView.onRefreshComplete();
				Toast.makeText(this, "刷新到底部", Toast.LENGTH_SHORT).show();
			}
			setListener(shopDataGets);
		}

	}

	/**
	 * 对listview进行设置，加载更多
	 * 
	 * @param pullToRefreshScrollView
	 */
	public void setScroll(PullToRefreshListView pullToRefreshScrollView) {
		// BOTH enables pull-down and pull-up; getLoadingLayoutProxy(false, true) targets the
		// bottom loading layout and (true, false) the top one.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载...");
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("松开加载更多...");

		pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setPullLabel(
				"下拉刷新...");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新...");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("松开刷新...");

	}

	/**
	 * 请求店铺详情及车辆列表
	 * 
	 * @param userID
	 * @param shopID
	 * @param pageIndex
	 * @param pageSize
	 * @param pullTag
	 */
	public void initWeb(int userID, int shopID, int pageIndex, int pageSize,
			final int pullTag) {
		dialog.setMessage("正在加载中......");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		// Cleared so an unparseable response cannot leave the previous page's cars in place.
		shopDataGets = new ArrayList<CarList>();
		setScroll(pullToRefreshListView);

		// The response callback reads this field, not the parameter, when it passes the page
		// number to getDefalutData.
		pageindex = pageIndex;
		shopData = new ShopData(userID, shopID, pageindex, 10);
		String json = gson.toJson(shopData);
		// The serialized ShopData goes through NetRequestUtils.getRequestBaseData and is then
		// URL-encoded into the jsonInfo query parameter.
		String jsonData = NetRequestUtils.getRequestBaseData(json, this);
		if (IsNetWork.isNetConnet(ShopActivityNew.this)) {
			try {
				totalurl = "http://api.carshop.example:81"
						+ "/api/User/GetShopDetailedInfo/?jsonInfo="
						+ URLEncoder.encode(jsonData, "utf-8");
			} catch (UnsupportedEncodingException e) {
				// Java platforms are required to support UTF-8, so this exception is not expected
				// here.
				e.printStackTrace();
			}
			JsonObjectRequest request = new JsonObjectRequest(Method.GET,
					totalurl, null, new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject arg0) {
							// Both callbacks dismiss the dialog and end the refresh animation, so
							// a failed request does not leave the spinner running.
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							pullToRefreshListView.onRefreshComplete();
							String requestData = NetRequestUtils
									.getResponseData(arg0.toString());
							getDefalutData(requestData, pageindex, pullTag);

						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							pullToRefreshListView.onRefreshComplete();
							mlog.e("二手车请失败");
						}
					});
			requestQueue.add(request);
		} else {
			// Without a connection no request is sent and the dialog is closed at once.
			Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
			dialog.dismiss();

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only reacts to results from REQUESTCODE that carry UserdCarWeb.RESULTCODE; the local tag
		// shadows the field, so the shop's favorite state stays as it was and the list is just
		// redrawn.
		if (requestCode == REQUESTCODE && resultCode == UserdCarWeb.RESULTCODE) {
			boolean tag = data.getBooleanExtra("colleact", false);
			int position = data.getIntExtra("position", 0);
			mlog.e("修改的是第几个收藏" + position + "hahah" + tag);
			adapter.notifyDataSetChanged();

		}
	}

	@Override
	protected void onDestroy() {
		// Stops the dispatcher threads of the queue created in initData.
		requestQueue.stop();
		super.onDestroy();
	}

	/**
	 * 网络请求数据并赋值
	 * 
	 * @param type
	 * @param id
	 * @param userid
	 * @param url
	 */
	public void initData(int type, int id, int userid, String url) {
		// POSTs a favorite add or remove to url; onClick passes type 2 with the shop owner as id
		// and the logged-in user as userid.
		gson = new Gson();
		colleaction = new Colleaction(type, id, userid);
		String json = gson.toJson(colleaction);
		String jsonData = NetRequestUtils.getRequestBaseData(json, this);
		try {
			jsonObject = new JSONObject(jsonData);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JsonObjectRequest objectRequest = new JsonObjectRequest(Method.POST,
				url, jsonObject, new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						responseBean = NetRequestUtils.getResponseHead(arg0
								.toString());
						// Result in the response head decides success; for example, with tag true
						// a successful add shows the filled star and a toast, then handler2 sets
						// tag to false.
						if (responseBean.Result) {
							String requestData = NetRequestUtils
									.getResponseData(arg0.toString());
							colleactionGet = gson.fromJson(requestData,
									ColleactionGet.class);
							if (tag) {
								Toast.makeText(ShopActivityNew.this, "收藏成功", Toast.LENGTH_SHORT)
										.show();

								Drawable drawable = getResources().getDrawable(
										R.drawable.icon_collection_clicked);
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());
								mShop_select1_rb.setCompoundDrawables(drawable,
										null, null, null);
								handler2.sendEmptyMessage(0);

							}
							if (!tag) {
								Drawable drawable = getResources().getDrawable(
										R.drawable.icon_star_blue);
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());
								mShop_select1_rb.setCompoundDrawables(drawable,
										null, null, null);
								Toast.makeText(ShopActivityNew.this, "取消收藏",
										Toast.LENGTH_SHORT).show();
								handler2.sendEmptyMessage(0);
							}

						} else {
							Toast.makeText(ShopActivityNew.this, "请检查网络", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(ShopActivityNew.this, "请检查网络", Toast.LENGTH_SHORT)
								.show();
					}
				});
		requestQueue.add(objectRequest);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// ACTION_DIAL opens the dialer with the number filled in and places no call itself.
		case R.id.shop_select3_rb:
			if (shopDataGet == null) {
				break;
			}
			String callNum = "tel:" + shopDataGet.Phone;
			Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse(callNum));
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			break;
		case R.id.shop_select2_rb:
			// A stored id of 0 sends the user to the login screen instead of the chat.
			int Userid = sp.getInt("userId", 0);
			String userName1 = new StringBuilder(String.valueOf(Userid))
					.toString();
			String pass = sp.getString("EasemobPassword", null);
			if (Userid == 0) {
				Intent intent1 = new Intent(ShopActivityNew.this,
						LoginActivity.class);
				startActivity(intent1);
			} else {
				/**
				 * 直接登录环信聊天
				 */
				if (baseApplication.isLog == false) {
					regist(userName1, pass);

				} else {
					// A user cannot open a chat with their own shop.
					if (Userid == transUserId) {
						Toast.makeText(ShopActivityNew.this, "不能与自己聊天", Toast.LENGTH_SHORT)
								.show();
					} else {
						Intent intent3 = new Intent(ShopActivityNew.this,
								ChatActivity.class);
						intent3.putExtra("userName", new StringBuilder(String
								.valueOf(transUserId)).toString());
						intent3.putExtra("nickName", shopDataGet == null ? null : shopDataGet.ViewName);
						intent3.putExtra("chatType", 1);
						startActivity(intent3);
					}
				}

			}
			break;
		case R.id.shop_select1_rb:
			int shopId = this.getIntent().getIntExtra("id", 0);// 店铺id
			int logId = sp.getInt("userId", 0);
			String logId1 = new StringBuilder(String.valueOf(logId)).toString();
			if (logId == 0) {
				Intent intent = new Intent(ShopActivityNew.this,
						LoginActivity.class);
				startActivity(intent);
			} else {
				// The "shopFrash" event is posted before the favorite request is sent, whatever
				// its outcome.
				EventBus.getDefault().post(
						new AnyEventType("shopFrash"));

				// tag chooses the endpoint: add while true, remove while false.
				if (tag) {
					String url = "http://api.carshop.example:81"
							+ "/Api/FavoriteFolder/AddFavoriteFolder/";
					initData(2, transUserId, logId,
							url);
				} else if (!tag) {
					String url = "http://api.carshop.example:81"
							+ "/Api/FavoriteFolder/RemoveFavoriteFolder/";

					initData(2, transUserId, logId,
							url);
				}
			}
			break;

		}
	}

	/*
	 * 环信登录成功后进入聊天页
	 */

	Handler handler3 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:
				// Repeats the self-chat check, because the login path in onClick skips it.
				if (sp.getInt("userId", 0) == transUserId) {
					Toast.makeText(ShopActivityNew.this, "不能与自己聊天", Toast.LENGTH_SHORT).show();
					break;
				}
				Intent intent3 = new Intent(ShopActivityNew.this,
						ChatActivity.class);
				intent3.putExtra("userName", new StringBuilder(String
						.valueOf(transUserId)).toString());
				intent3.putExtra("nickName", shopDataGet == null ? null : shopDataGet.ViewName);
				intent3.putExtra("chatType", 1);
				startActivity(intent3);
				break;

			default:
				break;
			}
		}

	};

	// 登录环信
	public void regist(String uname, String upwd) {

		// The login callbacks are moved to the UI thread with runOnUiThread before they touch
		// views, toasts or the application object.
		EMChatManager.getInstance().login(uname, upwd, new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance()
										.loadAllConversations();
								// Marking the application as logged in lets later chat clicks open
								// ChatActivity directly.
								baseApplication.isLog = true;
								Message msg = new Message();
								msg.what = 3;
								// Only the what value 3 is sent; handler3 opens the chat for that
								// code.
								handler3.sendEmptyMessage(msg.what);

							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, final String message) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ShopActivityNew.this, message,
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				});

	}
}
