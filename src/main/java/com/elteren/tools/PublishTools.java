/*
 * Publishes the evaluation by serializing the shared static models in BaseApplication into one
 * JSON body, wrapping it through NetRequestUtils and POSTing it with xUtils HttpUtils. The
 * callback then changes which fragment is shown. mFragments[3] is shown when the server accepts
 * the data, and mFragments[4] in every other case. mFragments[2] is hidden in both. On failure or
 * rejection, a worker thread passed to SysGlobal.execute writes the model, the recover map and the
 * basic info through KeepData under keys built from the engine number. On acceptance, another
 * worker deletes those keys. The static fields must be filled before the call, and the workers
 * read them again when they run.
 */
package com.elteren.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.R;
import com.elteren.application.BaseApplication;
import com.elteren.bean.CarEvaluateModel;
import com.elteren.bean.CarSupplyAndDemandSellInfoAllModel;
import com.elteren.bean.CarSupplyAndDemandSellInfoModel;
import com.elteren.bean.RecoverMap;
import com.elteren.bean.ResponseBean;
import com.elteren.utils.CommonUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SysGlobal;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * Holds no state of its own; every value publish needs comes in as a parameter or from
 * BaseApplication statics.
 */
public class PublishTools {
	/**
	 * Publishes the current evaluation; on failure or rejection it saves it locally, and on
	 * success it deletes the local copy. mFragments needs five entries: indices 2 (step three), 3
	 * (success) and 4 (error) are used.
	 */
	public  static void publish(final BaseApplication application,final FragmentManager mFragmentManager, 
			final Context context,final Fragment[] mFragments,final ImageView iv,final TextView tv,final TextView baocun,final TextView shangYibu){
		
		// The dialog is dismissed first in onFailure but only at the very end of onSuccess, after
		// the branch work has been scheduled.
		final ProgressDialog dialog =new ProgressDialog(context);
		dialog.setMessage("发布中...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		CarEvaluateModel model = BaseApplication.CAREVALUATEMOUDEL;
		// The engine number is captured here, before the request, and keys the draft files deleted
		// on success through the suffixes "model", "map" and "info".
		final String fileName=model.CarEvaluateMainInfoModelA.EnginNumber;
		final Gson gson = new Gson();
		// mo is the shared BIGMODEL itself, so assigning CarEvaluateModelA changes the static
		// object, and the change stays after publish returns.
		CarSupplyAndDemandSellInfoAllModel mo = BaseApplication.BIGMODEL;
		mo.CarEvaluateModelA=model;
		String data=gson.toJson(mo);
		gson.toJson(model);
		// The request body is the whole combined model, including the sell info, passed through
		// NetRequestUtils with the context.
		String resquestData = NetRequestUtils.getRequestBaseData(data,context);
		HttpEntity entity = null;
		try {
			// If this constructor throws, the trace is printed and a null entity goes on to
			// setBodyEntity.
			entity = new StringEntity(resquestData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams parmas = new RequestParams();
		parmas.setBodyEntity(entity);
		// send is asynchronous, so publish returns at once and all view and fragment changes
		// happen later in the callbacks.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.example:81/Api/Car/AddCarSupplyAndDemandSellInfoAllModel", parmas,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();
						iv.setBackgroundResource(R.drawable.process_pic03);
						tv.setVisibility(View.GONE);
						Toast.makeText(context, "请求服务器超时", Toast.LENGTH_SHORT).show();
						shangYibu.setVisibility(View.GONE);
						// commitAllowingStateLoss lets the switch to the error fragment commit
						// even if the activity state was already saved.
						mFragmentManager.beginTransaction().show(mFragments[4])
						.hide(mFragments[2]).commitAllowingStateLoss();
						// Only the model, map, engine number and info are saved here; unlike the
						// two rejection branches, no image map is written.
						Thread savaData=new Thread(new Runnable() {
							
							@Override
							public void run() {
								RecoverMap map =BaseApplication.RECOVERMAP;
								CarEvaluateModel model=BaseApplication.CAREVALUATEMOUDEL;
								String data=gson.toJson(model);
								KeepData.saveToData(context, model.CarEvaluateMainInfoModelA.EnginNumber+"model", data);
								// This shadows the captured name, so the "model", "map" and "info"
								// keys all use the engine number of the model read when this
								// thread runs.
								String fileName=model.CarEvaluateMainInfoModelA.EnginNumber;
								String savaData=gson.toJson(map);
								KeepData.saveToData(context, fileName+"map", savaData);
								KeepData.savaEngineNumber(context,fileName);
								CarSupplyAndDemandSellInfoModel basicInfo=BaseApplication.BIGMODEL.CarSupplyAndDemandSellInfoModelA;//保存基础信息
								KeepData.saveToData(context, fileName+"info",gson.toJson(basicInfo));//保存基础信息
							}
						});
						SysGlobal.execute(savaData);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// These view updates run for any response, before the body is inspected.
						iv.setBackgroundResource(R.drawable.process_pic03);
						tv.setVisibility(View.GONE);
						shangYibu.setVisibility(View.GONE);
						String result=arg0.result;
						ResponseBean.ResponseHead responseHead = NetRequestUtils.getResponseHead(result);
						int code= responseHead.StatusCode;
						// A head with Result false counts as rejection, whatever StatusCode holds.
						if(!responseHead.Result){
							mFragmentManager.beginTransaction().show(mFragments[4])
							.hide(mFragments[2]).commitAllowingStateLoss();
							Thread savaData=new Thread(new Runnable() {
								
								@Override
								public void run() {
									RecoverMap map =BaseApplication.RECOVERMAP;
									CarEvaluateModel model=BaseApplication.CAREVALUATEMOUDEL;
									String data=gson.toJson(model);
									KeepData.saveToData(context, model.CarEvaluateMainInfoModelA.EnginNumber+"model", data);
									String fileName=model.CarEvaluateMainInfoModelA.EnginNumber;
									String savaData=gson.toJson(map);
									KeepData.saveToData(context, fileName+"map", savaData);
									KeepData.savaEngineNumber(context,fileName);
									CarSupplyAndDemandSellInfoModel basicInfo=BaseApplication.BIGMODEL.CarSupplyAndDemandSellInfoModelA;//保存基础信息
									KeepData.saveToData(context, fileName+"info",gson.toJson(basicInfo));//保存基础信息
									// The image map key is application.engineNumber plus
									// "sendimage", not the model's engine number, and failures
									// writing it are only printed.
									String dd=application.engineNumber+"sendimage";
									String mapstr= CommonUtils.transMapToString(application.CARIMAGE);
									try {
										KeepData.saveToSDCard(dd, mapstr);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							SysGlobal.execute(savaData);
						}else{
							// Acceptance is a plain substring test. For example, response data of
							// {"ok":true} contains "true" and takes this branch, while a body
							// without that text falls to the else branch.
							if((NetRequestUtils.getResponseData(result)).contains("true")){
								baocun.setVisibility(View.INVISIBLE);
								shangYibu.setVisibility(View.GONE);
								// Both the step-three and error fragments are hidden, so an error
								// view left from an earlier attempt is cleared too.
								mFragmentManager.beginTransaction().show(mFragments[3])
								.hide(mFragments[2]).hide(mFragments[4]).commitAllowingStateLoss();
								Thread t=new Thread(new Runnable() {
									
									@Override
									public void run() {
										// The stored "enginenumbers" list is read; when it is null
										// or blank, nothing is deleted.
										String engineNums =KeepData.getDataFromData(context, "enginenumbers");
										if(engineNums!=null&&engineNums.trim().length()!=0){
											// This is a substring test on the stored list, so any
											// stored number that contains fileName also passes.
											if(engineNums.contains(fileName)){
											engineNums.replace(fileName+",", "");
												// The deleted keys mirror the save suffixes "info",
												// "map" and "model". The two image keys go through
												// the deleteFile overload that takes no context.
												KeepData.deleteEngineNum(context, fileName);
												KeepData.deleteFile(context, fileName+"info");
												KeepData.deleteFile(context,fileName+"map");
												KeepData.deleteFile(context, fileName+"model");
												KeepData.deleteFile(fileName+"sendimage");
												KeepData.deleteFile(fileName+"CarSupplyAndDemandSellImgs");
											}
										} 
										
									}
								});
								SysGlobal.execute(t);
							}else{
								// Data without "true" is handled like a rejected head: the error
								// fragment is shown and the full save, images included, runs.
								mFragmentManager.beginTransaction().show(mFragments[4])
								.hide(mFragments[2]).commitAllowingStateLoss();
								Thread savaData=new Thread(new Runnable() {
									
									@Override
									public void run() {
										RecoverMap map =BaseApplication.RECOVERMAP;
										CarEvaluateModel model=BaseApplication.CAREVALUATEMOUDEL;
										String data=gson.toJson(model);
										KeepData.saveToData(context, model.CarEvaluateMainInfoModelA.EnginNumber+"model", data);
										String fileName=model.CarEvaluateMainInfoModelA.EnginNumber;
										String savaData=gson.toJson(map);
										KeepData.saveToData(context, fileName+"map", savaData);
										KeepData.savaEngineNumber(context,fileName);
										CarSupplyAndDemandSellInfoModel basicInfo=BaseApplication.BIGMODEL.CarSupplyAndDemandSellInfoModelA;//保存基础信息
										KeepData.saveToData(context, fileName+"info",gson.toJson(basicInfo));//保存基础信息
										String dd=application.engineNumber+"sendimage";//保存图片
										String mapstr= CommonUtils.transMapToString(application.CARIMAGE);//保存图片
										try {
											KeepData.saveToSDCard(dd, mapstr);//保存图片到SDcard
										} catch (Exception e) {
											e.printStackTrace();
										}//保存图片
										
									}
								});
								SysGlobal.execute(savaData);
							}
						}
						// This is reached after every branch of onSuccess, since the worker
						// threads are only scheduled.
						dialog.dismiss();
					}
				});

	}
}
