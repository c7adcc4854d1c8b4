/*
 * Shows a paged list of supply and demand entries fetched by POST from a remote API, with
 * pull-down refresh, pull-up paging, a title search box and a three-choice filter popup. Each full
 * reload clears datas in place, sets currRefreshPage to 1 and calls requestForData, which
 * serializes the shared SupplyInfo query into the request body. A generation counter drops replies
 * to page-1 requests that a newer page-1 request has superseded. The list adapter is built on the
 * first successful reply and only notified afterwards. The same reload runs after the publish
 * screen returns result code 1 and on a "finish" EventBus event, with registration in onCreate
 * paired with unregistration in onDestroy.
 */
package com.elteren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.adapter.SupplyAndDemandListAdapter;
import com.elteren.bean.AnyEventType;
import com.elteren.bean.SupplyAndDemand;
import com.elteren.bean.SupplyInfo;
import com.elteren.utils.CommonUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class SupplyAndDemandActivity extends Activity implements OnClickListener {

	@ViewInject(R.id.back)
	private TextView back;
	@ViewInject(R.id.supply_listView)
	private PullToRefreshListView supply_listView;
	@ViewInject(R.id.supply_plus)
	private ImageView supply_plus;
	@ViewInject(R.id.noInfo)
	private RelativeLayout noInfo;
	@ViewInject(R.id.listView)
	private LinearLayout listView;
	@ViewInject(R.id.supply_search)
	private LinearLayout supply_search;

	@ViewInject(R.id.search_title)
	private EditText search_title;
	@ViewInject(R.id.fenlei)
	private TextView fenlei;
	/**
	 * Backing list handed to the adapter; reloads clear this same instance and replies append to
	 * it, so notifyDataSetChanged is enough to redraw.
	 */
	private List<SupplyAndDemand> datas = new ArrayList<SupplyAndDemand>();
	private SupplyAndDemandListAdapter adapter;
	private HttpUtils httpUtils = new HttpUtils();
	private Gson gson = new Gson();
	/**
	 * Sent as PageIndex; pull-up raises it before the request and a failed request lowers it again
	 * when it is above 1.
	 */
	public int currRefreshPage = 1;
	/**
	 * Raised by every page-1 request and captured by its callbacks. For example, if the filter
	 * changes while generation 2 is pending, the new request makes it 3 and the generation-2 reply
	 * is ignored. Later pages reuse the current value, so their replies are kept until a new
	 * page-1 request starts.
	 */
	private int listGeneration;

	private List<SupplyAndDemand> supplyAndDemand;
	boolean hasData;

	private int times;
	private SupplyInfo info;

	/**
	 * Copied into info.Type on each request; the popup sets null for its first choice, 0 for the
	 * second and 1 for the third.
	 */
	private Integer type;

	private PopupWindow popupWindow;


	private Map<Integer, Boolean> map;

	/**
	 * Popup row last chosen; because it is a field, reopening the popup shows the check mark on
	 * the previous choice.
	 */
	public int ids=0;
	
	/**
	 * "mine" shows the search bar and sends UserSearchType 1; any other value, including null,
	 * sends 2.
	 */
	private String className;
	
	
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_supply_and_demand1);
		ViewUtils.inject(this);
		sp = getSharedPreferences("elteRen", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		// Must stay paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		className = intent.getStringExtra("name");
		info = new SupplyInfo();
		back.setText("首页");
		// Moving focus to the back view keeps the search box from holding focus when the screen
		// opens.
		back.setFocusable(true);
		back.setFocusableInTouchMode(true);
		back.requestFocus();
		
		if(className != null&&className.equals("mine")){
			supply_search.setVisibility(View.VISIBLE);
			info.UserSearchType = 1;
		}else{
			info.UserSearchType = 2;
		}
		// Makes the keyboard show a search action, which the editor listener in setListener
		// matches.
		search_title.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		setConfig(supply_listView);
		requestForData();
		setListener();
		supply_listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position counts the pull-to-refresh header row
				if(datas.get(position-1).IsChecked){
					Log.i("tag", "false");
					datas.get(position-1).IsChecked = false;
				}else{
					Log.i("tag", "true");
					datas.get(position-1).IsChecked = true;
				}
				// IsChecked was toggled in place on the shared list, so a notify is enough to
				// redraw the row.
				adapter.notifyDataSetChanged();
			}
			
		});
	}

	private void setListener() {
		supply_listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				datas.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// Pull-down always restarts at page 1 after clearing the shown rows.
				currRefreshPage = 1;
				times++;
				Log.i("yq", "下拉刷新");
				if (currRefreshPage == 1) {
					requestForData();
					supply_listView.getLoadingLayoutProxy(true, false)
									.setLastUpdatedLabel("已是最新数据");
				} else if (currRefreshPage > 1) {
					currRefreshPage--;

					supply_listView.getLoadingLayoutProxy(true, false)
									.setLastUpdatedLabel("刷新完毕");
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.i("yq", "上拉加载");
				// Example: with page 2 shown, pull-up requests page 3; if that fails, onFailure
				// sets it back to 2 so the next pull retries page 3.
				currRefreshPage++;
				times++;
				requestForData();
			}

		});

		search_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Accepts the keyboard's search action or a hardware Enter key press; event is
				// null for plain IME actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
					datas.clear();
					currRefreshPage = 1;
					requestForData();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					// Returning true consumes the action.
					handled = true;
				}
				return handled;
			}
		});

		supply_plus.setOnClickListener(this);
		back.setOnClickListener(this);
		fenlei.setOnClickListener(this);
	}

	private boolean requestForData() {
		// An empty trimmed query sets Title to null, which Gson leaves out of the JSON by default,
		// so no title filter is sent.
		String searchStr = search_title.getText().toString().trim();
		info.PageIndex = currRefreshPage;
		// A page-1 request starts a new list, so replies to requests sent before it are dropped.
		if (currRefreshPage == 1) {
			listGeneration++;
		}
		final int generation = listGeneration;
		// Null here means no type filter is applied.
		info.Type = type;
		info.UserID = SPUtils.getUserId(this);
		if(!searchStr.equals("")){
			info.Title = searchStr;
		}else{
			info.Title = null;
		}
		RequestParams params = new RequestParams();
		String jsonInfo = gson.toJson(info);
		// Wraps the query JSON in the common request envelope before it becomes the POST body.
		String requestData = NetRequestUtils.getRequestBaseData(jsonInfo, this);
		StringEntity entity = null;
		try {
			entity = new StringEntity(requestData);
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		params.setBodyEntity(entity);
		// The request is asynchronous; the method returns before either callback runs.
		httpUtils.send(HttpMethod.POST, "http://api.autotrade.example:81/api/SupplyAndDemand/GetPageableListView", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				// A reply from an older page-1 generation is ignored so it cannot mix old rows
				// into a newly cleared list.
				if (generation != listGeneration) {
					return;
				}
				if (currRefreshPage > 1) {
					currRefreshPage--;
				}
				// Stops the pull-to-refresh indicator.
				supply_listView.onRefreshComplete();
				Toast.makeText(getApplicationContext(), "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (generation != listGeneration) {
					return;
				}
				supply_listView.onRefreshComplete();
				String result = responseInfo.result;
				// Unwraps the envelope, then Gson parses the payload as a list; a null result
				// appends nothing.
				String resultData = NetRequestUtils.getResponseData(result);
				Type type = new TypeToken<List<SupplyAndDemand>>(){}.getType();
				supplyAndDemand = gson.fromJson(resultData, type);
				if (supplyAndDemand != null) {
					datas.addAll(supplyAndDemand);
				}
				// The adapter is created only once, bound to datas, so later replies just notify
				// it.
				if(adapter ==  null){
					adapter = new SupplyAndDemandListAdapter(datas, SupplyAndDemandActivity.this,className,1);
					supply_listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				map = adapter.getMap();
				// An empty result swaps the list for the no-information view.
				if(datas == null|| datas.size() == 0){
					noInfo.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}else{
					noInfo.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			}
		});
		
		return hasData;
	}
	
	/**
	 * Builds the three filter labels and opens them in a popup anchored at the clicked view.
	 */
	public void showDialog(View view){
		List<String> gongQiuData = new ArrayList<String>();
		gongQiuData.add("全部信息");
		gongQiuData.add("供车信息");
		gongQiuData.add("求车信息");
		initPop(this,gongQiuData,view);
	}
	
	public void initPop(Context context,List<String> strs,View v){
		View view = View.inflate(this, R.layout.supply_listview, null);
		ListView lv;
		// Local map marking row 0; ListAdapter1 draws its check mark from ids, not from this map.
		Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
		for(int i= 0 ;i<strs.size();i++){
			if(i == 0){
				map.put(i, true);
			}else{
				map.put(i, false);
			}
		}
		lv = (ListView) view.findViewById(R.id.supply_listView);
		final ListAdapter1 adapter1 = new ListAdapter1(strs,map);
		lv.setAdapter(adapter1);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup closes before the choice is stored and the list is reloaded from page
				// 1.
				popupWindow.dismiss();
				Log.i("tag",position+"   111");
				ids=position;
				adapter1.notifyDataSetChanged();
				// Row position maps to type: 0 gives null, 1 gives 0, any other row gives 1.
				if(position ==0  ){
					type = null;
				}else if(position ==1  ){
					type = 0;
				}else{
					type = 1;
				}
				currRefreshPage = 1;
				datas.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				requestForData();
			}
		});
		showPopupWindow(v, lv);
	}
	
	/**
	 * Popup list adapter that shows each label and marks the row equal to ids, reusing recycled
	 * rows through a ViewHolder stored in the view tag.
	 */
	class ListAdapter1 extends BaseAdapter{

		private List<String> strs;
		private Map<Integer, Boolean> map;
		
		public ListAdapter1(List<String> strs,Map<Integer, Boolean> map){
			this.strs = strs;
			this.map = map;
		}
		
		@Override
		public int getCount() {
			return strs.size();
		}

		@Override
		public Object getItem(int position) {
			return strs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered; otherwise its saved
			// holder is reused.
			if(convertView ==  null){
				holder = new ViewHolder();
				convertView = View.inflate(SupplyAndDemandActivity.this, R.layout.model_text, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.check);
				holder.tv = (TextView) convertView.findViewById(R.id.model);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			Log.i("tag", ids+"");
			if(ids==position){
				holder.iv.setVisibility(View.VISIBLE);
			}else{
				holder.iv.setVisibility(View.GONE);
			}
			holder.tv.setText(strs.get(position));
			return convertView;
		}
	}
	
	public class ViewHolder{
		public TextView tv;
		public ImageView iv;
	}
	
	private void showPopupWindow(View anchor, View loadMenu) {
		// Sizes are given in dp and converted to pixels; the true argument makes the popup
		// focusable.
		popupWindow = new PopupWindow(loadMenu, CommonUtils.dip2px(this,125), CommonUtils.dip2px(this, 135), true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow_box));
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets touches reach the popup's list normally.
				return false;
			}
		});
		popupWindow.showAsDropDown(anchor);
	}
	
	

	/**
	 * Mode.BOTH turns on both pull directions; proxy (false, true) sets the footer labels for
	 * loading more and (true, false) the header labels for refreshing.
	 */
	public void setConfig(PullToRefreshListView pullToRefreshScrollView) {
		pullToRefreshScrollView.setMode(Mode.BOTH);
		pullToRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.supply_plus:
			// A stored userId of 0 means no login, so the login screen opens instead of the
			// publish screen.
			int id = sp.getInt("userId", 0);
			if(id == 0){
				startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			}else{
				Intent intent = new Intent(this, SupplyAndDemandPublishActivity.class);
				// Request code 1 is matched in onActivityResult to reload the list.
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.fenlei:
			showDialog(v);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from the publish request triggers a reload from page 1.
		if(requestCode==1&&resultCode==1){
			datas.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			currRefreshPage = 1;
			requestForData();
		}
	}
	
	/**
	 * EventBus calls this on the main thread; only the "finish" message reloads from page 1.
	 */
	public void onEventMainThread(AnyEventType event) {
		if(event.getMess().equals("finish")){
			datas.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			currRefreshPage = 1;
			requestForData();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
