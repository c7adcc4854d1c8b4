/*
 * Shows a car order for confirmation and submits it. onCreate binds the views, then initView reads
 * intent extras and the stored user and enterprise ids. When a car id was passed, initOrderData
 * builds an Order and intWeb fetches its details. A successful fetch fills the screen through
 * initOrder, enables the party-name links and wires the submit button. Submitting goes through
 * initSubData, which posts a SubOrder; on success it sets the application's ORDERID and closes.
 * The fetched OderGet is kept in the oderGet field, which both the callbacks and onClick read.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.application.BaseApplication;
import com.elteren.bean.OderGet;
import com.elteren.bean.Order;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.SubOrder;
import com.elteren.bean.SubOrderGet;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.IsNetWork;
import com.elteren.utils.NetRequestUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class OrderActivity extends Activity implements View.OnClickListener{

	private TextView mOrder_nameTv;
	private TextView mBuy_tvid;
	private TextView mBuyer_tvid;
	private TextView mBuy_nameid;
	private TextView mBuyer_nameid;
	private TextView mOrder_carName_tv;
	private TextView mPrice_tv;
	private Button mSub_order_bu;
	private ImageView mCarImg_id;
	private String phoneNum;
	private String nickName;
	private int id;
	
	//缓存
	private SharedPreferences sp;
	private Gson gson;
	private int userId;
	private SubOrderGet subOrderGet;
	private SubOrder subOrder;
	private TextView mCarprice_tv;
	private TextView mPlatformFee_tv;
	private TextView mAllprice_tv;
	private TextView mBack;
	private TextView mCommit;
	private TextView title;
	private ImageView mPublish;
	private int enterPriseId;
	private int EnterpriseID;
	private Order order;
	private HttpUtils httpUtils;
	private ResponseBean.ResponseHead responseHead;
	private ResponseBean.ResponseHead responseHead2;
	private OderGet oderGet;
	private TextView mOne_tv;
	private TextView mTwo_tv;
	private ImageLoader imageLoader;
	private BaseApplication baseApplication;
	private RelativeLayout details_rl;
	private EditText editText_price;
	private int chatType;
	private int userId2;
	private String logName;
	private boolean colleactionOk;
	private int position;
	private StringEntity entity;
	/**
	 * Written to baseApplication.ORDERID after a successful submission, so the value 4 marks that
	 * this screen completed an order.
	 */
	private final int ORDERACTIVITYID = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws when the window
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_userdcar_order);

		ViewUtils.inject(this);
		bindViews();
		initView();
	}

	private void bindViews() {
		title = (TextView) findViewById(R.id.title);
		title.setText("提交订单");
		// Both this field and mOrder_carName_tv get the same view, and initOrder only writes
		// through this one.
		mOrder_nameTv = (TextView) findViewById(R.id.order_carName);
		mBuy_tvid = (TextView) findViewById(R.id.buy_tvid);
		mBuyer_tvid = (TextView) findViewById(R.id.buyer_tvid);
		mBuy_nameid = (TextView) findViewById(R.id.buy_nameid);
		mBuyer_nameid = (TextView) findViewById(R.id.buyer_nameid);
		mOrder_carName_tv = (TextView) findViewById(R.id.order_carName);
		mPrice_tv = (TextView) findViewById(R.id.price_tv);
		mSub_order_bu = (Button) findViewById(R.id.sub_order_bu);
		mCarImg_id = (ImageView) findViewById(R.id.carImg_id);
		mCarprice_tv = (TextView) findViewById(R.id.carprice_tv);
		mPlatformFee_tv = (TextView) findViewById(R.id.platformFee_tv);
		mAllprice_tv = (TextView) findViewById(R.id.allprice_tv);
		mBack = (TextView) findViewById(R.id.back);
		mCommit = (TextView) findViewById(R.id.commit);
		mPublish = (ImageView) findViewById(R.id.publish);
		mOne_tv = (TextView) findViewById(R.id.one_tv);
		mTwo_tv = (TextView) findViewById(R.id.two_tv);
		editText_price = (EditText) findViewById(R.id.editText_price);
		details_rl = (RelativeLayout) findViewById(R.id.details_rl);
	}

	public void initView() {
		gson = new Gson();
		baseApplication = (BaseApplication) getApplication();
		httpUtils = new HttpUtils();
		Intent intent = getIntent();
		// Missing extras fall back to 0, and an id of 0 skips loading the order entirely.
		id = intent.getIntExtra("carid", 0);
		userId2= intent.getIntExtra("userid", 0);
		phoneNum = intent.getStringExtra("phone");
		// Appending "" turns a missing extra into the text "null" instead of a null reference.
		logName = intent.getStringExtra("userName")+"";
		nickName= intent.getStringExtra("nickName");
		chatType= intent.getIntExtra("chatType", 0);
		colleactionOk= intent.getBooleanExtra("colleaction", false);
		position= intent.getIntExtra("position", 0);
		enterPriseId=intent.getIntExtra("enterPrise", 0);

		sp = getSharedPreferences("elteRen", Activity.MODE_PRIVATE);
		// A stored userId of 0 is treated as not logged in by initOrderData.
		userId = sp.getInt("userId", 0);
		EnterpriseID= sp.getInt("enterpriseId", 0);
		if (id!=0) {
			initOrderData();
		}
		// Back and the details area work even when no order loaded; the party-name links are only
		// enabled after data arrives.
		setListner();
	}

	public void initOrderData() {
		// The request combines the logged-in user, their enterprise and the car id, serialized to
		// JSON and wrapped by NetRequestUtils.getRequestBaseData.
		order=new Order(userId, EnterpriseID,id);
		String jsonInfo = gson.toJson(order);
		String requestBaseData = NetRequestUtils.getRequestBaseData(jsonInfo,OrderActivity.this);
		if (userId!=0) {
			intWeb(requestBaseData);
		}else {
			Toast.makeText(OrderActivity.this, "您没有登录", Toast.LENGTH_SHORT).show();
		}

	}




	/**
	 * Fills the order views from the fetched data. For both buyer and seller, type 1 shows the
	 * first-tier dealer name and type 2 the second-tier one; any other type leaves that name view
	 * unchanged.
	 */
	public void initOrder(OderGet oderGet) {
		imageLoader = ImageLoader.getInstance();
		mBuy_tvid.setText(oderGet.BuyingOnedealerEnterpriseAddress);
		mBuyer_tvid.setText(oderGet.SellingOnedealerEnterpriseAddress);
		int buyTag = oderGet.TransactionBuyingEnterpriseType;
		if (buyTag==1) {
			mBuy_nameid.setText(oderGet.BuyingOnedealerEnterpriseName);
		}
		if (buyTag==2) {
			mBuy_nameid.setText(oderGet.BuyingTwodealerEnterpriseName);
		}
		int sellTag =oderGet.TransactionSellingEnterpriseType;
		if (sellTag==1) {
			mBuyer_nameid.setText(oderGet.SellingOnedealerEnterpriseName);
		}
		if (sellTag==2) {
			mBuyer_nameid.setText(oderGet.SellingTwodealerEnterpriseName);
		}

		mOrder_nameTv.setText(oderGet.ModelStyleName+"");
		// Prices arrive as strings and go through Float.parseFloat, so "12.50" displays as
		// "12.5万". Each price string must be numeric, or parseFloat throws and the views after it
		// stay unfilled.
		mPrice_tv.setText(Float.parseFloat(oderGet.SalePrice)+"万");
		mCarprice_tv.setText("￥"+Float.parseFloat(oderGet.CarPrice)+"万");
		Log.i("lyy", oderGet.PlatformFee+"平台费用");
		mPlatformFee_tv.setText("￥"+Float.parseFloat(oderGet.PlatformFee)+"元");
		mAllprice_tv.setText("￥"+Float.parseFloat(oderGet.AllPrice)+"元");
		String imgUrl = oderGet.ThumbnailUrl;
		ImageLoaderUtils.loadImageWithoutListner(imageLoader, imgUrl, mCarImg_id);
	}

	/**
	 * 订单初次显示
	 * @param jsonInfo
	 */
	public void intWeb(String jsonInfo) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("jsonInfo", jsonInfo);
		if (IsNetWork.isNetConnet(OrderActivity.this)) {
			// A cache expiry of 0 stops xUtils from reusing an earlier GET response, so each visit
			// fetches current order data.
			httpUtils.configCurrentHttpCacheExpiry(0);
			httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.carmarket.example:81/api/Transaction/GetShoppingCartInfo/", params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(OrderActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The body is split into a head, whose Result flag decides success, and a data
					// part parsed into OderGet. The data is parsed before the flag is checked.
					String responseData = NetRequestUtils.getResponseData(responseInfo.result);
					responseHead2 = NetRequestUtils.getResponseHead(responseInfo.result);
					oderGet = gson.fromJson(responseData, OderGet.class);
					if (responseHead2.Result) {
						if (oderGet!=null) {
							initOrder(oderGet);
							setDataListner(oderGet);//initData 之后再设置listener
						}
					}else {
						Toast.makeText(OrderActivity.this, responseHead2.Message, Toast.LENGTH_SHORT).show();
					}
					// The submit handler is attached after every successful response, even when
					// Result is false. It only submits once oderGet is non-null.
					mSub_order_bu.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (oderGet!=null) {
								initSubData(oderGet);
							}
						}
					});
				}
			});
		}else {
			Toast.makeText(OrderActivity.this, "请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 提交订单
	 * @param oderGet 
	 */
	public void initSubData(OderGet oderGet) {
		String price = oderGet.SalePrice;
		// The SubOrder takes the car id, the sale price as a float, the user id, and the buyer and
		// seller enterprise ids and types. The buying second-tier id is sent as a string, and the
		// text typed into editText_price is passed through unparsed.
		subOrder=new SubOrder(id,Float.parseFloat(price),userId, oderGet.BuyingOnedealerEnterpriseID, oderGet.BuyingTwodealerEnterpriseID+"", oderGet.SellingOnedealerEnterpriseID, oderGet.SellingTwodealerEnterpriseID, oderGet.TransactionBuyingEnterpriseType, oderGet.TransactionSellingEnterpriseType, editText_price.getText().toString());
		String jsonInfo = gson.toJson(subOrder);
		String jsonBaseData = NetRequestUtils.getRequestBaseData(jsonInfo,this);
		RequestParams params = new RequestParams();
		try {
			// Unlike intWeb, the wrapped JSON is sent as the raw request body rather than as a
			// form parameter.
			entity = new StringEntity(jsonBaseData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		if (IsNetWork.isNetConnet(this)) {
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.carmarket.example:81/api/Transaction/SubmitTransaction/", params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(OrderActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					responseHead=NetRequestUtils.getResponseHead(responseInfo.result);
					// A false Result is reported as the car already being in a transaction.
					if (responseHead.Result) {
						String responseData = NetRequestUtils.getResponseData(responseInfo.result);
						//数据请求成功
						subOrderGet=gson.fromJson(responseData, SubOrderGet.class);
						// A parsed response with no data object is reported as needing to log in.
						if (subOrderGet!=null) {
							baseApplication.ORDERID = ORDERACTIVITYID;
							finish();
						}else {
							Toast.makeText(OrderActivity.this, "请先登录哦", Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(OrderActivity.this, "汽车正在交易中",Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else {
			Toast.makeText(OrderActivity.this, "请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Registered only after data loads, because the one_tv and two_tv cases in onClick read fields
	 * of oderGet.
	 */
	public void setDataListner(OderGet oderGet) {
		mBuy_nameid.setOnClickListener(this); 
		mBuyer_nameid.setOnClickListener(this); 
		mOne_tv.setOnClickListener(this); 
		mTwo_tv.setOnClickListener(this); 
	}
	public void setListner() {
		mBack.setOnClickListener(this);
		details_rl.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.buy_nameid:
			Intent buyIntent = new Intent(OrderActivity.this,ShopActivity.class);
			buyIntent.putExtra("enterpId", EnterpriseID);
			buyIntent.putExtra("userID", userId);
			startActivity(buyIntent);
			break;
		case R.id.buyer_nameid:
			Intent buyerIntent = new Intent(OrderActivity.this,ShopActivity.class);
			buyerIntent.putExtra("enterpId", enterPriseId);
			buyerIntent.putExtra("userID", userId2);
			startActivity(buyerIntent);
			break;
		case R.id.one_tv:
			Intent oneIntent = new Intent(OrderActivity.this,ShopActivity.class);
			oneIntent.putExtra("enterpId", oderGet.BuyingOnedealerEnterpriseID);
			oneIntent.putExtra("userID", oderGet.BuyingBUserID);
			startActivity(oneIntent);
			break;
		case R.id.two_tv:
			Intent twoIntent = new Intent(OrderActivity.this,ShopActivity.class);
			twoIntent.putExtra("enterpId", oderGet.SellingOnedealerEnterpriseID);
			twoIntent.putExtra("userID", oderGet.SellingBUserID);startActivity(twoIntent);
			break;
		case R.id.details_rl:
			finish();
			break;

		default:
			break;
		}
	}
}
