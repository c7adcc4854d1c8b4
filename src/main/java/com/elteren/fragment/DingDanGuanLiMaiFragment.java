/*
 * Shows one kind of the user's sales orders as a paged list, the kind being chosen by the int tag
 * argument. onCreateView resets paging and calls getData. getData builds a request bean from
 * shared preferences, URL-encodes it into the endpoint that setPath picks for the tag, and runs it
 * on a BaiCheAsyncTask. Each returned page is appended to totalList, which the list adapter
 * displays, and the scroll listener calls getData again when the list stops on its last row, until
 * a page comes back empty. Child screens opened from rows report back through onActivityResult,
 * which patches the matching totalList entry in place.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elteren.CarTestSubActivity;
import com.elteren.DingDanXiangQingActivity;
import com.elteren.LogisticsActivity;
import com.elteren.R;
import com.elteren.adapter.DingDanGuanLiFrgLVAdapter;
import com.elteren.bean.DingDanGuanLiBean;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.Transaction_TradeViewModel;
import com.elteren.utils.BaiCheAsyncTask;
import com.elteren.utils.JsonUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class DingDanGuanLiMaiFragment extends Fragment {
	
	private ListView lv;
	private Gson gson;
	private SharedPreferences sp;
	private DingDanGuanLiBean model;
	private List<Transaction_TradeViewModel> list;
	/**
	 * Every page loaded so far, in order; row positions from the list and the p extras index into
	 * it.
	 */
	private List<Transaction_TradeViewModel> totalList;
	private int pageSize = 10;
	/**
	 * The last page requested; starting at 0 makes the first getData ask for page 1.
	 */
	private int pageIndex = 0;
	/**
	 * Set by onScroll and read by onScrollStateChanged.
	 */
	private boolean isDivPage = false;
	/**
	 * Becomes true once a page returns no rows, which stops any further loads from scrolling.
	 */
	private boolean isEmpty;
	private DingDanGuanLiFrgLVAdapter adapter;
	/**
	 * 0, 1 or 2; it chooses the endpoint in setPath, the adapter mode and how row actions are
	 * handled.
	 */
	private int tag;
	private int userId;
	private String finalPath;
	private int eId;
	
	public DingDanGuanLiMaiFragment() {
	}

	/**
	 * Stores the tag in the arguments bundle, where onCreateView reads it back.
	 */
	public DingDanGuanLiMaiFragment(int i) {
		Bundle args = new Bundle();
		args.putInt("tag", i);
		setArguments(args);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		tag = getArguments().getInt("tag");
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dingdanguanli, null);
		initView(view);
		// A fresh list and page 0 on every view creation, so a recreated view reloads from page 1
		// instead of appending to old rows.
		totalList = new ArrayList<>();
		pageIndex = 0;
		getData();
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only when scrolling has stopped with the last row on screen and no empty
				// page has been seen.
				if(isDivPage && scrollState == SCROLL_STATE_IDLE){
					if(!isEmpty) getData();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// true when the last item is visible, so the next page can be loaded
				isDivPage = (firstVisibleItem+visibleItemCount==totalItemCount);
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(), DingDanXiangQingActivity.class);
				// arg2 is the row position, which equals the totalList index because the adapter
				// shows totalList.
				int tId = totalList.get(arg2).TradeID;
				intent.putExtra("tId", tId);
				// Tag 0 sends mode 4 to the detail screen and any other tag sends mode 3, matching
				// the modes given to the adapter in getData.
				if(tag==0){
					intent.putExtra("tag", 4);
				}else{
					intent.putExtra("tag", 3);
				}
				intent.putExtra("p", arg2);
				startActivityForResult(intent, 1);
			}
		});
		return view;
	}

	private void initView(View view) {
		lv = (ListView) view.findViewById(R.id.lv_frg_dingdanguanli);
		
		gson = new Gson();
		sp = getActivity().getSharedPreferences("elteRen", Context.MODE_PRIVATE);
		userId = SPUtils.getUserId(getActivity());
		eId = SPUtils.getEnterPriseId(getActivity());
	}
	
	/**
	 * Requests page pageIndex + 1 and appends it to totalList. The index advances before the
	 * request, and a failed request takes it back.
	 */
	private void getData() {
		// Example: the first call moves 0 to 1 and asks for page 1 with 10 rows; the next scroll
		// load asks for page 2.
		pageIndex ++;
		model = new DingDanGuanLiBean();
		// Preference keys that are missing fall back to 0.
		model.UserID = sp.getInt("userId", 0);
		model.EnterpriseID = sp.getInt("enterpriseId", 0);
		model.EnterpriseType = sp.getInt("enterpriseType", 0);
		model.PageSize = pageSize;
		model.PageIndex = pageIndex;
		String json = gson.toJson(model);
		String jJson = NetRequestUtils.getRequestBaseData(json, getActivity());
		final ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		new HttpUtils(30000);
		String bianma = "";
		try {
			// UTF-8 is a charset every Java platform must support, so the catch is not expected to
			// run.
			bianma = URLEncoder.encode(jJson, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// setPath must run before execute, because the task is given finalPath.
		setPath(bianma);
		new BaiCheAsyncTask(new BaiCheAsyncTask.Result() {
			
			@Override
			public void getResult(String result) {
				dialog.dismiss();
				ResponseBean.ResponseHead head = NetRequestUtils.getResponseHead(result);
				// A null head or a false Result is treated as a failure.
				if(head != null && head.Result){
					String res = NetRequestUtils.getResponseData(result);
					list = JsonUtils.getTransaction_TradeViewModelList(res);
					if(list !=null && list.size()!=0){
						isEmpty = false;
						totalList.addAll(list);
						// The first page creates the adapter and attaches it; later pages only
						// refresh that same adapter, so rows keep their positions.
						if(pageIndex == 1){
							if(tag==0){
								// Mode 4 is used for tag 0, and all four row callbacks here do
								// nothing.
								adapter = new DingDanGuanLiFrgLVAdapter(getActivity(), totalList, 4, eId,userId,new DingDanGuanLiFrgLVAdapter.setWuLiuZhuangTai() {
									
									@Override
									public void setList(int p) {
										
									}

									@Override
									public void setListForYanChe(int p) {
										
									}

									@Override
									public void setListForPay(int p) {
										
										
									}

									@Override
									public void setZhongZhi(int p,int tId) {
										
									}
									});
							}else{
								adapter = new DingDanGuanLiFrgLVAdapter(getActivity(), totalList, 3, eId,userId,new DingDanGuanLiFrgLVAdapter.setWuLiuZhuangTai() {
								
								@Override
								public void setList(int p) {
									// Uses request code 10; the result code the opened screen
									// returns decides the state update in onActivityResult.
									Intent intent = new Intent(getActivity(),LogisticsActivity.class);
									intent.putExtra("tag", 3);
									intent.putExtra("p", p);
									intent.putExtra("transNum", totalList.get(p).TransactionNumber);
									startActivityForResult(intent, 10);
									
								}

								@Override
								public void setListForYanChe(int p) {
									Intent intents = new Intent(getActivity(),CarTestSubActivity.class);
									intents.putExtra("carid",totalList.get(p).CarId);
									intents.putExtra("tradId", totalList.get(p).TransactionNumber);
									intents.putExtra("tag", 3);
									intents.putExtra("p", p);
									startActivityForResult(intents, 20);
									
								}

								@Override
								public void setListForPay(int p) {
									
									
								}

								@Override
								public void setZhongZhi(int p,int tId) {
									
								}
								});
							}
							lv.setAdapter(adapter);
						}else{
							adapter.setList(totalList);
							adapter.notifyDataSetChanged();
						}
					}else{
						isEmpty = true;
					}
				}else{
					// Undoes the increment so the next load asks for the same page again.
					pageIndex--;
					if(head != null){
						NetRequestUtils.judgeResponseCode(head.StatusCode, getActivity());
					}
				}
			}
		}).execute(finalPath);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode. Missing tag or p extras default to 10000, which
		// fails the tag check and leaves the list unchanged. Example: result code 20 with tag 3
		// and p 2 sets State of row 2 to 2.
		if(resultCode == 10 || resultCode == 110){
			int tag = data.getIntExtra("tag", 10000);
			int p = data.getIntExtra("p", 10000);
			if(tag == 3){
				totalList.get(p).State = 4;
				adapter.setList(totalList);
				adapter.notifyDataSetChanged();
			}
		}else if(resultCode == 20){
			int tag = data.getIntExtra("tag", 10000);
			int p = data.getIntExtra("p", 10000);
			if(tag == 3){
				totalList.get(p).State = 2;
				adapter.setList(totalList);
				adapter.notifyDataSetChanged();
			}
		}else if(resultCode == 2020){
			int p = data.getIntExtra("p", 10000);
			double all = data.getDoubleExtra("price", 0);
			String baojia = data.getStringExtra("baojia");
			// baojia is parsed before p is checked; a null extra throws NullPointerException and
			// non-numeric text throws NumberFormatException.
			double bj = Double.parseDouble(baojia);
			// 10000 is the default for a missing p, so in that case no row is touched.
			if(p != 10000){
				totalList.get(p).AllPrice = all;
				totalList.get(p).CarPrice = bj;
				adapter.setList(totalList);
				adapter.notifyDataSetChanged();
			}
			
		}
	}

	public void setPath(String bianma) {
		// A tag outside 0 to 2 matches no case and leaves finalPath as it was.
		switch (tag) {		//0为出售订单  1 为寄卖订单待报价  2为寄卖订单
		case 0:
			finalPath = "http://api.example:81"
					+ "/api/Transaction/GetMySellTransactionInfo/?jsonInfo="
					+ bianma;
			break;

		case 1 :
			finalPath = "http://api.example:81"
					+ "/api/Transaction/GetMyAgentSellTransactionInfoForUntreated/?jsonInfo="
					+ bianma;
			break ;
			
		case 2 :
			finalPath = "http://api.example:81"
					+ "/api/Transaction/GetMyAgentSellTransactionInfo/?jsonInfo="
					+ bianma;
			break;
		}
	}
}
