/*
 * Shows a paged list of inspection history records for the transaction number passed in the
 * launching intent, requesting ten records at a time. initView binds the views, sets the pull
 * labels, installs the refresh listener and then loads page 1. loadPage builds a GetTestCar query
 * from CarId, TransactionNumber and pageIndex and sends it through HttpGetOrPost. Its callback
 * passes the returned JSON array to getData, which appends the records to totalCarTestGets and
 * creates or refreshes the adapter. Pull-down resets to page 1, pull-up advances one page, and
 * tapping a row opens the detail screen with that record's ResultId.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.elteren.adapter.CarTestAdapter;
import com.elteren.bean.CarTestGet;
import com.elteren.bean.CarTestImag;
import com.elteren.bean.GetTestCar;
import com.elteren.tools.HttpGetOrPost;
import com.elteren.utils.GetJiaMiUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TestCarHistoryActivity extends Activity implements View.OnClickListener {

	private RelativeLayout mTitlebar;
	private TextView mTitle;
	private TextView mBack;
	private TextView mCommit;
	/**
	 * Sent as the first GetTestCar argument of every query; nothing in this class changes it.
	 */
	private int CarId=1;
	private PullToRefreshListView pullToRefreshListView;
	private CarTestAdapter carTestAdapter;
	/**
	 * Holds every record loaded so far in page order; getData appends to it, the adapter is built
	 * over it, and row clicks index into it.
	 */
	private List<CarTestGet> totalCarTestGets=new ArrayList<CarTestGet>();
	private String totalurl;
	private List<CarTestImag> carTestImags;
	private Gson gson;
	private List<CarTestGet> carTestGets;
	private ImageView mPublish;	
	public  Handler handler=new Handler();
	/**
	 * One-based page of the current request: pull-down sets it to 1, pull-up adds one, and a
	 * failed request above page 1 takes one back off.
	 */
	private int pageIndex=1;
	private int newpageIndex;
	private String TransactionNumber;
	private CarTestImag carTestImag;
	private ListView mCarHistory_lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_history);
		initView();
	}
	
	public void initView(){
		bindViews();
		gson=new Gson();
		mCarHistory_lv=pullToRefreshListView.getRefreshableView();
		TransactionNumber=getIntent().getStringExtra("TransactionNumber");
		setScroll(pullToRefreshListView);
		// Called after bindViews, so this OnRefreshListener2 takes the place of the one bindViews
		// registered and is the one that actually loads pages.
		setListner(totalCarTestGets);
		loadPage();
	}
	private void bindViews() {
		mTitlebar=(RelativeLayout)findViewById(R.id.titlebar);
		mTitle=(TextView)findViewById(R.id.title);
		mTitle.setText("验车历史记录");
		mBack=(TextView)findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mCommit=(TextView)findViewById(R.id.commit);
		mPublish=(ImageView)findViewById(R.id.publish);
		pullToRefreshListView=(PullToRefreshListView)findViewById(R.id.carHistory_lv);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				//清空原来的数据，从第一页开始
				totalCarTestGets.clear();
				pageIndex=1;
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				pageIndex+=1;
				
			}
		});
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				//传过去ResultID
				if (totalCarTestGets.size()!=0) {
				Intent intent=new Intent(TestCarHistoryActivity.this,CarTestHistoryDetailActivity.class);
				// Position 0 of the refreshable ListView is the pull header view, so rows are
				// offset by one: tapping the first record gives arg2 = 1 and reads index 0.
				intent.putExtra("ResultId", totalCarTestGets.get(arg2-1).ResultId);
				startActivity(intent);
				}
			}
		});
		
	}
	public  void  getData(String url,int pageIndex){
		// The first argument is the response body, a JSON array text, which is parsed into
		// CarTestGet records here.
		JSONArray	jsonArray=JSON.parseArray(url);
			carTestGets=JSON.parseArray(jsonArray.toJSONString(), CarTestGet.class);
			totalCarTestGets.addAll(carTestGets);
			// Only the first successful load creates the adapter and attaches it; later loads just
			// notify it because the adapter is built over the same totalCarTestGets list.
			if (carTestAdapter==null) {
				carTestAdapter=new CarTestAdapter(totalCarTestGets, TestCarHistoryActivity.this,carTestImags);
				pullToRefreshListView.setAdapter(carTestAdapter);
			}else {
				carTestAdapter.notifyDataSetChanged();
			}
	}
	private void loadPage(){
		// The page number is captured so the callback checks the page that was requested, even if
		// pageIndex changes before the reply arrives.
		final int page=pageIndex;
		// Requests ten records per page; the JSON is passed with the base URL through
		// GetJiaMiUtils.getJiaMiJson, and the resulting string is what sendGet requests.
		String json=gson.toJson(new GetTestCar(CarId, null, null, TransactionNumber, null, page, 10));
		HttpGetOrPost.sendGet(this, GetJiaMiUtils.getJiaMiJson(this, json, "http://api.example:81/Api/ResultRecord/GetResultRecord/?jsonInfo="), "加载中...", new HttpGetOrPost.Result() {
			@Override
			public void getResult(String result, boolean isSuccess) {
				// A literal "false" body counts as no data, so the list is left unchanged.
				if (isSuccess && !result.equals("false")) {
					// The list is cleared only once page 1 has arrived, so a failed pull-down
					// refresh keeps the old rows on screen.
					if (page==1) totalCarTestGets.clear();
					getData(result, page);
				} else if (!isSuccess && pageIndex > 1) {
					pageIndex--;
				}
			}
		});
	}
	public  void setScroll(PullToRefreshListView pullToRefreshScrollView){
		// BOTH enables pull-down from the top and pull-up from the bottom of the list.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.setScrollingWhileRefreshingEnabled(true);// 设置刷新时是否允许滑动
		// getLoadingLayoutProxy(false, true) addresses the bottom loading view used for pull-up.
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");// 设置上拉前的提示文本
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 设置正在刷新时的提示文本
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");// 设置释放后的提示文本

		// getLoadingLayoutProxy(true, false) addresses the top loading view used for pull-down.
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 设置下拉前的提示文本
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");// 设置正在刷新时的提示文本
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");// 设置释放后的提示文本
	}
	public  void setListner(final List<CarTestGet> totalCarTestGets){
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				Log.i("tag", "下拉加载");
				pageIndex=1;
				loadPage();
				// The posted block runs after this callback returns, ending the refresh animation
				// and setting the header's last-updated label.
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (carTestAdapter!=null) {
							carTestAdapter.notifyDataSetChanged();
						}
						pullToRefreshListView.onRefreshComplete();
						pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("刷新完毕");//设置刷新后的文本
						// An empty list replaces the label with a different text.
						if (totalCarTestGets==null||totalCarTestGets.size()==0) {
							pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最新数据");// 设置刷新后的文本
						}
					}
				});
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				Log.i("tag", "上拉加载");
				pageIndex+=1;
				loadPage();
				// The pull-up animation is ended right away instead of through a posted runnable.
				pullToRefreshListView.onRefreshComplete();
				pullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("刷新完毕");
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
