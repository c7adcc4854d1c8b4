/*
 * Shows a paged, pull-to-refresh list of SeconCarDefault records that are fetched over the network
 * for one user id and enterprise id. The two-int constructor puts both ids into the arguments, and
 * onCreateView reads them back. initView binds the views, creates a request queue and asks for
 * page 1. initWeb serializes a ShopSale query into a GET request and hands the unwrapped reply to
 * getDefalutData, which either replaces or extends the list and then installs the refresh and
 * click listeners. Tapping a row opens UserdCarWeb for a result, and onActivityResult writes the
 * returned collection flag back into that row.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elteren.R;
import com.elteren.UserdCarWeb;
import com.elteren.adapter.UserdCarAdpter;
import com.elteren.application.BaseApplication;
import com.elteren.bean.SeconCarDefault;
import com.elteren.bean.ShopSale;
import com.elteren.tools.CommonLog;
import com.elteren.tools.ListUtils;
import com.elteren.tools.LogFactory;
import com.elteren.utils.IsNetWork;
import com.elteren.utils.NetRequestUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The ids are kept in the arguments Bundle rather than in constructor fields, because the
 * framework recreates fragments through the empty constructor.
 */
@SuppressLint("ValidFragment")
public class ShopSaleCarFrg extends Fragment {
	private View view;
	private PullToRefreshListView pullToRefreshListView;
	private ListView mShopLv;// 商铺在线销售车
	private RequestQueue requestQueue;
	private Gson gson;
	private ShopSale shopSale;
	/**
	 * Page last asked for: initWeb overwrites it with its pageIndex argument, pull-up raises it by
	 * one, and a failed request lowers it again while it is above 1.
	 */
	private int pageindex = 1;
	private BaseApplication baseApplication;
	/**
	 * Holds only the rows from the latest reply; initWeb resets it to an empty list before each
	 * request.
	 */
	private List<SeconCarDefault> secondCarDefaults;
	/**
	 * Backs the adapter: on page 1 it becomes the very list that was parsed, and later pages are
	 * appended to it.
	 */
	private List<SeconCarDefault> totalSecondCarDefaults;
	private UserdCarAdpter adapter;
	private Handler handler = new Handler();
	private SeconCarDefault seconCarDefault;
	private String totalurl;
	private int userId;
	private int enterPriseId;
	private SharedPreferences sp;
	private RelativeLayout activity_noresult_rl;
	private TextView sub_tv;
	private Button sub_bu1;
	private static final int SHOPCODE = 2;// 商家传递2
	private CommonLog mlog = LogFactory.createLog();
	/**
	 * onActivityResult acts only when this code matches and the result code is
	 * UserdCarWeb.RESULTCODE.
	 */
	private static final int REQUESTCODE = 4;

	public ShopSaleCarFrg() {
	}

	public ShopSaleCarFrg(int userId, int enterPriseId) {
		super();
		Bundle args = new Bundle();
		args.putInt("userId", userId);
		args.putInt("enterPriseId", enterPriseId);
		setArguments(args);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Requires the arguments set by the two-int constructor, and both ids are read before any
		// view exists.
		userId = getArguments().getInt("userId");
		enterPriseId = getArguments().getInt("enterPriseId");
		view = inflater.inflate(R.layout.activity_shop_sale, null);
		initView();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	public void initView() {
		bindViews();
		baseApplication = (BaseApplication) getActivity().getApplication();
		// Each call to onCreateView builds a new request queue; onDestroyView stops it when the view goes.
		requestQueue = Volley.newRequestQueue(getActivity());
		gson = new Gson();
		// First load asks for page 1 with 10 rows, which replaces any list that is already shown.
		initWeb(userId, enterPriseId, 1, 10, true, "默认排序");

	}

	// 上下拉刷新和条目点击监听
	public void setListener(final List<SeconCarDefault> secondCarDefaults) {
		// Each reply calls this again, and each call replaces the previous refresh and click
		// listeners instead of stacking more of them.
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {// 下拉刷新
				Log.i("tag", "下拉加载");
				// The request is asynchronous, so the runnable posted below does not wait for its
				// reply; it only closes the indicator and relabels it, while getDefalutData later
				// installs the new rows.
				initWeb(userId, enterPriseId, 1, 10, true, "默认排序");// 重新请求网络就行了
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						pullToRefreshListView.onRefreshComplete();
						pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("刷新完毕");
						if (totalSecondCarDefaults == null || totalSecondCarDefaults.size() == 0) {
							pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最新数据");
						}
					}
				});

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {// 上拉加载
				Log.i("tag", "上拉加载");
				// Pull-up from page 1 asks for page 2, from page 2 for page 3, and so on.
				pageindex++;
				initWeb(userId, enterPriseId, pageindex, 10, true, "默认排序"); // 重进网络
				pullToRefreshListView.onRefreshComplete();
				pullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("刷新完毕");

			}
		});
		mShopLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), UserdCarWeb.class);
				// Here the first data row arrives as position 1, so position - 1 indexes
				// totalSecondCarDefaults; onActivityResult applies the same offset.
				intent.putExtra("id", totalSecondCarDefaults.get(position - 1).getID());// 车源id
				intent.putExtra("userid", totalSecondCarDefaults.get(position - 1).getUserId());
				intent.putExtra("phone", totalSecondCarDefaults.get(position - 1).getPhone());
				mlog.e("第几个收藏啦"+position+","+totalSecondCarDefaults.get(position - 1).WhetherCollection);
				intent.putExtra("colleaction", totalSecondCarDefaults.get(position - 1).WhetherCollection);//是否收藏
				intent.putExtra("enterPrise", totalSecondCarDefaults.get(position - 1).getEnterpriseId());
				intent.putExtra("userName", totalSecondCarDefaults.get(position - 1).getLoginName());
				intent.putExtra("nickName", totalSecondCarDefaults.get(position - 1).getNickName());
				intent.putExtra("chatType", 1);
				// The raw position is read back as "position" in onActivityResult to find the row.
				intent.putExtra("position", position);
				startActivityForResult(intent, REQUESTCODE);
			}
		});
	}

	// 解析在线销售车数据
	public void getDefalutData(String result, int pageIndex) {
		// The reply must be a JSON object whose "Data" field holds the row array; if jo is null,
		// secondCarDefaults stays as initWeb left it.
		JSONObject jo = JSON.parseObject(result);
		if (jo != null) {
			secondCarDefaults = JSON.parseArray(jo.getString("Data"), SeconCarDefault.class);
		}
		mlog.e("在线销售的车辆有多少"+ListUtils.getSize(secondCarDefaults));
		if (secondCarDefaults != null && secondCarDefaults.size() != 0) {
			mShopLv.setVisibility(View.VISIBLE);
			activity_noresult_rl.setVisibility(View.GONE);
			// Page 1 replaces the list and builds a fresh adapter, while later pages append in
			// place and only notify that adapter; for example, replies of 10 and then 4 rows leave
			// 14 rows in one adapter.
			if (pageIndex == 1) {
				totalSecondCarDefaults = secondCarDefaults;// 赋值
			} else {
				totalSecondCarDefaults.addAll(secondCarDefaults);
			}

			if (pageIndex == 1) {
				adapter = new UserdCarAdpter(getActivity(), totalSecondCarDefaults, SHOPCODE, baseApplication, false);
				mShopLv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
				pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("刷新完毕");
			}
		}
		// An empty first page swaps the list for the no-result layout, while an empty later page
		// only shows a toast and keeps the rows already shown.
		if (pageIndex == 1 && ListUtils.getSize(secondCarDefaults) == 0) {
			mShopLv.setVisibility(View.GONE);
			activity_noresult_rl.setVisibility(View.VISIBLE);
		}
		if (pageIndex > 1 && ListUtils.getSize(secondCarDefaults) == 0) {
			Toast.makeText(getActivity(), "刷新到底部", Toast.LENGTH_SHORT).show();
		}
		setListener(secondCarDefaults);
	}

	// 处理上下拉刷新data
	public void setScroll(PullToRefreshListView pullToRefreshScrollView) {
		// BOTH enables pull-down at the top and pull-up at the bottom; proxies built with (false,
		// true) label the footer, and those with (true, false) label the header.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
	}

	/**
	 * ShopSale is built from the pageindex set here and fixed values (10 rows, paging on, 默认排序,
	 * the enterPriseId field), not from the last four arguments.
	 */
	public void initWeb(int userId, int enterpriseId, int pageIndex, int pageSize, boolean isPaging,
			String orderByString) {
		// Cleared first, so rows from an earlier reply never count toward this request's result.
		secondCarDefaults = new ArrayList<>();
		setScroll(pullToRefreshListView);
		pageindex = pageIndex;
		shopSale = new ShopSale(userId, enterPriseId, pageindex, 10, true, "默认排序");
		String json = gson.toJson(shopSale);
		// NetRequestUtils wraps the query JSON, and the wrapped text is then URL-encoded into the
		// jsonInfo query parameter.
		String jsonData = NetRequestUtils.getRequestBaseData(json, getActivity());
		// Without a connection nothing is sent and only a toast appears, so pageindex keeps the
		// value set above.
		if (IsNetWork.isNetConnet(getActivity())) {
			try {
				totalurl = "http://api.carshop.example:81/API/Car/GetPageCarSupplyAndDemandSellInfoModelsA/?jsonInfo="
						+ URLEncoder.encode(jsonData, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, totalurl, null,
					new Response.Listener<org.json.JSONObject>() {
						@Override
						public void onResponse(org.json.JSONObject arg0) {
							mlog.e("二手车在售车辆请成功");
							// getResponseData turns the reply into the text that getDefalutData
							// parses.
							String requestData = NetRequestUtils.getResponseData(arg0.toString());
							Log.i("tag", requestData);
							// Uses this request's own page, so a reply to an earlier pull-down
							// still replaces the list.
							getDefalutData(requestData, pageIndex);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							mlog.e("二手车请失败");
							// A failed page is asked for again on the next pull-up.
							if (pageindex > 1) {
								pageindex--;
							}
							// The fragment may already be detached when the error arrives, in
							// which case the toast is skipped.
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}
						}
					});
			// Volley delivers both listeners on the main thread, so they can touch the views
			// directly.
			requestQueue.add(request);
		} else {
			Toast.makeText(getActivity(), "请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}

	public void bindViews() {
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.shop_lv);
		// This is the ListView inside the pull-to-refresh wrapper; the adapter and the item clicks
		// attach to it.
		mShopLv = pullToRefreshListView.getRefreshableView();
		activity_noresult_rl = (RelativeLayout) view.findViewById(R.id.activity_noresult_rl);
		sub_tv = (TextView) view.findViewById(R.id.sub_tv);
		sub_tv.setText("Ta还没有发布过车辆哦~");
		sub_bu1 = (Button) view.findViewById(R.id.sub_bu1);
		// INVISIBLE hides the button but still keeps its space in the no-result layout.
		sub_bu1.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE && resultCode == UserdCarWeb.RESULTCODE) {
			// "colleact" carries the new collection flag for the row and defaults to false when it
			// is absent.
			boolean tag = data.getBooleanExtra("colleact", false);
			int position = data.getIntExtra("position",0);
			mlog.e("修改的是第几个收藏"+position+"hahah"+tag);
			// The position - 1 offset matches the click handler: a returned position of 3 updates
			// the third loaded row.
			totalSecondCarDefaults.get(position -1 ).setWhetherCollection(tag);
			adapter.notifyDataSetChanged();
		}
	}
}
