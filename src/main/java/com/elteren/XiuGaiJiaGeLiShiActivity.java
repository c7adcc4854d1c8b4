/*
 * Loads the price-change history for the TransactionNumber passed in the launching intent, page by
 * page. Each page is appended to totalList behind one adapter. The next page is fetched when
 * scrolling stops at the bottom and mHasMore is still true, and a failed request rolls the page
 * number back.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elteren.adapter.XiuGaiJiaGeLiShiAdapter;
import com.elteren.bean.Car_Transaction_ModifyPricelistModel;
import com.elteren.bean.XiuGaiLiShi;
import com.elteren.tools.HttpGetOrPost;
import com.elteren.utils.GetJiaMiUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class XiuGaiJiaGeLiShiActivity extends Activity implements View.OnClickListener {
	private ListView lv;
	private Gson gson;
	private TextView title;
	private TextView back;
	private List<Car_Transaction_ModifyPricelistModel> list;//每次数据请求后获取的
	private List<Car_Transaction_ModifyPricelistModel> totalList;//加载所有数据一共有多少
	private XiuGaiJiaGeLiShiAdapter adaper;
	public int PageSize=10;//每几行为一页
	/**
	 * Starts at 0 because getData increments before sending, so the first request asks for page 1.
	 */
	public int PageIndex=0;//设置初始化页数
	private XiuGaiLiShi model;//要传入需要条件
	private String TransactionNumber;
	private boolean isDivPage =false;
	/**
	 * Cleared only when the body is "false" or parses to null.
	 */
	private boolean mHasMore=true;//是否还有数据的标志，如果没有数据则不再请求后台
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xiugaijiegelishi);
		Intent i=getIntent();
		// Created before the first getData so the first result has a list to append to.
		totalList =new ArrayList<>();
		if(i!=null){
			TransactionNumber=i.getStringExtra("TransactionNumber");
		}
		// Must run before getData, which uses gson and model.
		initView();
		getData();
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				if(isDivPage){
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&mHasMore) {
						getData();
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 判断是否滚动到底部
				isDivPage=firstVisibleItem+visibleItemCount==totalItemCount;
				
			}
		});
	}
	private void initView(){
		gson=new Gson();
		lv=(ListView) findViewById(R.id.lv_xgjg_ls);
		model=new XiuGaiLiShi();
		model.TransactionNumber=TransactionNumber;
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("修改价格历史");
	}
	private void getData(){
		// Incremented before the request; the failure branch undoes it.
		PageIndex++;
		model.PageIndex=PageIndex;
		String jsonInfo=gson.toJson(model);
			String geJiaMiJson = GetJiaMiUtils.getJiaMiJson(this, jsonInfo, "http://api.example:81/Api/PriceList/GetModifyPriceList/?jsonInfo=");
			HttpGetOrPost.sendGet(this, geJiaMiJson, "加载中...", new HttpGetOrPost.Result() {
				
				@Override
				public void getResult(String result, boolean retunTwo) {
					if(retunTwo!=false){
						
						Type type =new TypeToken<List<Car_Transaction_ModifyPricelistModel>>(){}.getType();
						list="false".equals(result)?null:gson.fromJson(result, type);
						// An empty list is not null, so it leaves mHasMore true; only "false" or a
						// null parse ends paging.
						if(list!=null){
							totalList.addAll(list);
						}else{
							mHasMore=false;
						}
						if(adaper==null){
							 adaper =new XiuGaiJiaGeLiShiAdapter(XiuGaiJiaGeLiShiActivity.this, totalList);
							 lv.setAdapter(adaper);
						}else{
							adaper.notifyDataSetChanged();
						}
					}else{
						// Example: PageIndex 2 becomes 3, the request fails, and PageIndex returns
						// to 2, so the next idle stop asks for page 3 again.
						PageIndex--;
					}
				}
			});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		default:
			break;
		}
	}
	
}
