/*
 * Loads order records from a paged web API and shows them in a pull-to-refresh list that reloads
 * page 1 when pulled down and fetches the next page of 10 when pulled up. onCreateView reads four
 * ids from the arguments bundle and calls initView. initView binds the views, builds the Gson and
 * Volley queue, installs the refresh and click listeners and requests page 1. Every load goes
 * through initData. Its Volley callback replaces or extends totalBuyOrderGets, switches between
 * the list and the no-result panel, and calls completeRefresh to stop the pull indicator.
 * newpageIndex carries the page number from one pull to the next.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elteren.R;
import com.elteren.UserdCarWeb;
import com.elteren.adapter.ShopBuyOrderAdpter;
import com.elteren.bean.BuyOrderGet;
import com.elteren.bean.ShopBuy;
import com.elteren.tools.CommonLog;
import com.elteren.tools.LogFactory;
import com.elteren.utils.IsNetWork;
import com.elteren.utils.NetRequestUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * The four-argument constructor needs this lint suppression; its values still travel in the
 * arguments bundle, which the system keeps when it recreates the fragment through the empty
 * constructor.
 */
@SuppressLint("ValidFragment")
public class ShopSaleOrderFrg extends Fragment {
	private CommonLog mlog = LogFactory.createLog();
	private ShopBuy shopBuy;

	private PullToRefreshListView pullToRefreshListView;
	private ListView mBuy_order_lv;
	private ShopBuyOrderAdpter shopBuyOrderAdpter;
	private Gson gson;
	private RequestQueue queue;
	private String totalurl;
	/**
	 * Page number of the latest request: pull-up adds one to it, and a failed request above page 1
	 * takes one back.
	 */
	private int newpageIndex = 1;
	private Handler handler = new Handler();
	private List<BuyOrderGet> buyOrderGets;
	/**
	 * All rows loaded so far; on page 1 it is the same list object the adapter is built with, so
	 * later pages added here show up after notifyDataSetChanged.
	 */
	private List<BuyOrderGet> totalBuyOrderGets;
	private BuyOrderGet buyOrderGet;
	private int enterPriseId;
	private View view;
	private int userId;
	private int enterPtype;
	private int logEnterPriseId;
	private ImageView mSub_iv;
	private TextView mSub_tv;
	private Button mSub_bu;
	private RelativeLayout activity_noresult_rl;

	public ShopSaleOrderFrg() {
	}

	/**
	 * The ids go into the arguments bundle rather than into fields, and onCreateView reads them
	 * back from there.
	 */
	public ShopSaleOrderFrg(int enterPriseId, int userId, int enterPtype, int logEnterPriseId) {
		Bundle args = new Bundle();
		args.putInt("enterPriseId", enterPriseId);
		args.putInt("userId", userId);
		args.putInt("enterPtype", enterPtype);
		args.putInt("logEnterPriseId", logEnterPriseId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Requires the bundle from the four-argument constructor; the empty constructor sets no
		// arguments.
		this.enterPriseId = getArguments().getInt("enterPriseId");
		this.userId = getArguments().getInt("userId");
		this.enterPtype = getArguments().getInt("enterPtype");
		this.logEnterPriseId = getArguments().getInt("logEnterPriseId");
		view = inflater.inflate(R.layout.activity_shop_buyoder, null);
		initView();
		return view;
	}

	private void bindViews() {
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.buy_order_lv);
		mSub_iv = (ImageView) view.findViewById(R.id.sub_iv);
		mSub_iv.setImageResource(R.drawable.tip_order);
		mSub_tv = (TextView) view.findViewById(R.id.sub_tv);
		mSub_tv.setText("您还没有相关订单");
		mSub_bu = (Button) view.findViewById(R.id.sub_bu1);
		mSub_bu.setVisibility(View.GONE);
		activity_noresult_rl = (RelativeLayout) view.findViewById(R.id.activity_noresult_rl);
	}

	public void initView() {
		bindViews();

		// The inner ListView takes the adapter and the item clicks, so it can only be fetched
		// after bindViews has found the pull-to-refresh wrapper.
		mBuy_order_lv = pullToRefreshListView.getRefreshableView();
		setScroll(pullToRefreshListView);
		// gson and queue must exist before initData runs, because it serializes the request with
		// gson and adds it to queue.
		gson = new Gson();
		queue = Volley.newRequestQueue(getActivity());

		mlog.e(enterPriseId + "xx" + enterPtype + "," + userId + "," + logEnterPriseId + "要接受的数据");
		setListner(buyOrderGets);
		// First load is page 1 with 10 rows, the same page size that every pull uses.
		initData(userId, logEnterPriseId, enterPtype, enterPriseId, 1, 10);

	}

	/**
	 * BOTH allows a pull down (header labels, proxy true,false) and a pull up (footer labels,
	 * proxy false,true), and scrolling stays enabled while a refresh is running.
	 */
	public void setScroll(PullToRefreshListView pullToRefreshScrollView) {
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
	 * pageIndex is kept in newpageIndex for the next pull-up. The response handler reads this
	 * request's own pageIndex to replace the list (page 1) or append to it. The request body takes
	 * the ids from the fields, not from the other arguments.
	 */
	public void initData(int userID, int enterpriseID, int enterpriseType, int twodealerEnterpriseID, int pageIndex, int pageSize) {
		newpageIndex = pageIndex;
		shopBuy = new ShopBuy(userId, logEnterPriseId, enterPtype, enterPriseId, pageIndex, pageSize);
		String json = gson.toJson(shopBuy);
		// The serialized ShopBuy is wrapped by NetRequestUtils and then URL-encoded into the
		// jsonInfo query parameter of a GET; UTF-8 is always supported, so the catch is not
		// expected to run.
		String jsonData = NetRequestUtils.getRequestBaseData(json, getActivity());
		if (IsNetWork.isNetConnet(getActivity())) {
			try {
				totalurl = "http://api.example:81/api/Transaction/GetMyAgentSellTransactionInfoByAgentID/?jsonInfo="
						+ URLEncoder.encode(jsonData, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, totalurl, null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject arg0) {
					mlog.e("二手车卖车订单接口成功");
					// getResponseData extracts the payload string, which Gson then reads as a list
					// of BuyOrderGet.
					String data = NetRequestUtils.getResponseData(arg0.toString());
					Type type = new TypeToken<List<BuyOrderGet>>() {
					}.getType();
					buyOrderGets = gson.fromJson(data, type);
					// A null or empty page 1 shows the no-result panel and hides the list.
					if (buyOrderGets != null && buyOrderGets.size() != 0) {
						activity_noresult_rl.setVisibility(View.GONE);
						mBuy_order_lv.setVisibility(View.VISIBLE);
						// Example: page 1 returns 10 rows and totalBuyOrderGets becomes that list;
						// page 2 then returns 4 rows, which are appended, giving 14.
						if (pageIndex == 1) {
							totalBuyOrderGets = buyOrderGets;
						} else {
							totalBuyOrderGets.addAll(buyOrderGets);
						}
						mlog.e(totalBuyOrderGets.size() + "在线销售的车辆大小");

						// Page 1 builds a new adapter (mode 2) over the fresh list; later pages
						// only notify the existing adapter, whose list has just grown.
						if (pageIndex == 1) {
							shopBuyOrderAdpter = new ShopBuyOrderAdpter(getActivity(), buyOrderGets, 2);
							mBuy_order_lv.setAdapter(shopBuyOrderAdpter);
						} else {
							shopBuyOrderAdpter.notifyDataSetChanged();
						}
					} else if (pageIndex == 1) {
						activity_noresult_rl.setVisibility(View.VISIBLE);
						mBuy_order_lv.setVisibility(View.GONE);
					}

					// The adapter field is attached again on every page-1 response; after an empty
					// page 1 this is the adapter from an earlier load, or null if none was built.
					if (pageIndex == 1) {
						mBuy_order_lv.setAdapter(shopBuyOrderAdpter);
					}

					// The refresh and click listeners are installed again after each response.
					setListner(buyOrderGets);
					completeRefresh();
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					mlog.e("二手车企业接口失败");
					// Taking back the pull-up increment makes the next pull-up ask for the same
					// page again; for example, a failed page 3 leaves newpageIndex at 2, and the
					// toast shows only while an activity is attached.
					if (newpageIndex > 1) {
						newpageIndex--;
					}
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
					completeRefresh();
				}
			});

			queue.add(request);
		} else {
			// With no connection nothing is sent, but completeRefresh still runs so the pull
			// indicator leaves its refreshing state.
			Toast.makeText(getActivity(), "请检查您的网络连接", Toast.LENGTH_SHORT).show();
			completeRefresh();
		}
	}

	/**
	 * Ends the refresh at both ends and sets their last-updated labels; the header shows 最新数据
	 * instead of 刷新完毕 while no rows have been loaded.
	 */
	private void completeRefresh() {
		pullToRefreshListView.onRefreshComplete();
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("刷新完毕");
		if (totalBuyOrderGets == null || totalBuyOrderGets.size() == 0) {
			pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最新数据");
		}
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("刷新完毕");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the Volley queue built for this view; initView makes a new queue if the view is
		// created again.
		if (queue != null) {
			queue.stop();
		}
	}

	public void setListner(final List<BuyOrderGet> buyOrderGets) {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新,重新加载第一页的数据
				Log.i("tag", "下拉加载");
				// Pull-down always restarts at page 1, and initData sets newpageIndex back to 1.
				initData(userId, logEnterPriseId, enterPtype, enterPriseId, 1, 10);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.i("tag", "上拉加载");
				// newpageIndex is raised before the call, so initData stores and requests the next
				// page.
				newpageIndex = newpageIndex + 1;
				initData(userId, logEnterPriseId, enterPtype, enterPriseId, newpageIndex, 10);
			}
		});

		mBuy_order_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Every row opens UserdCarWeb with no extras, whichever position is tapped.
				Intent intent = new Intent(getActivity(), UserdCarWeb.class);
				startActivity(intent);
			}

		});

	}
}
