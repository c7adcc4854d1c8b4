/*
 * Shows a city picker. initData requests the city list with an empty CompanyRegisterGetCity, and
 * its success callback parses the response data into CompanyCityResponse objects and passes them
 * to handler as message 4. The handler groups the cities into A–Z sections by the first character
 * of FristLetter, puts a header entry before each section, and binds the flat list to
 * CityListAdapter. Tapping a row returns that entry's CityName under "city" with result code 1001
 * and finishes. onFailure does nothing, so after a failed request the list stays unset.
 */
package com.elteren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elteren.adapter.CityListAdapter;
import com.elteren.bean.CompanyCityResponse;
import com.elteren.bean.CompanyMarketResponse;
import com.elteren.bean.CompanyRegisterGetCity;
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

public class CityActivity extends FragmentActivity implements View.OnClickListener {
	private HttpUtils httpUtils;
	private Gson gson;

	private List<CompanyCityResponse> citys;// 城市列表
	private List<CompanyMarketResponse> markets;// 市场列表
	public CompanyMarketResponse market_info;
	private String cityName;// 城市的名字 临时变量
	private List<CompanyCityResponse> data;
	/**
	 * Scratch list reassigned for each letter inside the handler; it holds only the matches for
	 * the current letter.
	 */
	private List<CompanyCityResponse> content;
	public Handler handler1;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.city_list)
	private ListView city_list;

	@ViewInject(R.id.back)
	private TextView back;

	private DrawerLayout drawer_layout;

	private String name;
	private CallBack cb;

	public CityActivity(CallBack cb) {
		this.cb = cb;
	}

	public CityActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_city);
		ViewUtils.inject(this);
		gson = new Gson();
		httpUtils = new HttpUtils();

		initView();// 设置界面数据
		// initData uses gson and httpUtils, so both are created above before it runs.
		initData(); // 获取城市数据
	}

	private List<CompanyCityResponse> data1;
	/**
	 * Created as a field while the activity is constructed on the main thread, so messages from
	 * the HTTP callback are handled where the ListView may be changed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				List<CompanyCityResponse> cityAll = (List<CompanyCityResponse>) msg.obj;
				List<String> listTag = new ArrayList<String>();
				data1 = new ArrayList<CompanyCityResponse>();
				// 按首字母A-Z分组，每组前加一个字母标题项
				for (int i = 65; i <= 90; i++) {

					listTag.add((char) i + "");
					content = new ArrayList<CompanyCityResponse>();
					CompanyCityResponse da = new CompanyCityResponse();
					// The header row carries its letter in CityName, for example "B" when i is 66.
					da.CityName = (char) i + "";

					for (int j = 0; j < cityAll.size(); j++) {
						// Compares FristLetter's first char with the code i. For example, i = 66
						// collects cities whose FristLetter starts with uppercase "B"; entries
						// that start with any other character, lowercase included, fall in no
						// section.
						if (cityAll.get(j).FristLetter.charAt(0) == i) {
							content.add(cityAll.get(j));
						}
					}
					// Letters with no cities get no header. For example, if no city starts with C,
					// the sections go A, B, D.
					if (content.size() > 0) {
					data1.add(da);
					data1.addAll(content);
					}
				}
				CityListAdapter adapter = new CityListAdapter(
						CityActivity.this, data1);
				city_list.setAdapter(adapter);

				// The listener gets the same flat list as the adapter, so a clicked position
				// indexes data1 directly, header rows included.
				setListener(data1);
				break;
			}
		}
	};

	/**
	 * 初始化数据数据
	 */
	private void initData() {
		citys = new ArrayList<CompanyCityResponse>();
		RequestParams params = new RequestParams();
		CompanyRegisterGetCity cityBean = new CompanyRegisterGetCity();
		// The serialised bean is wrapped by getRequestBaseData and sent as the "jsonInfo" body
		// parameter of a GET.
		params.addBodyParameter("jsonInfo",
				NetRequestUtils.getRequestBaseData(gson.toJson(cityBean), this));
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://ap2.service-host.example:81/api/City/GetCity/", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// getResponseData extracts the payload. Gson then reads it through a
						// TypeToken, because a List<CompanyCityResponse> class literal cannot
						// carry its element type at runtime.
						String response = NetRequestUtils
								.getResponseData(result);
						Type type = new TypeToken<List<CompanyCityResponse>>() {
						}.getType();
						citys = gson.fromJson(response, type);
						Message msg = new Message();
						msg.what = 4;
						msg.obj = citys;
						// Sending to handler moves list building from the callback onto the
						// handler's thread.
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * 设置监听器
	 * 
	 * @param citys
	 */
	private void setListener(final List<CompanyCityResponse> citys) {
		city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("city", citys.get(position).CityName);
				// The caller receives result code 1001 with the "city" extra; setResult has to
				// come before finish for the result to be delivered.
				setResult(1001, intent);
				finish();
			}
		});
		back.setOnClickListener(this);
	}

	public interface CallBack {
		void getData(String data);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 设置界面数据
	 */
	private void initView() {
		back.setText("");
		back.setOnClickListener(this);
		title.setText("选择城市");
		// Read from the "shouye" extra of the starting intent.
		name = getIntent().getStringExtra("shouye");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
}
