/*
 * Shows a city list grouped under A–Z letter headers inside a right-side drawer, and when a row is
 * tapped it loads that city's markets and puts a market picker into the same drawer. onCreateView
 * injects the views, builds the Gson and HttpUtils, then starts the city request. Its success
 * callback posts message 4 to this fragment's own handler, which builds data1 and sets the
 * adapter. A tap sends message 2 with the chosen entry to the handler given to the constructor,
 * then requests markets by that entry's Id. The drawer comes only from the constructor, so the
 * fragment must be built with it before it is shown.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.adapter.CityListAdapter;
import com.elteren.bean.CompanyCityResponse;
import com.elteren.bean.CompanyMarketResponse;
import com.elteren.bean.CompanyRegisterGetCity;
import com.elteren.bean.CompanyRegisterMarket;
import com.elteren.utils.NetRequestUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CityFragment extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.back)
	private TextView back;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.city_list)
	private ListView city_list;
	private List<CompanyCityResponse> data;
	/**
	 * Flattened list the adapter shows: each letter header entry followed by its cities, so a list
	 * position indexes it directly in the click listener.
	 */
	private List<CompanyCityResponse> data1;// 要向handler传递的list值
	private HttpUtils httpUtils;
	private Gson gson;
	private List<CompanyCityResponse> citys;// 获取城市网络请求接受的数据
	// 获取市场的结果
	private List<CompanyMarketResponse> markets;
	public CompanyMarketResponse market_info;

	/**
	 * Created by a field initializer, so it is bound to the looper of the thread that constructs
	 * the fragment, and the adapter is built there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Matches the what value set in getCity's onSuccess.
			case 4: {
				List<CompanyCityResponse> cityAll = (List<CompanyCityResponse>) msg.obj;

				List<String> listTag = new ArrayList<String>();// 存放标题集合字符串
				// 根据list获取组成功能标题
				data1 = new ArrayList<CompanyCityResponse>();

				// 按首字母 A-Z 分组
				for (int i = 65; i <= 90; i++) {
					listTag.add(new StringBuilder().append((char) i).toString());

					// 获取数据
					List<CompanyCityResponse> content = new ArrayList<CompanyCityResponse>();// 内容集合
					CompanyCityResponse da = new CompanyCityResponse();
					da.CityName = new StringBuilder().append((char) i)
							.toString();

					// Each letter rescans all of cityAll, and a city matches only when the first
					// character of FristLetter equals that uppercase code.
					for (int j = 0; j < cityAll.size(); j++) {
						if (cityAll.get(j).FristLetter.charAt(0) == i) {
							content.add(cityAll.get(j));
						}
					}

					// A header is added only when its letter has cities: if no city starts with Q,
					// neither "Q" nor any rows appear for it.
					if (content.size() > 0) {
						data1.add(da);
						data1.addAll(content);
					}

				}

				CityListAdapter adapter = new CityListAdapter(getActivity(),
						data1);
				city_list.setAdapter(adapter);

				break;
			}

			default:
				break;
			}
		};
	};

	private DrawerLayout drawer_layout;

	public Handler handler1;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_city, null);
		ViewUtils.inject(this, view);
		gson = new Gson();
		httpUtils = new HttpUtils(10000);
		httpUtils.configCurrentHttpCacheExpiry(500);
		// 初始化view
		initView();
		// 获取城市组
		getCity();
		// 列表点击事件
		setListener();
		return view;
	}

	/**
	 * 获取城市组
	 */
	private void getCity() {
		citys = new ArrayList<CompanyCityResponse>();
		RequestParams params = new RequestParams();
		CompanyRegisterGetCity cityBean = new CompanyRegisterGetCity();
		String body = gson.toJson(cityBean);
		// The request body is an empty CompanyRegisterGetCity, serialized and wrapped by
		// getRequestBaseData, sent as the jsonInfo parameter.
		params.addBodyParameter("jsonInfo",
				NetRequestUtils.getRequestBaseData(body, getActivity()));
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example:81/api/City/GetCity/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("LOG", "城市请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("TAG", "城市获取成功");
						String result = arg0.result;
						String response = NetRequestUtils
								.getResponseData(result);

						Type type = new TypeToken<List<CompanyCityResponse>>() {
						}.getType();
						citys = gson.fromJson(response, type);
						Message msg = new Message();
						msg.what = 4;
						msg.obj = citys;
						handler.sendMessage(msg);
					}
				});

	}

	/**
	 * 城市点击事件
	 */
	private void setListener() {
		// Positions index data1, so tapping a letter header also sends that header entry and
		// requests markets with its Id.
		city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 向主页面传递值
				Message msg = new Message();
				msg.what = 2;
				msg.obj = data1.get(position);
				// Passes the chosen entry to the handler that was given to the constructor.
				handler1.sendMessage(msg);

				int i = data1.get(position).Id;
				// 获取市场
				getMarket(i);
			}
		});
		// 返回键返回主页面
		back.setOnClickListener(this);
	}

	/**
	 * 获取市场
	 * 
	 * @param i
	 *            城市id
	 */
	private void getMarket(int i) {
		RequestParams params = new RequestParams();
		CompanyRegisterMarket cityBean = new CompanyRegisterMarket();
		cityBean.CityId = i;
		String body = gson.toJson(cityBean);
		Log.i("TAG", body);
		params.addBodyParameter("jsonInfo",
				NetRequestUtils.getRequestBaseData(body, getActivity()));
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example:81/api/Market/GetMarket/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("LOG", "市场请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("TAG", "市场获取成功");
						String result = arg0.result;
						String response = NetRequestUtils
								.getResponseData(result);
						Log.i("yq", response);
						// 得到数据
						Type type = new TypeToken<List<CompanyMarketResponse>>() {
						}.getType();
						markets = gson.fromJson(response, type);
						// The response can arrive after the fragment is detached; the drawer and
						// fragment manager are touched only while an activity is attached.
						if (getActivity() == null) {
							return;
						}
						// 展开Drawerlayout
						drawer_layout.openDrawer(Gravity.RIGHT);
						// 显示市场页面
						getActivity()
								.getSupportFragmentManager()
								.beginTransaction()
								.replace(
										R.id.right_drawer,
										new MarketSelectFragment(markets,
												drawer_layout, handler1))
								.commit();
					}

				});

	}

	public CityFragment(DrawerLayout dr, Handler handler) {
		handler1 = handler;
		drawer_layout = dr;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		back.setText("");
		title.setText("选择城市");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back closes the right drawer instead of popping a fragment.
			drawer_layout.closeDrawer(Gravity.RIGHT);
			break;

		default:
			break;
		}

	}
}
