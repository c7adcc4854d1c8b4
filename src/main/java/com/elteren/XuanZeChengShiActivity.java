/*
 * Shows a searchable, letter-indexed list of cities and returns the one the user taps to the
 * caller. onCreate reads the currently chosen city from the "city" extra, builds the views and
 * requests the city list. The response fills SourceDateList, which is sorted by pinyinComparator
 * and becomes the adapter's data. Typing in the filter box narrows that list by substring or
 * pinyin prefix, and the side bar jumps to a letter's first row. A tap on a row sends its name
 * back with result code 1001.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elteren.adapter.SortAdapterNum2;
import com.elteren.bean.CompanyCityResponse;
import com.elteren.bean.CompanyRegisterGetCity;
import com.elteren.bean.SortModelNum2;
import com.elteren.tools.CharacterParserNum2;
import com.elteren.tools.HttpGetOrPost;
import com.elteren.tools.PinyinComparatorNum2;
import com.elteren.utils.NetRequestUtils;
import com.elteren.view.ClearEditTextNum2;
import com.elteren.view.SideBarNum2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XuanZeChengShiActivity extends Activity {

	/**
	 * Full city list from the server, including the extra hot-city rows; it stays empty until
	 * setDataToLV runs, and every filter pass reads from it.
	 */
	private List<SortModelNum2> SourceDateList;
	private ClearEditTextNum2 mClearEditText;
	private TextView dialog;
	private TextView mBackTextView;
	private TextView mTitleTextView;
	private SortAdapterNum2 adapter;
	private SideBarNum2 sideBar;
	private ListView sortListView;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParserNum2 characterParser;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparatorNum2 pinyinComparator;

	private Gson gson;
	/**
	 * Name of the city passed in by the caller; rows whose name equals it are marked chosen. When
	 * it is null, no row is marked.
	 */
	private String cityNameString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xzcs);
		Intent intent = getIntent();
		gson = new Gson();
		cityNameString =intent.getStringExtra("city");
		initViews();
		// The views must exist before the request, because the response handler fills
		// sortListView.
		getDataFromHttp();
	}

	private void initViews() {
		characterParser = CharacterParserNum2.getInstance();// 实例化汉字转拼音类

		pinyinComparator = new PinyinComparatorNum2();// 根据拼音排列

		sideBar = (SideBarNum2) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);

		mBackTextView = (TextView) findViewById(R.id.back);
		mTitleTextView = (TextView) findViewById(R.id.title);
		mTitleTextView.setText("选择城市");

		SourceDateList = new ArrayList<SortModelNum2>();
		mBackTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		// 设置右侧触摸监听
		sideBar.setTextView(dialog);

		sideBar.setOnTouchingLetterChangedListener(new SideBarNum2.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter == null) {
					// The adapter is only built after the city list arrives, so side-bar touches
					// before that are ignored.
					return;
				}
				// getPositionForSection maps the touched letter to the first row with that sort
				// letter, or to -1 when no row has it; for the star entry the list jumps to the
				// top instead.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (s != null && s.equals("★")) {
					sortListView.setSelection(0);
				} else {
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// position indexes the adapter's current, possibly filtered, list, so the name is
				// read from the adapter rather than from SourceDateList.
				String city = adapter.getItem(position).getName();
				intent.putExtra("city", city);
				// The caller receives the city under the same "city" key it used to pass the
				// current one in.
				XuanZeChengShiActivity.this.setResult(1001, intent);
				finish();
			}
		});

		String[] obj = new String[] { "wangyi", "liu", "123", "nihaoo",
				"wangyi", "liu", "123", "nihaoo", "wangyi", "liu", "123",
				"nihaoo", "wangyi", "liu", "123", "nihaoo", "wangyi", "liu",
				"123", "nihaoo" };

		mClearEditText = (ClearEditTextNum2) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Filtering runs on each keystroke, including when the box is cleared, which
				// brings back the full list.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 为ListView填充数据
	 */
	private List<SortModelNum2> filledData(String[] date) {
		List<SortModelNum2> mSortList = new ArrayList<SortModelNum2>();

		for (int i = 0; i < date.length; i++) {
			SortModelNum2 sortModel = new SortModelNum2();
			String dataD = date[i];
			sortModel.setName(dataD);
			if (cityNameString != null && cityNameString.equals(dataD)) {
				sortModel.setChoosed(true);
			}
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<SortModelNum2> filterDateList = new ArrayList<SortModelNum2>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty query reuses SourceDateList itself, so the sort below reorders the master
			// list in place; setDataToLV already sorted it with the same comparator.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModelNum2 sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A city matches if the query appears anywhere in its name or if its pinyin begins
				// with the query, so a leading part of the pinyin matches even when the name holds
				// only Chinese characters.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// Before the city list loads there is no adapter, so filtering then has no visible effect.
		if (adapter != null) {
			adapter.updateListView(filterDateList);
		}
	}

	private void getDataFromHttp() {
		CompanyRegisterGetCity cityBean = new CompanyRegisterGetCity();
		// A new CompanyRegisterGetCity is serialized to JSON, wrapped by getRequestBaseData, and
		// URL-encoded into the jsonInfo query parameter.
		String body = gson.toJson(cityBean);
		String jString = NetRequestUtils.getRequestBaseData(body,
				XuanZeChengShiActivity.this);
		String jJsonString = "http://api.cardealer.example:81/api/City/GetCity/?jsonInfo="
				+ Uri.encode(jString);
		HttpGetOrPost.sendGet(XuanZeChengShiActivity.this, jJsonString, "",
				new HttpGetOrPost.Result() {

					@Override
					public void getResult(String result, boolean isSuccess) {
						// On failure nothing happens, and the list stays empty.
						if (isSuccess) {
							setDataToLV(result);
						}

					}
				});

	}
	/**
	 * Parses the server's JSON array of cities and builds the list model. Each city gets one row
	 * under its server-given first letter. Each hot city also gets an extra row under "#", and
	 * these are collected separately. Example: if two cities are hot, SourceDateList ends up with
	 * two more rows than there are cities.
	 */
	private void setDataToLV(String result) {
		Type type = new TypeToken<List<CompanyCityResponse>>() {
		}.getType();
		ArrayList<CompanyCityResponse> citys = gson.fromJson(result, type);
		ArrayList<SortModelNum2> list = new ArrayList<SortModelNum2>();
		for (int i = 0; i < citys.size(); i++) {
			SortModelNum2 sortModelNum2 = new SortModelNum2();
			sortModelNum2.setName(citys.get(i).CityName);
			sortModelNum2.setSortLetters(citys.get(i).FristLetter);
			// Both the normal row and the hot copy of the current city are marked chosen.
			if (cityNameString != null &&citys.get(i).CityName.equals(cityNameString)) {
				sortModelNum2.setChoosed(true);
			}
			if (citys.get(i).IsHot) {//设置热点
				SortModelNum2 sortModelNum22 = new SortModelNum2();
				sortModelNum22.setName(citys.get(i).CityName);
				sortModelNum22.setSortLetters("#");
				if (cityNameString != null &&citys.get(i).CityName.equals(cityNameString)) {
					sortModelNum22.setChoosed(true);
				}
				list.add(sortModelNum22);
			}
			SourceDateList.add(sortModelNum2);
		}
		// The hot copies are inserted first, but the list is sorted right after. Because
		// Collections.sort is stable, this only sets their order among rows the comparator treats
		// as equal.
		SourceDateList.addAll(0, list);
		Collections.sort(SourceDateList, pinyinComparator);
		// The adapter is created only once the data exists; that is what enables the side bar,
		// filtering and item clicks.
		adapter = new SortAdapterNum2(this, SourceDateList);
		sortListView.setAdapter(adapter);
	}
}
