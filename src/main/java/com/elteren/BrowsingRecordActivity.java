/*
 * Shows a paged list of browse-history records fetched from a remote API and opens a detail screen
 * for a tapped record. onCreate injects the annotated views, sets up the pull-to-refresh list,
 * wires the listeners and requests page 1. A pull-down resets pageIndex to 1 and empties allData,
 * a pull-up advances pageIndex, and both then call getBrowsingData. Its asynchronous GET callback
 * appends the returned page to allData, switches between the list and the noResult layout, and
 * creates or refreshes the adapter. pageIndex and allData are the state shared by the refresh
 * listeners, the request callback and the item click handler.
 */
package com.elteren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elteren.adapter.BrowsingAdapter;
import com.elteren.bean.AppBrowseHistoryModelA;
import com.elteren.bean.PageList;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.SeachCarSupplyAndDemandSellInfoModel1;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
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

import java.util.ArrayList;
import java.util.List;

public class BrowsingRecordActivity extends Activity implements View.OnClickListener {


	@ViewInject(R.id.back)
	private TextView back;

	@ViewInject(R.id.title)
	private TextView title;

	@ViewInject(R.id.browsingList)
	private PullToRefreshListView browsingList;

	private ProgressDialog dialog;

	private ListView lv;

	/**
	 * The 5000 passed to the xUtils HttpUtils constructor is its connection timeout in
	 * milliseconds, and this one instance serves every page request.
	 */
	private HttpUtils http = new HttpUtils(5000);
	private Gson gson = new Gson();

	/**
	 * Holds only the most recent page from the server, while allData accumulates every page.
	 */
	private List<AppBrowseHistoryModelA> data;
	private BrowsingAdapter adapter;

	@ViewInject(R.id.noResult)
	private RelativeLayout noResult;

	@ViewInject(R.id.quGuang)
	private Button quGuang;

	private PageList pageList;

	/**
	 * Every record loaded so far, in page order; the item click handler indexes into it, so it
	 * must stay aligned with the rows the adapter renders.
	 */
	private List<AppBrowseHistoryModelA> allData = new ArrayList<AppBrowseHistoryModelA>();
	/**
	 * One-based page number sent with the next request; the refresh listeners change it before
	 * calling getBrowsingData, and onFailure rolls back an increment.
	 */
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_browsing_record);

		// Must run after setContentView so the @ViewInject fields resolve against the inflated
		// layout; every field use below depends on it.
		ViewUtils.inject(this);

		lv = browsingList.getRefreshableView();

		setScroll(browsingList);

		back.setText(" \u8fd4\u56de");
		title.setText("\u6d4f\u89c8\u8bb0\u5f55");

		http.configCurrentHttpCacheExpiry(500);

		// Loading dialog
		dialog = new ProgressDialog(this);
		dialog.setTitle("\u6b63\u5728\u52a0\u8f7d\u6570\u636e");

		setListener();

		getBrowsingData();

		// Open the detail page of the tapped record (index shifted by the refresh header)
		browsingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(BrowsingRecordActivity.this,
						UserdCarWeb.class);
				// For example, the first record row arrives as position 1 and reads
				// allData.get(0); every extra comes from that one record.
				intent.putExtra("id", allData.get(position - 1).ID);
				intent.putExtra("userid", allData.get(position - 1).UserId);
				intent.putExtra("phone", allData.get(position - 1).Phone);
				intent.putExtra("colleaction",
						allData.get(position - 1).WhetherCollection);
				intent.putExtra("enterPrise",
						allData.get(position - 1).EnterpriseId);
				intent.putExtra("userName", allData.get(position - 1).LoginName);
				intent.putExtra("nickName", allData.get(position - 1).NickName);
				intent.putExtra("chatType", 1);
				intent.putExtra("position", position - 1);
				startActivity(intent);
			}
		});

	}

	private void setListener() {
		back.setOnClickListener(this);
		browsingList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Emptying allData and notifying the adapter before the request clears the
						// rows at once, so onSuccess refills from page 1 instead of appending to
						// old rows.
						allData.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						pageIndex = 1;
						getBrowsingData();
						browsingList.getLoadingLayoutProxy(true, false)
								.setLastUpdatedLabel("\u6700\u65b0\u6570\u636e");

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Advanced before the request; if the request fails, onFailure steps back,
						// so a failed request for page 3 leaves pageIndex at 2 and the next
						// pull-up asks for page 3 again.
						pageIndex++;
						getBrowsingData();
					}

				});
		quGuang.setOnClickListener(this);
	}

	private void getBrowsingData() {
		SeachCarSupplyAndDemandSellInfoModel1 model = new SeachCarSupplyAndDemandSellInfoModel1();
		// The request carries the enterprise and user stored by SPUtils and asks for page
		// pageIndex with 10 rows per page.
		model.EnterpriseId = SPUtils.getEnterPriseId(this);
		model.UserId = SPUtils.getUserId(this);
		model.IsPaging = true;
		model.PageIndex = pageIndex;
		model.PageSize = 10;
		model.OrderByString = "\u9ed8\u8ba4\u6392\u5e8f";

		String gsonStr = gson.toJson(model);
		// The JSON model is wrapped by NetRequestUtils and sent as the single jsonInfo body
		// parameter.
		String sendStr = NetRequestUtils.getRequestBaseData(gsonStr, this);
		RequestParams params = new RequestParams();
		params.addBodyParameter("jsonInfo", sendStr);

		http.send(HttpRequest.HttpMethod.GET, "http://api.example:81/Api/Car/AppBrowseHistoryGetPageModels/", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// Shown once per request; onFailure and onSuccess both dismiss it.
						dialog.show();
						super.onStart();
					}

					@Override
					public void onFailure(HttpException exception, String error) {
						dialog.dismiss();
						// Only a pull-up raises pageIndex above 1, so only that increment is
						// undone, and a failed first page stays at 1.
						if (pageIndex > 1) {
							pageIndex--;
						}
						// Ends the header or footer spinner so the user can pull again.
						browsingList.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						browsingList.onRefreshComplete();
						String result = responseInfo.result;
						ResponseBean.ResponseHead head = NetRequestUtils
								.getResponseHead(result);
						int code = head.StatusCode;
						// 100 is the status this code treats as success; any other value goes to
						// judgeResponseCode and allData is left unchanged.
						if (code == 100) {
							String response = NetRequestUtils
									.getResponseData(result);
							pageList = gson.fromJson(response, PageList.class);
							data = pageList.Data;
							Log.i("tag",data.toString());
							// Appends rather than replaces, which is how pull-up pages build on
							// earlier ones.
							allData.addAll(data);
							// The empty layout depends on the total loaded so far, so a later
							// empty page does not hide records already shown.
							if (allData != null && allData.size() > 0) {
								noResult.setVisibility(View.GONE);
								browsingList.setVisibility(View.VISIBLE);
							} else {
								noResult.setVisibility(View.VISIBLE);
								browsingList.setVisibility(View.GONE);
							}
							// The adapter is built once, over allData, on the first successful
							// response; later pages only notify it.
							if (adapter == null) {
								adapter = new BrowsingAdapter("liulan", allData,
										BrowsingRecordActivity.this);
								lv.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}

						} else {
							NetRequestUtils.judgeResponseCode(code,
									BrowsingRecordActivity.this);
						}

						dialog.dismiss();
					}
				});

	}

	/**
	 * Enables pull-down refresh and pull-up loading and sets their labels.
	 * 
	 * @param pullToRefreshScrollView
	 */
	public void setScroll(
			PullToRefreshListView pullToRefreshScrollView) {
		// BOTH enables the header and footer gestures, which lets both callbacks registered in
		// setListener fire.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
		// Pull-up labels
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setPullLabel("\u4e0a\u62c9\u52a0\u8f7d...");
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("\u6b63\u5728\u52a0\u8f7d...");
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("\u677e\u5f00\u52a0\u8f7d\u66f4\u591a...");

		// Pull-down labels
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setPullLabel("\u4e0b\u62c9\u5237\u65b0...");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("\u6b63\u5728\u5237\u65b0...");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("\u677e\u5f00\u5237\u65b0...");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens UsedCarActivity, and finish removes this screen from the back stack.
		case R.id.quGuang:
			Intent intent = new Intent(this, UsedCarActivity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

}
