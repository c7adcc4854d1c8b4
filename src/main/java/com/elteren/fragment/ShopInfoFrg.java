/*
 * Shows one shop's owner and enterprise details, fetched from a shop-detail web API for the user
 * and enterprise ids passed as fragment arguments. onCreateView reads the ids and inflates the
 * layout, and initView binds the views. initView then decides from the logged-in user's stored id
 * and enterprise type whether the shop and enterprise sections are visible, and initData sends a
 * Volley GET whose reply fills the texts and six document images. Tapping an image opens
 * ShopPagerActivity on the matching image list and index, but only after setListner has run once
 * data has arrived.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elteren.R;
import com.elteren.ShopPagerActivity;
import com.elteren.application.BaseApplication;
import com.elteren.bean.ShoInfoGet;
import com.elteren.bean.ShopEnterpriseInfo;
import com.elteren.bean.ShopInfo;
import com.elteren.bean.ShopUserInfo;
import com.elteren.tools.CommonLog;
import com.elteren.tools.LogFactory;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.IsNetWork;
import com.elteren.utils.NetRequestUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ShopInfoFrg extends Fragment implements View.OnClickListener {

	private View view;
	private CommonLog mlog = LogFactory.createLog();
	private ShopUserInfo shopUserInfo = new ShopUserInfo();
	private ShopEnterpriseInfo shopEnterpriseInfo = new ShopEnterpriseInfo();
	private RequestQueue queue;
	private ImageLoader imageLoader;
	@SuppressLint("ValidFragment")
	private ArrayList<String> imagsLists;
	/**
	 * Enterprise document URLs in the order OUUrl, BusinessLicenseUrl, CertificateUrl, matched to
	 * positions 0, 1 and 2 of the second image row.
	 */
	private ArrayList<String> imagsLists2;
	private Gson gson;
	private ShopInfo shopInfo;
	private String totalurl;
	private ShoInfoGet shoInfoGet;
	/**
	 * Id of the user whose shop is shown, taken from the arguments; compared with loguserId to
	 * tell whether the viewer owns the page.
	 */
	private int userId;
	private int enterprise;
	private BaseApplication baseApplication;
	private LinearLayout shop_ll;
	private SharedPreferences sp;
	/**
	 * Enterprise type and user id of the logged-in user, read from preferences; both are 0 when
	 * nothing is stored.
	 */
	private int logenterpriseType ;
	private int loguserId;
	public ShopInfoFrg() {
	}

	/**
	 * Stores the ids in an arguments Bundle rather than fields, so they survive when Android
	 * re-creates the fragment through the empty constructor.
	 */
	public ShopInfoFrg(int userId, int enterprise) {
		Bundle args = new Bundle();
		args.putInt("userId", userId);
		args.putInt("enterprise", enterprise);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		userId = getArguments().getInt("userId");
		enterprise = getArguments().getInt("enterprise");
		view = inflater.inflate(R.layout.activity_shop_info, null);
		initView();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stopping the queue halts its dispatchers so queued requests are not processed once the
		// views are gone.
		if (queue != null) {
			queue.stop();
		}
	}

	public void initView() {
		// Views must be bound first, because the visibility rules below use shop_ll and
		// enterprise_ll.
		bindViews();
		imagsLists = new ArrayList<String>();
		imagsLists2 = new ArrayList<String>();
		baseApplication = BaseApplication.getInstance();
		sp = this.getActivity().getSharedPreferences("elteRen", Context.MODE_PRIVATE);
		logenterpriseType = sp.getInt("enterpriseType", 0);
		loguserId = sp.getInt("userId", 0);
		gson = new Gson();
		queue = Volley.newRequestQueue(getActivity());
		imageLoader = ImageLoader.getInstance();
		mlog.e("登录人的id" + loguserId + "查看的由用户id" + userId + "登录人的企业类型" + logenterpriseType);
		// Example: loguserId 12 viewing userId 12 with type 2 shows both sections; loguserId 12
		// viewing userId 30 with type 1 hides them; any other combination keeps the layout's own
		// visibility.
		if (loguserId != 0 && userId == loguserId && logenterpriseType == 2) {
			shop_ll.setVisibility(View.VISIBLE);
			enterprise_ll.setVisibility(View.VISIBLE);
		} else if (userId != loguserId && logenterpriseType == 1) {
			shop_ll.setVisibility(View.GONE);
			enterprise_ll.setVisibility(View.GONE);
		}

		// A type-1 viewer gets both sections back when the application-wide flag
		// IsDisplayOrderFunction is set, even after the branch above hid them.
		if (baseApplication.enterPriseGet != null) {
			if (logenterpriseType == 1 && baseApplication.enterPriseGet.IsDisplayOrderFunction) {
				shop_ll.setVisibility(View.VISIBLE);
				enterprise_ll.setVisibility(View.VISIBLE);
			}
			// The shared value is cleared after one use, so the next fragment does not read a
			// stale flag.
			baseApplication.enterPriseGet = null;
		}
		// Runs last because the request needs gson and queue created above.
		initData();

	}

	public void initData() {
		mlog.e("用户id" + userId + "企业id" + enterprise);
		// Both ids are sent as strings; the JSON is wrapped by getRequestBaseData and then
		// URL-encoded into the jsonInfo query parameter.
		shopInfo = new ShopInfo(userId + "", enterprise + "");
		String json = gson.toJson(shopInfo);
		String jsonData = NetRequestUtils.getRequestBaseData(json, getActivity());
		// With no network no request is queued, and only a short toast is shown.
		if (IsNetWork.isNetConnet(getActivity())) {
			try {
				totalurl = "http://shop-api.example:81/api/User/GetShopDetailedInfo/?jsonInfo=" + URLEncoder.encode(jsonData, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, totalurl,
					null, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							mlog.e("二手车个人信息接口成功");
							// The reply is unwrapped by getResponseData and then parsed with
							// fastjson; UserInfo and EnterpriseInfo are read as separate nested
							// strings.
							String data = NetRequestUtils.getResponseData(response.toString());
							Log.i("tag", data);
							mlog.e(data);
							com.alibaba.fastjson.JSONObject jo = JSON.parseObject(data);
							if (jo != null) {
								shopUserInfo = JSON.parseObject(jo.getString("UserInfo"), ShopUserInfo.class);
								shopEnterpriseInfo = JSON.parseObject(jo.getString("EnterpriseInfo"), ShopEnterpriseInfo.class);
							}
							// A reply without the user or the enterprise leaves the page empty.
							if (shopUserInfo == null || shopEnterpriseInfo == null) {
								return;
							}
							mlog.e(shopUserInfo.Name);
							mName.setText(shopUserInfo.Name);
							mPhoneNumber.setText(shopUserInfo.Phone);
							// A missing signature shows a fixed placeholder text instead of an
							// empty field.
							if (shopUserInfo.Autograph == null) {
								mSignature.setText("未填写");
							} else {
								mSignature.setText(shopUserInfo.Autograph);
							}

							String frontiv = shopUserInfo.IDCardUrlOfFront;
							ImageLoaderUtils.loadImageWithoutListner(imageLoader, frontiv, mRegister_id_front);
							String backiv = shopUserInfo.IDCardUrlOfBack;
							ImageLoaderUtils.loadImageWithoutListner(imageLoader, backiv, mRegister_id_back);
							String handiv = shopUserInfo.IDCardUrlOfHandToTake;
							ImageLoaderUtils.loadImageWithoutListner(imageLoader, handiv, mRegister_id_with);

							// Adds are in the same order as the three image loads above, keeping
							// list index and ImageView position matched.
							imagsLists.add(frontiv);
							imagsLists.add(backiv);
							imagsLists.add(handiv);

							int enterpriseType = shopEnterpriseInfo.EnterpriseType;
							mAccount_number.setText(shopEnterpriseInfo.EnterpriseName);
							mOfficeAddress.setText(shopEnterpriseInfo.Address);
							// mName2 shows the enterprise creation date string, and mPhoneNumber2
							// reuses the user's phone because the enterprise record supplies no
							// number.
							mName2.setText(shopEnterpriseInfo.CreateDateStr);
							mPhoneNumber2.setText(shopUserInfo.Phone);
							mIdentifyCode.setText(shopEnterpriseInfo.LegalPerson);
							mMarket.setText(shopEnterpriseInfo.MarketName);

							String jiegouiv = shopEnterpriseInfo.OUUrl;
							mlog.e(jiegouiv + "组织结构征 OUUrl");
							ImageLoaderUtils.loadImageWithoutListner(imageLoader, jiegouiv, mRegister_id_front2);
							String yingyeiv = shopEnterpriseInfo.BusinessLicenseUrl;
							ImageLoaderUtils.loadImageWithoutListner(imageLoader, yingyeiv, mRegister_id_back2);
							String shuiiv = shopEnterpriseInfo.CertificateUrl;
							ImageLoaderUtils.loadImageWithoutListner(imageLoader, shuiiv, mRegister_id_with2);

							imagsLists2.add(jiegouiv);
							imagsLists2.add(yingyeiv);
							imagsLists2.add(shuiiv);
							// Click handlers are attached only here, after both lists are filled,
							// so taps before a successful reply open nothing.
							setListner();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed request is only logged; the views keep their layout
							// defaults.
							mlog.e("二手车个人信息接口失败");
						}
					});
			queue.add(jsonObjectRequest);
		} else {
			Toast.makeText(getActivity(), "请检查您的网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * All six images share this fragment as listener; onClick tells them apart by view id.
	 */
	public void setListner() {
		mRegister_id_front.setOnClickListener(this);
		mRegister_id_back.setOnClickListener(this);
		mRegister_id_with.setOnClickListener(this);
		mRegister_id_front2.setOnClickListener(this);
		mRegister_id_back2.setOnClickListener(this);
		mRegister_id_with2.setOnClickListener(this);
	}

	private LinearLayout enterprise_ll;
	private TextView mName;
	private TextView mPhoneNumber;
	private TextView mSignature;
	private ImageView mRegister_id_front;
	private ImageView mRegister_id_back;
	private ImageView mRegister_id_with;
	private TextView mEnterp_tv;
	private TextView mAccount_number;
	private TextView mOfficeAddress;
	private TextView mName2;
	private TextView mPhoneNumber2;
	private TextView mIdentifyCode;
	private TextView mMarket;
	private ImageView mRegister_id_front2;
	private ImageView mRegister_id_back2;
	private ImageView mRegister_id_with2;

	/**
	 * Every id must exist in activity_shop_info, or the later setText and setVisibility calls fail
	 * on a null view.
	 */
	private void bindViews() {
		enterprise_ll = (LinearLayout) view.findViewById(R.id.enterprise_ll);
		shop_ll = (LinearLayout) view.findViewById(R.id.shop_ll);
		mName = (TextView) view.findViewById(R.id.name);
		mPhoneNumber = (TextView) view.findViewById(R.id.phoneNumber);
		mSignature = (TextView) view.findViewById(R.id.signature);
		mRegister_id_front = (ImageView) view.findViewById(R.id.register_id_front);
		mRegister_id_back = (ImageView) view.findViewById(R.id.register_id_back);
		mRegister_id_with = (ImageView) view.findViewById(R.id.register_id_with);
		mEnterp_tv = (TextView) view.findViewById(R.id.enterp_tv);
		mAccount_number = (TextView) view.findViewById(R.id.account_number);
		mOfficeAddress = (TextView) view.findViewById(R.id.officeAddress);
		mName2 = (TextView) view.findViewById(R.id.name2);
		mPhoneNumber2 = (TextView) view.findViewById(R.id.phoneNumber2);
		mIdentifyCode = (TextView) view.findViewById(R.id.identifyCode);
		mMarket = (TextView) view.findViewById(R.id.market);
		mRegister_id_front2 = (ImageView) view.findViewById(R.id.register_id_front2);
		mRegister_id_back2 = (ImageView) view.findViewById(R.id.register_id_back2);
		mRegister_id_with2 = (ImageView) view.findViewById(R.id.register_id_with2);
	}

	@Override
	public void onClick(View v) {

		// Each case passes one whole list plus a start index, so the pager can swipe through all
		// three images of that row. Example: tapping register_id_back2 sends imagsLists2 with
		// position 1, which opens the business licence image.
		switch (v.getId()) {
				case R.id.register_id_front:
					Intent intent = new Intent(getActivity(), ShopPagerActivity.class);
					intent.putStringArrayListExtra("listPath", imagsLists);
					intent.putExtra("position", 0);
					getActivity().startActivity(intent);
					break;
				case R.id.register_id_back:
					intent = new Intent(getActivity(), ShopPagerActivity.class);
					intent.putStringArrayListExtra("listPath", imagsLists);
					intent.putExtra("position", 1);
					getActivity().startActivity(intent);
					break;
				case R.id.register_id_with:
					intent = new Intent(getActivity(), ShopPagerActivity.class);
					intent.putStringArrayListExtra("listPath", imagsLists);
					intent.putExtra("position", 2);
					getActivity().startActivity(intent);
					break;
				case R.id.register_id_front2:
					intent = new Intent(getActivity(), ShopPagerActivity.class);
					intent.putStringArrayListExtra("listPath", imagsLists2);
					intent.putExtra("position", 0);
					getActivity().startActivity(intent);
					break;
				case R.id.register_id_back2:
					intent = new Intent(getActivity(), ShopPagerActivity.class);
					intent.putStringArrayListExtra("listPath", imagsLists2);
					intent.putExtra("position", 1);
					getActivity().startActivity(intent);
					break;
				case R.id.register_id_with2:
					intent = new Intent(getActivity(), ShopPagerActivity.class);
					intent.putStringArrayListExtra("listPath", imagsLists2);
					intent.putExtra("position", 2);
					getActivity().startActivity(intent);
					break;
				default:
					break;
			}

	}

}
