/*
 * Holds app-wide state for the other screens. On start it registers itself as the static instance,
 * initialises the image loader with default settings and asks the server for the public URL set.
 * Publishing screens share the static models and image maps. Instance fields reached through
 * getInstance() carry the chat login flag, the unread count and the brand, series and style picks
 * between pages.
 */
package com.elteren.application;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.elteren.bean.CarEvaluateModel;
import com.elteren.bean.CarSupplyAndDemandSellInfoAllModel;
import com.elteren.bean.EnterPriseGet;
import com.elteren.bean.PublicUrl;
import com.elteren.bean.RecoverMap;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.SendImage;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.UrlConstant;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 全局Application：图片加载初始化、公共地址（publicUrl）以及各页面共用的数据
 */
public class BaseApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null only before the Application has been created.
	 */
	private static BaseApplication instance;

	// 服务器下发的公共地址（热线、详情页等），启动时从GetResources取得
	public static PublicUrl publicUrl = new PublicUrl();
	// 发布车辆的整体数据、车况评估数据和评估界面的勾选状态
	public static CarSupplyAndDemandSellInfoAllModel BIGMODEL = new CarSupplyAndDemandSellInfoAllModel();
	/**
	 * Starts null, unlike its neighbours. PublishFirst.keepInfo dereferences its
	 * CarEvaluateMainInfoModelA, so it has to be assigned before that step runs.
	 */
	public static CarEvaluateModel CAREVALUATEMOUDEL;
	public static RecoverMap RECOVERMAP = new RecoverMap();
	// 修改发布时的图片、缺陷图片
	public static HashMap<String, Uri> GOODIMAGE = new HashMap<String, Uri>();
	public static Map<String, Uri> CARWEAKIMAGE;
	// 我的页面的Handler，注销后通知它换回默认头像
	public static Handler HANDLER;

	// 未读聊天消息数
	public int MESSEGNUM;
	// 是否已登录聊天服务器
	public boolean isLog;
	// 发布车辆的图片和待上传的图片
	public Map<String, Uri> CARIMAGE = new HashMap<String, Uri>();
	public List<SendImage> sendImage = new ArrayList<SendImage>();
	public String engineNumber;
	// 品牌、车系、款式的选择
	public String initbrand;
	public String initseries;
	public String initcarStyle;
	public int buxianId;
	public int shuaixuanId;
	public int backid;
	public int ORDERID;
	public EnterPriseGet enterPriseGet;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the network request, so the callback and every screen see a non-null
		// instance.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Asynchronous. Until a good reply arrives, publicUrl stays the default-constructed
		// object, so early readers such as CarQuanFrg get its default field values.
		loadPublicUrl();
	}

	// 获取公共地址
	private void loadPublicUrl() {
		RequestParams params = new RequestParams();
		try {
			// The body is the common request wrapper that NetRequestUtils builds around the empty
			// JSON object "{}".
			params.setBodyEntity(new StringEntity(NetRequestUtils.getRequestBaseData("{}", this)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, UrlConstant.PUBLICURL, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ResponseBean.ResponseHead head = NetRequestUtils.getResponseHead(responseInfo.result);
						String data = NetRequestUtils.getResponseData(responseInfo.result);
						// publicUrl is replaced only when the head reports success and the data
						// parses to a non-null object; failures and unusable replies keep the
						// previous value.
						if (head.Result && data != null) {
							PublicUrl url = new Gson().fromJson(data, PublicUrl.class);
							if (url != null) {
								publicUrl = url;
							}
						}
					}
				});
	}

	// 退出聊天
	public void logout(EMCallBack callBack) {
		// Cleared before the logout call, so isLog reads false even while the logout is still
		// running or if it fails.
		isLog = false;
		EMChatManager.getInstance().logout(callBack);
	}
}
