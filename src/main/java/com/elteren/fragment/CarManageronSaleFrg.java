/*
 * Shows one user's cars as a paged pull-to-refresh list, either the cars on sale (chooseTag 1) or
 * the cars taken off sale (chooseTag 2), and runs the per-row actions: change price or edit, stop
 * sale, put back on sale, and delete. Pages are fetched by GET with a JSON query wrapped by
 * NetRequestUtils. Page 1 replaces the list and builds the adapter, and later pages append to the
 * same list object the adapter holds. A row button stores its index in clickPos, then a price
 * popup or confirmation dialog leads to a POST whose reply is dispatched by URL and edits the list
 * in place. After stop-sale or re-list, an EventBus event makes the other list's fragment reload
 * page 1.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.elteren.EditPublishCarActivity;
import com.elteren.PublishActivity;
import com.elteren.R;
import com.elteren.adapter.CarManagerAdapter;
import com.elteren.adapter.CarManagerAdapter.CallBack;
import com.elteren.bean.AnyEventType;
import com.elteren.bean.BeanPublish;
import com.elteren.bean.CarManager;
import com.elteren.bean.CarSupplyAndDemandSellImgs;
import com.elteren.bean.DeletCar;
import com.elteren.bean.ModifyPrice;
import com.elteren.bean.SeconCarDefault;
import com.elteren.bean.SendImag;
import com.elteren.tools.CommonLog;
import com.elteren.tools.LogFactory;
import com.elteren.utils.IsNetWork;
import com.elteren.utils.NetRequestUtils;
import com.elteren.view.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's ValidFragment check is suppressed because of the extra constructor below; when the
 * framework recreates the fragment it uses the public no-argument one.
 */
@SuppressLint("ValidFragment")
public class CarManageronSaleFrg extends Fragment implements OnClickListener {
	private PullToRefreshListView pullToRefreshListView;
	private ListView mCarmana_onsale_lv;
	private View view;
	private RelativeLayout mOnsaleprice_rl;
	private ImageView mSub_iv;
	private TextView mSub_tv;
	private Button mSub_bu1;
	private PopupWindow mPopuWindow;
	private EditText mUserdcar_search_et;
	private Button mCacel_bu;
	private Button mSub_bu;
	private RelativeLayout mNone_modify_rl;
	private LinearLayout mNone_modify_ll;
	private TextView mNone_modify_tv;
	private TextView mWosee_bu;
	private View priceView;
	/**
	 * User ID from the arguments, sent in list queries and in DeletCar bodies.
	 */
	private int userdId;
	private int enterPriseId;
	private RequestQueue requestQueue;
	/**
	 * The page last parsed in getDefalutData; on page 1 it becomes totalSecondCarDefaults itself.
	 */
	private List<SeconCarDefault> secondCarDefaults;
	private RelativeLayout activity_noresult_rl;
	private RelativeLayout activity_carinfo_rl;
	/**
	 * Request URL shared by initData and initPriceFirst; the confirm dialog uses a local of the
	 * same name instead.
	 */
	private String totalurl;
	private ProgressDialog dialog;
	private List<CarSupplyAndDemandSellImgs> carImages;
	private SendImag sendImag;
	private CommonLog mlog = LogFactory.createLog();
	/**
	 * Body of the last POST built in getPrice, replaced on each call.
	 */
	private JSONObject jsonObject;
	private Gson gson;
	/**
	 * Page of the request in flight or last loaded; pull-up advances it and a failed load steps it
	 * back.
	 */
	private int newpageIndex = 1;
	private CarManagerAdapter carManagerAdapter;
	/**
	 * Every loaded row, in order; after a non-empty page 1 the adapter holds this very list.
	 */
	private List<SeconCarDefault> totalSecondCarDefaults = new ArrayList<SeconCarDefault>();
	/**
	 * 1 for the on-sale list, 2 for the taken-off list; picks the endpoint, the empty-state text
	 * and which EventBus messages trigger a reload.
	 */
	private int chooseTag;
	/**
	 * Index in totalSecondCarDefaults of the row whose button was tapped last.
	 */
	private int clickPos;
	private Handler handler = new Handler();
	/**
	 * Preferences file read for the stored user ID in initPriceFirst.
	 */
	private SharedPreferences sp;
	private static final int REQUESTCODE = 4;
	private TextView newpriceTv;
	private CarManager carManager;
	private SeconCarDefault seconCarDefault;
	private CarSupplyAndDemandSellImgs CarSupplyAndDemandSellImgs;
	/**
	 * Raw text of the last submitted price, written into the row once the server accepts it.
	 */
	private String price;
	private DeletCar deletCar;
	private Handler handler2 = new Handler(){

		@Override
		public void handleMessage(Message msg) {
		}
		
	};
	public CarManageronSaleFrg() {
	}
	/**
	 * The values go into the arguments bundle rather than fields, so they survive recreation
	 * through the empty constructor; onCreateView reads them back and needs this bundle to be
	 * present.
	 */
	public CarManageronSaleFrg(int userId,int enterPriseId,int chooseTag) {
		Bundle args = new Bundle();
		args.putInt("userId", userId);
		args.putInt("enterPriseId", enterPriseId);
		args.putInt("chooseTag", chooseTag);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Arguments are read before initView so that bindView and the first load already see the
		// right chooseTag.
		this.userdId = getArguments().getInt("userId");
		this.enterPriseId = getArguments().getInt("enterPriseId");
		this.chooseTag = getArguments().getInt("chooseTag");
		view = inflater.inflate(R.layout.activity_carmana_onsale, null);
		initView();
		return view;
	}
	@Override
	public void onDestroyView() {
		// Pairs with the register call in initView, then stops this view's Volley queue, which
		// initView creates anew each time the view is built.
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}
	public void initView() {
		// bindView must run first, since the refreshable list fetched below and the empty-state
		// layout used after each load come from it.
		bindView();
		// 注册EventBus，在onDestroyView中解除注册
		EventBus.getDefault().register(this);
		// The dialog, Gson and request queue must exist before the first initData call, which uses
		// all three.
		dialog=new ProgressDialog(getActivity());
		gson=new Gson();
		sp= getActivity().getSharedPreferences("elteRen",getActivity().MODE_PRIVATE);
		// The inner ListView gets the adapter and the visibility changes; the wrapper only handles
		// pulling.
		mCarmana_onsale_lv=pullToRefreshListView.getRefreshableView();
		requestQueue=Volley.newRequestQueue(getActivity());
		mlog.e("传过来的数据1111"+userdId+","+enterPriseId);
		
		// 默认排序
		initData(userdId,enterPriseId, 1, 10, true, "默认排序",chooseTag);
	}

	/**
	 * Looks up the list and empty-state views; popup and dialog views are inflated on demand. For
	 * the taken-off list the empty state gets its own text and the publish button is hidden.
	 */
	public void bindView() {
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.carmana_onsale_lv);
		mSub_iv=(ImageView)view.findViewById(R.id.sub_iv);
		mSub_tv=(TextView)view.findViewById(R.id.sub_tv);
		mSub_bu1=(Button)view.findViewById(R.id.sub_bu1);
		activity_noresult_rl = (RelativeLayout)view.findViewById(R.id.activity_noresult_rl);
		
		if(chooseTag==2){
			mSub_tv.setText("您还没有下架过车辆哦~");
			mSub_bu1.setVisibility(view.GONE);
		}
	}

	/**
	 * Loads one page and hands it to getDefalutData. newpageIndex is set to the requested page
	 * first, so both a pull-up that advanced it and a pull-down that asks for page 1 leave it
	 * naming the page in flight. The CarManager query is serialized with Gson, wrapped by
	 * NetRequestUtils and URL-encoded into the jsonInfo parameter; chooseTage 1 picks endpoint A
	 * and 2 picks endpoint B.
	 */
	public void initData(int userId,int enterPriseId, int pageIndex, int pageSize,
			boolean isPaging, String orderByString,int chooseTage) {
		this.newpageIndex = pageIndex;
		setScroll(pullToRefreshListView);
		dialog.setMessage("正在加载中");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		carManager=new CarManager(userId,enterPriseId, newpageIndex, pageSize,isPaging, orderByString);
		String json=gson.toJson(carManager);
	   final String jsonData = NetRequestUtils.getRequestBaseData(json, getActivity());
		if(IsNetWork.isNetConnet(getActivity())){
			if(chooseTage==1){
				try {
					// The checked exception cannot occur for UTF-8, which every Java platform
					// supports, but it must still be caught.
					totalurl="http://api.carmarket.example:81/API/Car/GetPageCarSupplyAndDemandSellInfoModelsA/?jsonInfo="+URLEncoder.encode(jsonData,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}else if(chooseTage==2){
				try {
					totalurl="http://api.carmarket.example:81/Api/Car/GetPageCarSupplyAndDemandSellInfoModelsB/?jsonInfo="+URLEncoder.encode(jsonData,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			JsonObjectRequest request = new JsonObjectRequest(Method.GET,
					totalurl, null, new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// The dialog is cancelable, so it may already be gone when the reply
							// arrives.
							if(dialog.isShowing()){
								dialog.dismiss();
							}
							mlog.e("二手车个人中心在售车辆请成功");
							pullToRefreshListView.onRefreshComplete();
							// The page number captured for this call, not newpageIndex, decides
							// replace versus append, so a later pull cannot change how this reply
							// is merged.
							String requestData = NetRequestUtils
									.getResponseData(response.toString());
							getDefalutData(requestData, pageIndex,chooseTage);
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							if(dialog.isShowing()){
								dialog.dismiss();
							}
							pullToRefreshListView.onRefreshComplete();
							mlog.e("二手车请失败");
							// A failed page is asked for again on the next pull-up.
							if (newpageIndex > 1) {
								newpageIndex--;
							}
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}
						}
					});
			requestQueue.add(request);
		}else{
			Toast.makeText(getActivity(), "请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Parses the "Data" array of the unwrapped reply with fastjson. A non-empty page 1 becomes the
	 * list itself and gets a new adapter, whose CallBack wires each row's two buttons; a non-empty
	 * later page is appended and the adapter is only notified. An empty page 1 shows the no-result
	 * layout, and an empty later page shows a bottom-reached toast.
	 */
	public void getDefalutData(String result, int pageIndex,int chooseTag) {	
		com.alibaba.fastjson.JSONObject jo=JSON.parseObject(result);
		if(jo!=null){
			secondCarDefaults=JSON.parseArray(jo.getString("Data"), SeconCarDefault.class);
		}
		
		// 默认排序
		if (secondCarDefaults != null && secondCarDefaults.size() != 0) {
			mCarmana_onsale_lv.setVisibility(View.VISIBLE);
			activity_noresult_rl.setVisibility(View.GONE);
			if (pageIndex == 1) {
				// Later addAll and remove calls on totalSecondCarDefaults reach the adapter
				// through notifyDataSetChanged only because both share this object; reassigning
				// the field anywhere else would detach them.
				totalSecondCarDefaults = secondCarDefaults;
			} else {
				totalSecondCarDefaults.addAll(secondCarDefaults);
			}

			if (pageIndex == 1) {
				carManagerAdapter = new CarManagerAdapter(totalSecondCarDefaults,mCarmana_onsale_lv,
						getActivity(), new CallBack() {
							// Called by the adapter for each row. As the texts in showAlertDialog
							// show, tag 1 rows offer a price change and stop sale, and tag 2 rows
							// offer re-list and delete. Each button's view tag holds the row
							// index.
							@Override
							public void getData(final int tag, final Button mStop_bu, final Button mModify_price_bu,
									final int position, final RelativeLayout mOnsale_rl,final RelativeLayout mOnsale_rl2) {
								mModify_price_bu
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												// clickPos must be set before any action, since
												// initPriceFirst, onClick, getAlogData and getPrice
												// all read it.
												clickPos = (int) mModify_price_bu
														.getTag();
												if (tag == 1) {
													// position goes along separately: initPriceFirst
													// takes the car ID through clickPos but passes the
													// row at position to the edit screen.
													initPriceFirst(position);
												} else if (tag == 2) {
													showAlertDialog(tag, 1,mOnsale_rl,mOnsale_rl2);
												}
											}
										});
								mStop_bu.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										clickPos = (int) mStop_bu.getTag();
										if(tag==1){
											// Both branches pass buTag 2; showAlertDialog tells
											// stop sale (tag 1) from delete (tag 2) by tag.
											showAlertDialog(tag, 2,mOnsale_rl,mOnsale_rl2);
										}else if(tag==2){
											showAlertDialog(tag, 2,mOnsale_rl,mOnsale_rl2);
										}
									}
								});
							}
						},chooseTag);
				mCarmana_onsale_lv.setAdapter(carManagerAdapter);
			} else {
				carManagerAdapter.notifyDataSetChanged();
			}
		}
		
		if (jo!=null && secondCarDefaults != null) {
			if (pageIndex == 1 && secondCarDefaults.size() == 0) {
				mCarmana_onsale_lv.setVisibility(View.GONE);
				activity_noresult_rl.setVisibility(View.VISIBLE);
			}
			if (pageIndex >1 && secondCarDefaults.size()==0) {
				Toast.makeText(getActivity(), "刷新到底部", Toast.LENGTH_SHORT).show();
			}
		}
		setListener(totalSecondCarDefaults,chooseTag);
	}

	/**
	 * Mode.BOTH enables pull-down at the top and pull-up at the bottom; in
	 * getLoadingLayoutProxy(start, end), the (false, true) calls label the bottom footer and the
	 * (true, false) calls label the top header.
	 */
	public void setScroll(PullToRefreshListView pullToRefreshScrollView) {
		pullToRefreshScrollView.setMode(Mode.BOTH);
		// 刷新时允许滑动列表
		pullToRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
		// 当拉动时 设置提示的文字(上拉加载)
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载...");
		// 当拉动时 设置正在加载的文字
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		// 当拉动时 设置松开加载时的文字
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("松开加载更多...");
		// 当拉动时 设置提示的标签(下拉刷新)
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setPullLabel(
				"下拉刷新...");
		// 当拉动时 设置正在刷新的标签
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新...");
		// 当拉动时 设置松开刷新
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("松开刷新...");
	}

	/**
	 * Only the exact, case-sensitive text "true" counts as success; anything else shows the
	 * failure toast.
	 */
	public void getReturn(String requertCode) {
		if (requertCode.equals("true")) {
			Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
			
		} else {
			Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Before a price change, asks the server for the car's photos, sending the user ID stored in
	 * preferences (0 if none) and the car at clickPos. If the photo request fails, only a log line
	 * is written and neither the edit screen nor the popup opens.
	 */
	public void initPriceFirst(final int id){
		int carId=totalSecondCarDefaults.get(clickPos).ID;
		int userId=sp.getInt("userId", 0);
		sendImag=new SendImag(userId,carId);
		
		String json=gson.toJson(sendImag);
	   final String jsonData = NetRequestUtils.getRequestBaseData(json, getActivity());
	   try {
		    jsonObject = new JSONObject(jsonData);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		if(IsNetWork.isNetConnet(getActivity())){
			try {
				totalurl = "http://api.carmarket.example:81/Api/Car/GetCarSupplyAndDemandSellImgs?jsonInfo="+URLEncoder.encode(jsonData,"utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			final JsonObjectRequest request = new JsonObjectRequest(Method.GET,
					totalurl, null, new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							pullToRefreshListView.onRefreshComplete();
							String requestData = NetRequestUtils.getResponseData(response.toString());
							Type type = new TypeToken<List<CarSupplyAndDemandSellImgs>>(){}.getType();
						     carImages = gson.fromJson(requestData, type); 
						     // Example: a car with 12 photos opens the full edit screen, while one
						     // with 11 gets the price popup.
						     if(carImages.size()>=12){
						    	 BeanPublish publish=new BeanPublish();
						    	 publish.carDefault= totalSecondCarDefaults.get(id);
									// Gson builds a List target type as an ArrayList, which this
									// cast relies on.
									publish.imagGets=(ArrayList<CarSupplyAndDemandSellImgs>) carImages;
								Intent intent = new Intent(getActivity(),
										EditPublishCarActivity.class);
								intent.putExtra("car", publish);
								startActivity(intent);
						     } else {
						    	 // without the full set of photos only the price can be changed
						    	 initPricePop(R.layout.activity_carmanager_price);
						    	 // initPricePop has just bound the input and buttons, so the
						    	 // submit button reaches onClick with mUserdcar_search_et set.
						    	 mPopuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
						     }
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							
							mlog.e("二手车修改价格请失败");
						}
					});
			requestQueue.add(request);
		}else{
			Toast.makeText(getActivity(), "请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}
	//修改价格的逻辑
	public void getPriceData(String returnString){
		if (returnString.equals("0")) {
			// 修改成功
			closePopupWindow();
			showToast();
			// price is the raw field text saved in onClick, not the parsed float: input "12.50" is
			// sent as 12.5 but shown as "12.50".
			totalSecondCarDefaults.get(clickPos).setSalePrice(price);
			carManagerAdapter.notifyDataSetChanged();
		}
		if (returnString.equals("1")) {
			// Closing first dismisses the price popup and restores the window before initPricePop
			// dims it again for the notice.
			closePopupWindow();
			initPricePop(R.layout.activity_carmanager_price_see);
			mPopuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			// mWosee_bu exists only after initPricePop has inflated the notice layout, so this
			// listener must follow that call.
			mWosee_bu.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					closePopupWindow();
				}
			});
		}
		if (returnString.equals("2")) {
			Toast.makeText(getActivity(), "修改价格失败", Toast.LENGTH_SHORT).show();
			closePopupWindow();
		}
	}
	/**
	 * POSTs jsonData to url and dispatches the unwrapped reply by the endpoint used. Branches
	 * compare with ==, which matches because callers pass the same string literals and Java
	 * interns literals; an equal URL built at runtime would reach no branch. The stop, re-list and
	 * delete branches remove the row at clickPos on "true", so clickPos must still name the
	 * confirmed row. The row layouts are read only by the re-list branch.
	 */
	public void getPrice(String jsonData,final String url,final RelativeLayout mOnsale_rl,final RelativeLayout mOnsale_rl2){
		try {
		    jsonObject = new JSONObject(jsonData);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		if(IsNetWork.isNetConnet(getActivity())){
			JsonObjectRequest request = new JsonObjectRequest(Method.POST,
					url, jsonObject, new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							pullToRefreshListView.onRefreshComplete();
							String requestData = NetRequestUtils.getResponseData(response.toString());
							
							if(url=="http://api.carmarket.example:81/Api/Car/UpdateCarSupplyAndDemandSellInfoPrice"){
								getPriceData(requestData);
							}else if(url=="http://api.carmarket.example:81/Api/Car/TakenOffShelvesCarSupplyAndDemandSellInfo"){
								if (requestData.equals("true")) {
									Toast.makeText(getActivity(), "停止出售操作成功", Toast.LENGTH_SHORT).show();
								
									// Removing from the shared list and notifying is enough to
									// update the view; an emptied list falls back to the no-result
									// layout.
									totalSecondCarDefaults.remove(clickPos);
									carManagerAdapter.notifyDataSetChanged();
									if(totalSecondCarDefaults.size()==0){
										mCarmana_onsale_lv.setVisibility(View.GONE);
										activity_noresult_rl.setVisibility(View.VISIBLE);
									}
									// A fragment showing the taken-off list reloads on this
									// message in onEventMainThread; this on-sale instance ignores
									// it.
									EventBus.getDefault().post(new AnyEventType("stopSale"));
									handler2.sendEmptyMessage(0);
								} else {
									Toast.makeText(getActivity(), "停止出售操作失败", Toast.LENGTH_SHORT).show();
								}
							}else if(url=="http://api.carmarket.example:81/Api/Car/TakenOnShelvesCarSupplyAndDemandSellInfo/"){
								mlog.e("重新出售");
								if (requestData.equals("true")) {
									Toast.makeText(getActivity(), "重新出售操作成功", Toast.LENGTH_SHORT).show();
									// Swaps the row's two layouts from the adapter callback back
									// to the on-sale look before the row is removed.
									mOnsale_rl.setVisibility(View.VISIBLE);
									mOnsale_rl2.setVisibility(View.GONE);
									totalSecondCarDefaults.remove(clickPos);
									carManagerAdapter.notifyDataSetChanged();
									if(totalSecondCarDefaults.size()==0){
										mCarmana_onsale_lv.setVisibility(View.GONE);
										activity_noresult_rl.setVisibility(View.VISIBLE);
									}
									// A fragment showing the on-sale list reloads page 1 on this
									// message.
									EventBus.getDefault().post(new AnyEventType("onSale"));
								} else {
									Toast.makeText(getActivity(), "重新出售操作失败", Toast.LENGTH_SHORT).show();
								}
							}else if(url=="http://api.carmarket.example:81/Api/Car/DeleteCarSupplyAndDemandSellInfo/"){
								mlog.e("删除车龄");
								if (requestData.equals("true")) {
									Toast.makeText(getActivity(), "删除车辆操作成功", Toast.LENGTH_SHORT).show();
									totalSecondCarDefaults.remove(clickPos);
									carManagerAdapter.notifyDataSetChanged();
									if(totalSecondCarDefaults.size()==0){
										mCarmana_onsale_lv.setVisibility(View.GONE);
										activity_noresult_rl.setVisibility(View.VISIBLE);
									}
								} else {
									Toast.makeText(getActivity(), "删除车辆操作失败", Toast.LENGTH_SHORT).show();
								}
							}
							
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							// Failures only end the refresh animation and log; no toast is shown,
							// and the popup or row stays as it was.
							pullToRefreshListView.onRefreshComplete();
							mlog.e("二手车修改价格请失败");
						}
					});
			requestQueue.add(request);
		}else{
			Toast.makeText(getActivity(), "请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Called after every reply, so the refresh listener is replaced each time and uses the
	 * chooseTag passed in. Pull-down reloads page 1 and pull-up asks for the next page.
	 */
	public void setListener(final List<SeconCarDefault> seconCarDefaults,final int chooseTag) {

		mSub_bu1.setOnClickListener(this);
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.i("tag", "下拉加载");
						initData(userdId,enterPriseId, 1, 10, true, "默认排序",chooseTag);
						// The runnable runs without waiting for the page 1 reply, so it ends the
						// pull animation and sets the label from the list as it stood before the
						// reload; the reply then updates the list itself.
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (carManagerAdapter != null) {
									carManagerAdapter.notifyDataSetChanged();
								}
								pullToRefreshListView.onRefreshComplete();
								if (totalSecondCarDefaults == null
										|| totalSecondCarDefaults.size() == 0) {
									pullToRefreshListView
											.getLoadingLayoutProxy(true, false)
											.setLastUpdatedLabel("最新数据");
								}
							}
						});
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.i("tag", "上拉加载");
						// Example: with page 2 loaded, a pull-up asks for page 3; if that fails,
						// initData's error handler returns newpageIndex to 2, so the next pull-up
						// asks for 3 again.
						newpageIndex++;
						if (newpageIndex == 1) {
							pullToRefreshListView.onRefreshComplete();
						} else {
							initData(userdId,enterPriseId, newpageIndex, 10, true, "默认排序",chooseTag);
						}	
					}
				});
	}

	/**
	 * Serves the price popup's cancel and submit buttons and the empty-state publish button, all
	 * of which register this fragment as their listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cacel_bu:
			// 在售价格修改取消按钮
			closePopupWindow();
			break;
		case R.id.sub_bu:
			// 在售价格修改提交按钮
			int carId=totalSecondCarDefaults.get(clickPos).ID;
			// The field exists only while the price layout from initPricePop is up; the text is
			// kept in price so getPriceData can show it after the server accepts.
			price=mUserdcar_search_et.getText().toString();			
			if(price!=null&&!price.equals("")){
				mUserdcar_search_et.setClickable(true);
				float salePrice;
				try {
					salePrice=Float.parseFloat(price);
				} catch (NumberFormatException e) {
					// A lone "." passes the decimal input but is no price: nothing is sent, as
					// for an empty field.
					break;
				}
				mlog.e("要修改价格 的id和价格"+salePrice+","+carId);
				// The row layouts are null here because the price branch of getPrice never reads
				// them.
				getPrice(NetRequestUtils.getRequestBaseData(gson.toJson(new ModifyPrice(carId, salePrice)), getActivity()),
						"http://api.carmarket.example:81/Api/Car/UpdateCarSupplyAndDemandSellInfoPrice", null, null);
			}
			break;
		case R.id.sub_bu1:
			Intent intent4 = new Intent(getActivity(), PublishActivity.class);
			startActivity(intent4);
			break;
		default:
			break;
		}
	}

	/**
	 * Dismisses and forgets the popup and sets the window alpha back to 1, undoing the 0.7 set in
	 * initPricePop. When no popup is showing it does nothing, so a second call changes nothing.
	 */
	private void closePopupWindow() {
		if (mPopuWindow != null && mPopuWindow.isShowing()) {
			mPopuWindow.dismiss();
			mPopuWindow = null;
			WindowManager.LayoutParams params = getActivity().getWindow()
					.getAttributes();
			params.alpha = 1f;
			getActivity().getWindow().setAttributes(params);
		}
	}
	/**
	 * Inflates one of two popup layouts and binds only the fields that layout has: the price form
	 * with its input and two buttons, or the notice with its close button. The popup is created
	 * focusable so the input can take the keyboard, and the activity window stays dimmed until
	 * closePopupWindow. Callers show it themselves with showAtLocation.
	 */
	public void initPricePop(int resource) {
		priceView = LayoutInflater.from(getActivity()).inflate(resource, null);
		// 要为popuwindow设置一个获得焦点的view
		priceView.setFocusable(true);
		priceView.setFocusableInTouchMode(true);

		if (resource == R.layout.activity_carmanager_price) {
			mOnsaleprice_rl = (RelativeLayout) priceView
					.findViewById(R.id.onsale_rl);
			mUserdcar_search_et = (ClearEditText) priceView
					.findViewById(R.id.userdcar_search_et);
			mCacel_bu = (Button) priceView.findViewById(R.id.cacel_bu);
			mSub_bu = (Button) priceView.findViewById(R.id.sub_bu);
			mCacel_bu.setOnClickListener(this);
			mSub_bu.setOnClickListener(this);
		} else if (resource == R.layout.activity_carmanager_price_see) {
			mNone_modify_ll = (LinearLayout) priceView
					.findViewById(R.id.none_modify_ll);
			mNone_modify_tv = (TextView) priceView
					.findViewById(R.id.none_modify_tv);
			mNone_modify_rl = (RelativeLayout) priceView
					.findViewById(R.id.none_modify_rl);
			mWosee_bu = (TextView) priceView.findViewById(R.id.wosee_bu);
		}
		WindowManager windowManager = getActivity().getWindowManager();
		windowManager.getDefaultDisplay();
		mPopuWindow = new PopupWindow(priceView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置背景透明度
		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		params.alpha = 0.7f;
		getActivity().getWindow().setAttributes(params);
		// Back presses close the popup through closePopupWindow, so the window alpha is restored
		// as well.
		priceView.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					closePopupWindow();
					return true;
				}
				return false;
			}
		});

	}
	/**
	 * Shows a centered short toast with a custom layout holding the right1 drawable; used after a
	 * successful price change.
	 */
	public void showToast(){
		LayoutInflater inflater = getActivity().getLayoutInflater();  
	    View view = inflater.inflate(R.layout.activity_show_toast, null);
	    ImageView iv = (ImageView)view.findViewById(R.id.imageView1);
	    iv.setBackgroundResource(R.drawable.right1);
	    Toast toast = new Toast(getActivity());
	    toast.setGravity(Gravity.CENTER, 0, 0);
	    toast.setDuration(Toast.LENGTH_SHORT);
	    toast.setView(view);
	    toast.show();
	 }
	/**
	 * Builds the DeletCar body from the argument user ID and the car at clickPos, wraps it with
	 * NetRequestUtils and hands it to getPrice. The stop, re-list and delete endpoints all take
	 * this same body.
	 */
	public void getAlogData(String url,RelativeLayout mOnsale_rl,RelativeLayout mOnsale_rl2){
		gson=new Gson();
		int carId=totalSecondCarDefaults.get(clickPos).ID;
		deletCar=new DeletCar(userdId,carId);
		String json=gson.toJson(deletCar);
		String jsonData = NetRequestUtils.getRequestBaseData(json, getActivity());
		mlog.e(jsonData);
		getPrice(jsonData,url,mOnsale_rl,mOnsale_rl2);
	}
	/**
	 * Confirmation for the three row actions, chosen by tag and buTag: (1,2) stop sale, (2,1) put
	 * back on sale, (2,2) delete. Any other pair keeps the layout's default text, and OK then only
	 * closes the dialog.
	 */
	public void showAlertDialog(final int tag,final int buTag,final RelativeLayout mOnsale_rl,final RelativeLayout mOnsale_rl2){
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		// show() comes before setContentView because an AlertDialog builds its own content when
		// first shown, which would replace a layout set earlier.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.activity_alertdialog);
		TextView tv=(TextView)window.findViewById(R.id.yiwen_tv);
		
		Button ok=(Button)window.findViewById(R.id.ok_bu);
		if(tag==1&&buTag==2){
			tv.setText("确定要停止出售此车辆吗？");
		}else if(tag==2&&buTag==1){
			tv.setText("确定要重新出售此车辆吗？");
		}else if(tag==2&&buTag==2){
			tv.setText("确定要删除车辆吗？");
		}
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tag==1&&buTag==2){
					mlog.e("确定要停止出售此车辆吗？");
					// Each URL here is one of the literals that getPrice compares by reference, so
					// it must stay a literal identical to that one.
					String totalurl = "http://api.carmarket.example:81/Api/Car/TakenOffShelvesCarSupplyAndDemandSellInfo";
					getAlogData(totalurl,mOnsale_rl,mOnsale_rl2);
				}else if(tag==2&&buTag==1){
					mlog.e("确定要重新出售此车辆吗？");
					String totalurl = "http://api.carmarket.example:81/Api/Car/TakenOnShelvesCarSupplyAndDemandSellInfo/";
					getAlogData(totalurl,mOnsale_rl,mOnsale_rl2);
				}else if(tag==2&&buTag==2){
					mlog.e("确定要删除车辆吗？");
					String totalurl = "http://api.carmarket.example:81/Api/Car/DeleteCarSupplyAndDemandSellInfo/";
					getAlogData(totalurl,mOnsale_rl,mOnsale_rl2);
				}
				alertDialog.cancel();
			}
		});
		Button cacel=(Button)window.findViewById(R.id.calcel_bu);
		cacel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
	}
	// EventBus在主线程回调：出售状态变化后重新加载对应列表
	public void onEventMainThread(AnyEventType event) {
		// Every registered instance gets each posted message, and each reacts only to messages for
		// its own list; "publicEvent" also reloads the on-sale list. Clearing the shared list and
		// notifying right away shows it empty until the page 1 reply arrives.
		if(chooseTag==2&&event.getMess().equals("stopSale")){
			mlog.e("点击停止出售更新数据");
			totalSecondCarDefaults.clear();
			mCarmana_onsale_lv.setVisibility(View.VISIBLE);
			activity_noresult_rl.setVisibility(View.GONE);
			initData(userdId,enterPriseId, 1, 10, true, "默认排序",2);
			if (carManagerAdapter != null) {
				carManagerAdapter.notifyDataSetChanged();
			}
		}	
		if(chooseTag==1&&(event.getMess().equals("onSale")||event.getMess().equals("publicEvent"))){
			mlog.e("点击出售更新数据");
			totalSecondCarDefaults.clear();
			mCarmana_onsale_lv.setVisibility(View.VISIBLE);
			activity_noresult_rl.setVisibility(View.GONE);
			initData(userdId,enterPriseId, 1, 10, true, "默认排序",1);
			if (carManagerAdapter != null) {
				carManagerAdapter.notifyDataSetChanged();
			}
		}
	}
}
