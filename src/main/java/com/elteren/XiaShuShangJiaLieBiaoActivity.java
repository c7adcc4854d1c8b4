/*
 * Shows a paged list of subordinate merchants for the enterprise id held in SPUtils. Page 1 loads
 * in onCreate. Each later page loads when scrolling stops at the bottom, and its rows are appended
 * to Allbean, the list the adapter wraps. Tapping a row opens ShopActivity with that row's Id and
 * UserId, and an empty-state layout appears when nothing has been loaded.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elteren.adapter.XiaShuShangJiaAdapter;
import com.elteren.bean.XiaShuShangJia;
import com.elteren.bean.XiaShuShangJiaBean;
import com.elteren.tools.HttpGetOrPost;
import com.elteren.utils.GetJiaMiUtils;
import com.elteren.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class XiaShuShangJiaLieBiaoActivity extends Activity {

	private List<XiaShuShangJiaBean> list;
	private List<XiaShuShangJiaBean> Allbean;
	private HttpUtils http =new HttpUtils();
	private Gson gson=new Gson();
	/**
	 * Written by onScroll and read by onScrollStateChanged to decide whether to load the next
	 * page.
	 */
	private boolean isDivPage;
	private RelativeLayout rl_MeiXinXi;
	private TextView title,back;
	private ListView xiashu_list;
    /**
     * Starts at 1 and advances only after a successful response.
     */
    private int PageIndex=1;//获取数据的页码
    private int PageSize=10;//每次获取多少条数据
    private XiaShuShangJia bean;
    private XiaShuShangJiaAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xia_shu_shang_jia_lie_biao);
		initView();
		getXiaShuLieBiao();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		xiashu_list=(ListView) findViewById(R.id.xiashu_list);
		bean=new XiaShuShangJia();
		Allbean=new ArrayList<XiaShuShangJiaBean>();
		// The request bean carries the enterprise id; the page fields are filled just before each
		// request.
		bean.Id=SPUtils.getEnterPriseId(this);
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		rl_MeiXinXi=(RelativeLayout) findViewById(R.id.rl_xiashu_meixinxi);
		rl_MeiXinXi.setVisibility(View.GONE);
		title.setText("下属商家");
		back.setOnClickListener(new MyClike());
		//监听ListView的滑动
		xiashu_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				if(isDivPage){
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						// No end-of-data flag is kept, so every idle stop at the bottom requests
						// the page at PageIndex.
						getXiaShuLieBiao();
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
		
		//给ListView设置条目点击监听
		xiashu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent=new Intent(XiaShuShangJiaLieBiaoActivity.this,ShopActivity.class);
				// position indexes Allbean, the same list the adapter shows.
				int enterpId = Allbean.get(position).Id;
			    intent.putExtra("enterpId", enterpId);
			    intent.putExtra("userID", Allbean.get(position).UserId);
			    startActivity(intent);
			}
		});
		
	}

	/**
	 * 获取下属商家列表
	 */
	private void getXiaShuLieBiao() {
		bean.PageIndex=PageIndex;
		bean.PageSize=PageSize;
		String gsonBean=gson.toJson(bean);
		// GetJiaMiUtils builds the full GET URL from the request JSON and this base, which ends in
		// "jsonInfo=".
		String jiamiURL=GetJiaMiUtils.getJiaMiJson(this, gsonBean, "http://api.example:81/Api/Enterprise/GetEnterpriseByHigher/?jsonInfo=");
        HttpGetOrPost.sendGet(this, jiamiURL, "正在加载...", new HttpGetOrPost.Result() {
			@Override
			public void getResult(String result, boolean retunTwo) {
				if(retunTwo){
				  Type type=new TypeToken<List<XiaShuShangJiaBean>>(){}.getType();
				  // A literal "false" body means no data; it and a null parse both become an empty
				  // list so addAll cannot fail.
				  list="false".equals(result)?null:gson.fromJson(result, type);
				  if(list==null){
					  list=new ArrayList<XiaShuShangJiaBean>();
				  }
				  Allbean.addAll(list);
				  //对适配器绑定数据
				  if(PageIndex==1){
				      // On the first page the adapter is built over Allbean itself, so later pages
				      // only need notifyDataSetChanged.
				      adapter=new XiaShuShangJiaAdapter(Allbean, XiaShuShangJiaLieBiaoActivity.this);
					  xiashu_list.setAdapter(adapter);				  
				   }else{
					  adapter.notifyDataSetChanged();
				   }
				  PageIndex++;//下一页
				}
				// Checked even after a failed request, so a failed first load also shows the empty
				// view.
				if (Allbean.size()==0) {
					rl_MeiXinXi.setVisibility(View.VISIBLE);
				}
				
			}
        });
	}
	
	//继承点击监听
	private class MyClike implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				XiaShuShangJiaLieBiaoActivity.this.finish();
				break;

			default:
				break;
			}
		}
		
	}
}
