/*
 * Shows the user's favourited second-hand cars in a pull-to-refresh list, loaded from the server
 * ten per page, and lets the user clear them all. getDataFromNet appends each page to allData, and
 * the BrowsingAdapter reads that same list. Pull-down and the "secondCarFrash" event reset
 * pageIndex to 1 and empty allData before reloading, while pull-up asks for the next page.
 * EventBus messages can open the clear-confirmation dialog, show the empty view or start a reload.
 * The fragment registers on the bus in onCreateView and unregisters in onDestroyView.
 */
package com.elteren.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elteren.R;
import com.elteren.UserdCarWeb;
import com.elteren.adapter.BrowsingAdapter;
import com.elteren.bean.AnyEventType;
import com.elteren.bean.AppBrowseHistoryModelA;
import com.elteren.bean.BeanClear;
import com.elteren.bean.PageList;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.SecondCollection;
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

import org.apache.http.entity.StringEntity;

public class SecondHandCarCollectFragment extends Fragment{
	private HttpUtils http=new HttpUtils();
	private Gson gson=new Gson();
	/**
	 * Holds only the page from the latest successful response, while allData holds every page
	 * loaded so far.
	 */
	private List<AppBrowseHistoryModelA> data;
	private ProgressDialog dialog;
	@ViewInject(R.id.second_collection)
	private PullToRefreshListView second_collection;
	private PageList pageList;
	private BrowsingAdapter adapter;
	/**
	 * The adapter holds this list, so clearing it and calling notifyDataSetChanged empties the
	 * visible list without building a new adapter.
	 */
	private List<AppBrowseHistoryModelA> allData=new ArrayList<AppBrowseHistoryModelA>();
	/**
	 * One-based number of the page the next request asks for.
	 */
	private int pageIndex=1;
	@ViewInject(R.id.noInfo)
	private RelativeLayout noInfo;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view=View.inflate(getActivity(), R.layout.second_collection, null);
		ViewUtils.inject(this, view);
		dialog=new ProgressDialog(getActivity());
		dialog.setTitle("正在加载数据");
		EventBus.getDefault().register(this);
		// The fragment instance can outlive its view, so these fields are reset here to keep a
		// rebuilt view from showing stale rows or resuming at a later page.
		adapter=null;
		allData.clear();
		pageIndex=1;
		setScroll(second_collection);
		http.configCurrentHttpCacheExpiry(0);
		setListener();
		getDataFromNet();
		second_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(getActivity(), UserdCarWeb.class);
				// The pull-to-refresh list counts its refresh header as position 0, so each row
				// position is one past its index in allData; tapping the first car gives arg2 = 1
				// and reads allData.get(0).
				intent.putExtra("id", allData.get(arg2-1).ID);
				intent.putExtra("userid", allData.get(arg2-1).UserId);
				intent.putExtra("phone", allData.get(arg2-1).Phone);
				intent.putExtra("colleaction", allData.get(arg2-1).WhetherCollection);
				intent.putExtra("enterPrise", allData.get(arg2-1).EnterpriseId);
				intent.putExtra("userName", allData.get(arg2-1).LoginName);
				intent.putExtra("nickName", allData.get(arg2-1).NickName);
				intent.putExtra("chatType", 1);
				intent.putExtra("position", arg2-1);
				startActivity(intent);
			}
		});
		return view;
	}
	/**
	 * Runs on the main thread for each posted event. "0" shows a toast if nothing is loaded and
	 * otherwise asks to clear. "secondCarNo" switches to the empty view. "secondCarFrash" reloads
	 * from page 1.
	 */
	public void onEventMainThread(AnyEventType event){
		String msg=event.getMess();
		if(msg.equals("0")){
			if(allData.size()==0){
				Toast.makeText(getActivity(), "暂无收藏的二手车", Toast.LENGTH_SHORT).show();
			}else{
				showDialog();
			}
		}else if(msg.equals("secondCarNo")){
			noInfo.setVisibility(View.VISIBLE);
			second_collection.setVisibility(View.GONE);
		}else if(msg.equals("secondCarFrash")){
			Log.i("tag", "hahahhahah");
			allData.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			pageIndex=1;
			getDataFromNet();
		}
	}
	public void showDialog(){
		// Cancel does nothing, and confirm sends the clear-all request.
		Dialog myDialog=new Dialog(getActivity(), "确认清空收藏的所有二手车吗？", new Dialog.setOnClickListener() {
			
			@Override
			public void setQuXiaoListener() {
				return;
			}
			
			@Override
			public void setQueRenListener() {
				clearAllCar();
			}
		});
		myDialog.create().show();

	}
	/**
	 * Posts a BeanClear for the stored user, with both type fields set to "1", wrapped by
	 * NetRequestUtils as the raw request body. The list is not fetched again; when the response
	 * head reports Result true, the local rows are dropped and the empty view is shown.
	 */
	public void clearAllCar(){
		BeanClear clear=new BeanClear();
		clear.FavoriteFolderType="1";
		clear.TypePid="1";
		clear.UserId=""+SPUtils.getUserId(getActivity());
		String jsonInfo=new Gson().toJson(clear);
		Log.i("tag", jsonInfo);
		String baseData=NetRequestUtils.getRequestBaseData(jsonInfo, getActivity());
		RequestParams params=new RequestParams();
		StringEntity entity=null;
		try {
			entity=new StringEntity(baseData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		http.send(HttpRequest.HttpMethod.POST, "http://api.carmarket.example:81/Api/FavoriteFolder/RemoveCarFavoriteFolder", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(getActivity(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
					Log.i("tag", arg0.result);
					ResponseBean.ResponseHead head=NetRequestUtils.getResponseHead(arg0.result);
					if(head.Result){
						allData.clear();
						adapter.notifyDataSetChanged();
						noInfo.setVisibility(View.VISIBLE);
						second_collection.setVisibility(View.GONE);
					}
			}
		});
		
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in onCreateView, so each created view is registered on the
		// bus exactly once.
		EventBus.getDefault().unregister(this);
	}
	/**
	 * 获取收藏的二手车列表
	 */
	private void getDataFromNet() {
		SecondCollection bean=new SecondCollection();
		bean.PageIndex=pageIndex;
		// A stored user id of 0 leaves UserId at the bean's default instead of sending 0.
		if(SPUtils.getUserId(getActivity())!=0){
			bean.UserId=SPUtils.getUserId(getActivity());
		}
		bean.PageSize=10;
		String json=gson.toJson(bean);
		String baseData=NetRequestUtils.getRequestBaseData(json, getActivity());
		RequestParams params=new RequestParams();
		params.addBodyParameter("jsonInfo", baseData);
		http.configDefaultHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, "http://api.carmarket.example:81/Api/FavoriteFolder/GetPagedCarFavoriteList/", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Page 1 is never decremented. If a pull-up from page 2 to 3 fails, pageIndex goes
				// back to 2, so the next pull-up asks for page 3 again.
				if (pageIndex > 1) pageIndex--;
				second_collection.onRefreshComplete();
				Toast.makeText(getActivity(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Stops the refresh indicator before parsing, so it also stops when the status
				// code is not 100.
				second_collection.onRefreshComplete();
				String json=arg0.result;
				ResponseBean.ResponseHead head=NetRequestUtils.getResponseHead(json);
				int code=head.StatusCode;
				// Only status 100 takes the data path. Any other code is passed to
				// judgeResponseCode, and the list is left as it was.
				if(code==100){
					String jsonDadta=NetRequestUtils.getResponseData(json);
					Log.i("tag", jsonDadta);
					pageList=gson.fromJson(jsonDadta, PageList.class);
					data=pageList.Data;
					// Pages accumulate. Page 1 with 10 cars followed by page 2 with 4 cars leaves
					// 14 rows.
					allData.addAll(data);
					if(allData==null||allData.size()==0){
						noInfo.setVisibility(View.VISIBLE);
						second_collection.setVisibility(View.GONE);
					}else{
						noInfo.setVisibility(View.GONE);
						second_collection.setVisibility(View.VISIBLE);
					}
					// The first successful load creates the adapter over allData. Later loads only
					// notify it, because it already holds the same list.
					if (adapter==null) {
						adapter=new BrowsingAdapter("shoucang", allData, getActivity());
						second_collection.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
				}else{
					NetRequestUtils.judgeResponseCode(code, getActivity());
				}
				dialog.dismiss();
			}
		});
	}

	private void setListener() {
		second_collection.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// The rows are cleared and the adapter notified before the request goes out, so
				// the list is empty while page 1 loads.
				allData.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				second_collection.getLoadingLayoutProxy(false, false).setLastUpdatedLabel("最新数据");
				pageIndex=1;
				getDataFromNet();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page number is advanced before the request. A failed load rolls it back.
				pageIndex++;
				getDataFromNet();
				// This label is set as soon as the request is sent, not when it completes.
				second_collection.getLoadingLayoutProxy(false, false).setLastUpdatedLabel("刷新完毕");
			}
		});
	}
	/**
	 * Sets the list to refresh from both ends. getLoadingLayoutProxy(false, true) returns the
	 * bottom (pull-up) loading layout, and (true, false) returns the top (pull-down) one.
	 */
	public void setScroll(PullToRefreshListView pullToRefreshScrollView) {
		// 设置下拉刷新上拉加载更多模式
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);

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
}
