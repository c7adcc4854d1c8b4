/*
 * Lists the current user's favorited shops ten at a time in a pull-to-refresh list and lets the
 * user remove them all. requestForData1 uses xUtils HttpUtils to fetch the page named by
 * currRefreshPage and appends the result to shopData, which ShopAdapter displays. Pull-down
 * empties shopData and restarts at page 1; pull-up moves on to the next page. EventBus messages
 * also drive the screen: "1" asks to clear everything, "shopNone" shows the empty panel and
 * "shopFrash" reloads from page 1. The fragment stays registered from onCreateView until
 * onDestroy.
 */
package com.elteren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elteren.R;
import com.elteren.ShopActivityNew;
import com.elteren.adapter.ShopAdapter;
import com.elteren.adapter.SupplyAndDemandListAdapter;
import com.elteren.bean.AnyEventType;
import com.elteren.bean.BeanClear;
import com.elteren.bean.BeanCollectionShop;
import com.elteren.bean.BeanShop;
import com.elteren.bean.BeanShopCollection;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.SupplyAndDemand;
import com.elteren.bean.SupplyInfo;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
import com.elteren.view.Dialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 收藏店铺列表页面
 */
public class SupplyCollectFragment extends Fragment {
	/**
	 * Filled by ViewUtils.inject in onCreateView, so it is null before that call.
	 */
	@ViewInject(R.id.supply_collection)
	private PullToRefreshListView supply_collection;

	private List<SupplyAndDemand> supplyAndDemand;
	private SupplyAndDemandListAdapter adapter;
	private Gson gson = new Gson();
	private HttpUtils httpUtils = new HttpUtils();
	private Map<Integer, Boolean> map;
	private SupplyInfo info = new SupplyInfo();

	/**
	 * Page to request next; pull-down and the shopFrash event both reset it to 1.
	 */
	public int currRefreshPage = 1;
	private List<SupplyAndDemand> datas = new ArrayList<SupplyAndDemand>();
	boolean hasData;
	/**
	 * Every shop loaded so far across pages; ShopAdapter is built over this same list object, so
	 * the list is cleared and appended in place and never replaced.
	 */
	private ArrayList<BeanCollectionShop> shopData = new ArrayList<BeanCollectionShop>();
	private ShopAdapter adapter2;
	@ViewInject(R.id.noInfo)
	private RelativeLayout noInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.supply_collection,
				null);
		// Injection has to come before setConfig and setListener, because both use the injected
		// list view.
		ViewUtils.inject(this, view);
		setConfig(supply_collection);

		setListener();
		// 注册EventBus,接收清空、刷新等事件
		EventBus.getDefault().register(this);
		
		// Loads page 1 right away.
		requestForData1();
		initData();
		supply_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent = new Intent(getActivity(), ShopActivityNew.class);
				// The position is reduced by one to index shopData, which matches the list's
				// leading header row; ShopId is a string, parsed to an int for the userid extra.
				intent.putExtra("userid", Integer.parseInt(shopData.get(position-1).ShopId));
				startActivity(intent);
			}
		});
		return view;

	}

	private void initData() {
		

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the register call in onCreateView, so events keep arriving
		// for as long as the fragment exists.
		EventBus.getDefault().unregister(this);
	}

	/*
	 * 接收清空、无数据、刷新事件
	 */
	public void onEventMainThread(AnyEventType event) {

		// EventBus calls this on the main thread because of the onEventMainThread name, so it can
		// change views directly; with an empty list, "1" only shows a toast and sends no request.
		String msg = event.getMess();
		if (msg.equals("1")) {
			if (shopData.size()==0) {
				Toast.makeText(getActivity(), "暂无收藏的店铺", Toast.LENGTH_SHORT).show();
			}else {
				showDialog();
			}
		}else if(msg.equals("shopNone")){
			noInfo.setVisibility(View.VISIBLE);
			supply_collection.setVisibility(View.GONE);
			}else if (msg.equals("shopFrash")) {
				// Same reset as pull-down: back to page 1, list emptied and adapter notified
				// before the reload, so the adapter never refers to rows that have been removed.
				currRefreshPage = 1;
				shopData.clear();
				if (adapter2 != null) {
					adapter2.notifyDataSetChanged();
				}
				requestForData1();
			}
		}

	/*
	 * 显示确认清空收藏的自制dialog
	 */
	public void showDialog() {
		// Only the confirm button acts, by calling clearAllShop; cancel does nothing.
		Dialog dialog = new Dialog(getActivity(), "确认清空收藏的所有店铺吗？",
				new Dialog.setOnClickListener() {

					@Override
					public void setQuXiaoListener() {

					}

					@Override
					public void setQueRenListener() {
						clearAllShop();
							
						}
				});
		dialog.create().show();

	}
	public void clearAllShop() {
		// The removal body uses the same folder type "2" as the listing request plus the stored
		// user id, and after NetRequestUtils wraps it, it is sent as the raw POST body, not as a
		// form parameter.
		BeanClear clear = new BeanClear();
		clear.FavoriteFolderType = "2";
		clear.TypePid = "1";
		clear.UserId = SPUtils.getUserId(getActivity()) + "";
		Gson gson = new Gson();
		String jsonInfo = gson.toJson(clear);
		Log.i("tag", jsonInfo);
		String requestBaseData = NetRequestUtils.getRequestBaseData(jsonInfo,
				getActivity());
		RequestParams params = new RequestParams();
		StringEntity entity = null;
		try {
			entity = new StringEntity(requestBaseData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		httpUtils
				.send(
						HttpRequest.HttpMethod.POST,
						"http://api.example:81//Api/FavoriteFolder/RemoveShopFavoriteFolder",
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								if (getActivity() != null) {
									Toast.makeText(getActivity(), "网络不佳，请检查网络",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								ResponseBean.ResponseHead responseHead = NetRequestUtils
										.getResponseHead(arg0.result);
								Log.i("tag", arg0.result);
								// shopData is cleared only when the server reports success and
								// rows are present; any non-empty shopData came from onSuccess in
								// requestForData1, which also created adapter2, so the notify
								// always has an adapter.
								if (responseHead.Result) {
									if (shopData != null
											&& shopData.size() >= 1) {
										shopData.clear();
										adapter2.notifyDataSetChanged();
										noInfo.setVisibility(View.VISIBLE);
										supply_collection.setVisibility(View.GONE);
									}
								}

							}
						});
	}

	private void setListener() {
		supply_collection.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// shopData is emptied first because onSuccess always appends; the adapter is
				// notified before the request so it stops showing the old rows.
				currRefreshPage = 1;
				shopData.clear();
				if (adapter2 != null) {
					adapter2.notifyDataSetChanged();
				}
				requestForData1();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
					// Example: after pages 1 and 2, pull-up asks for page 3; if that request
					// fails, onFailure steps back to 2.
					currRefreshPage++;
					requestForData1();

			}
		});

	}

	/*
	 * 收藏店铺请求网络
	 */
	private void requestForData1() {

		// One page of 10 rows ordered by UserId, with page index and size sent as strings.
		BeanShopCollection beanCollection = new BeanShopCollection();
		beanCollection.setFavoriteFolderType("2");
		beanCollection.setOrderByString("UserId");
		beanCollection.setPageIndex(currRefreshPage + "");
		beanCollection.setPageSize("10");
		beanCollection.setUserId(SPUtils.getUserId(getActivity()) + "");
		RequestParams params = new RequestParams();
		String jsonInfo = gson.toJson(beanCollection);
		String requestData = NetRequestUtils.getRequestBaseData(jsonInfo, getActivity());
		params.addBodyParameter("jsonInfo", requestData);
		// A cache expiry of 0 keeps HttpUtils from answering this GET from its response cache, so
		// every page and every refresh reaches the server.
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://api.example:81/Api/FavoriteFolder/GetPagedShopFavoriteList", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "网络不佳,请检查网络", Toast.LENGTH_SHORT)
									.show();
						}
						// Stepping back after a failed pull-up makes the next pull-up ask for the
						// same page again.
						if (currRefreshPage > 1) {
							currRefreshPage--;
						}
						supply_collection.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The pull indicator is stopped first, before the payload is parsed.
						supply_collection.onRefreshComplete();
						String result = arg0.result;
						String resultData = NetRequestUtils.getResponseData(result);
						Log.i("tag", resultData);
						BeanShop shop  = gson.fromJson(resultData, BeanShop.class);
						// Rows are appended to what is already loaded; the empty panel appears
						// only while the total is still zero, so an empty later page leaves the
						// list visible.
						shopData.addAll(shop.Data);
						if (shopData.size() == 0) {
							supply_collection.setVisibility(View.GONE);
							noInfo.setVisibility(View.VISIBLE);
						}else {
							supply_collection.setVisibility(View.VISIBLE);
							noInfo.setVisibility(View.GONE);
							// The adapter is created once over shopData; later pages only notify
							// it.
							if (adapter2 == null) {
								adapter2 = new ShopAdapter(shopData,getActivity());
								supply_collection.setAdapter(adapter2);
							}else {
								adapter2.notifyDataSetChanged();
							}
						}
					}
				});

	}

	/**
	 * BOTH allows pull-down reload (header labels, proxy true,false) and pull-up paging (footer
	 * labels, proxy false,true), and scrolling stays enabled during a refresh.
	 */
	public void setConfig(PullToRefreshListView pullToRefreshScrollView) {
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载...");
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

}
