/*
 * Turns locally picked car photos into Base64 JSON payloads, posts them to a file-upload endpoint,
 * and checks whether a sell listing's photos and fields are complete. The upload methods share one
 * pattern: read each Uri into a Bitmap, re-encode it, build SendImage objects, send them as one
 * JSON array, and parse the reply into a SendImageReturn list. Replies arrive asynchronously, so
 * results reach the caller either through a Handler message or through a list that is returned
 * empty and filled later. The judge methods are synchronous checks that show a Toast for the first
 * missing item.
 */
package com.elteren;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.elteren.application.BaseApplication;
import com.elteren.bean.CarSupplyAndDemandSellImgs;
import com.elteren.bean.CarSupplyAndDemandSellInfoModel;
import com.elteren.bean.SendImage;
import com.elteren.bean.SendImageReturn;
import com.elteren.timeselector.TextUtil;
import com.elteren.tools.KeepData;
import com.elteren.utils.CommonUtils;
import com.elteren.utils.ImageUtils;
import com.elteren.utils.SPUtils;
import com.elteren.utils.SysGlobal;
import com.elteren.utils.UriUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.entity.StringEntity;

public class PublishUtils {
	/**
	 * Shared by every method here, both to serialize outgoing SendImage lists and to parse the
	 * upload replies.
	 */
	public static Gson gson = new Gson();

	// 从本地获取图片处理后保存数据
	public static List<CarSupplyAndDemandSellImgs> keepPublishImage(
			final BaseApplication bap, final Context con,
			final String engineNumber, final Handler handler) {

		SysGlobal.execute(new Runnable() {

			@Override
			public void run() {

			}
		});

		HttpUtils htu = new HttpUtils();
		// Holds the outgoing payloads; the response callback later reads it again to save the same
		// JSON locally.
		final List<SendImage> sendImage = new ArrayList<SendImage>();
		// Returned straight away at the end of the method but only filled inside onSuccess, so
		// callers see it empty until Handler message 4 arrives.
		final List<CarSupplyAndDemandSellImgs> imageAll = new ArrayList<CarSupplyAndDemandSellImgs>();
		if (bap.CARIMAGE != null) {
			// Copies CARIMAGE so that merging the weak-image map does not change the application's
			// own map; a key present in both maps ends up with the CARWEAKIMAGE Uri.
			Map<String, Uri> allImage = new HashMap<String, Uri>(bap.CARIMAGE);
			if (BaseApplication.CARWEAKIMAGE != null) {
				Map<String, Uri> weakMap = BaseApplication.CARWEAKIMAGE;
				allImage.putAll(weakMap);
			}

			if (allImage.size() > 0) {
				for (Entry<String, Uri> entity : allImage.entrySet()) {
					Uri uri = entity.getValue();
					String imageName = entity.getKey();
					String path = UriUtils.getImageAbsolutePath(con, uri);
					byte[] decodeBitmap =ImageUtils.decodeBitmap(path);
					Bitmap bitMap = BitmapFactory.decodeByteArray(decodeBitmap,
							0, decodeBitmap.length);

					// Images whose bytes do not decode to a Bitmap are skipped, so fewer payloads
					// than map entries can be sent.
					if(bitMap!=null){
						
						byte[] bitmap2Bytes = CommonUtils.bitmap2Bytes(bitMap);
						SendImage im = new SendImage();
						// Base64.DEFAULT output wraps lines and can contain '+'.
						String encodeToString = Base64.encodeToString(
								bitmap2Bytes, Base64.DEFAULT);
						// "%2B" is the percent-encoding of '+', so a receiver that URL-decodes the
						// field gets '+' back rather than a space.
						im.Imge = encodeToString.replace("+", "%2B");// 将+号替换掉
						im.UserID = SPUtils.getUserId(con);
						im.UserName = SPUtils.getUserName(con);
						im.FileName = imageName;
						im.FileSuffixName = ".jpg";
						// Each payload carries the map key as FileName, so the server's returned
						// ImgName is later matched against these keys.
						sendImage.add(im);
					}
					
				}
			}

			RequestParams re = new RequestParams();
			StringEntity he = null;
			try {

				String json = gson.toJson(sendImage);
				// The body is explicitly UTF-8 here, unlike the other two upload methods.
				he = new StringEntity(json, "UTF-8");

			} catch (Exception e) {
				e.printStackTrace();
			}
			// If building the entity threw, he is still null at this point and the request is sent
			// with that null body.
			re.setBodyEntity(he);
			// For xUtils this sets the cache expiry of this request only, in milliseconds.
			htu.configCurrentHttpCacheExpiry(500);
			htu.send(HttpMethod.POST, "http://files.example:81/Webs.Files/Api/UploadPic/UploadPic", re,
					new RequestCallBack<String>() {
						private List<SendImageReturn> imageReturn;

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// On failure nothing is sent to the handler, so imageAll simply stays
							// empty.
							Log.i("yq", "请求失败");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {

							String result = arg0.result;
							Log.i("yq", result + "rrrrr");
							Type type = new TypeToken<List<SendImageReturn>>() {
							}.getType();
							imageReturn = gson.fromJson(result, type);
							if (imageReturn != null) {
								for (int i = 0; i < imageReturn.size(); i++) {
									CarSupplyAndDemandSellImgs imagereturn = new CarSupplyAndDemandSellImgs();
									SendImageReturn returnImage = imageReturn
											.get(i);
									// Example: an ImgName of "carPhoto1.jpg" becomes "carPhoto1"
									// and matches, producing a "Thumbnail" entry with
									// ImgThumbnailUrl and then a "carPhoto1" entry with
									// ImgWaterUrl. "carPhoto5.jpg" takes the else branch and gives
									// one "carPhoto5" entry with ImgWaterUrl.
									if (returnImage.ImgName.replace(".jpg", "").equals("carPhoto1")) {
										imagereturn.ImgName = "Thumbnail";
										imagereturn.ImgDesc = returnImage.ImgDesc;
										imagereturn.ImgUrl = returnImage.ImgThumbnailUrl;
										imagereturn.UserID = returnImage.UserID;
										imagereturn.UserName = returnImage.UserName;
										imageAll.add(imagereturn);

										// 缩略图单独一条，原图需新建对象
										imagereturn = new CarSupplyAndDemandSellImgs();
										imagereturn.ImgName = returnImage.ImgName
												.replace(".jpg", "");
										imagereturn.ImgDesc = returnImage.ImgDesc;
										imagereturn.ImgUrl = returnImage.ImgWaterUrl;
										imagereturn.UserID = returnImage.UserID;
										imagereturn.UserName = returnImage.UserName;

									} else {
										imagereturn.ImgName = returnImage.ImgName
												.replace(".jpg", "");
										imagereturn.ImgDesc = returnImage.ImgDesc;
										imagereturn.ImgUrl = returnImage.ImgWaterUrl;
										imagereturn.UserID = returnImage.UserID;
										imagereturn.UserName = returnImage.UserName;

									}

									imageAll.add(imagereturn);
									// Sent once for each returned image, right after that image's
									// entries are added, so the handler may receive several what=4
									// messages.
									handler.sendEmptyMessage(4);
								}
							}

							// 保存上传的图片数据到本地
							SysGlobal.execute(new Runnable() {
								@Override
								public void run() {
									try {
										// Serializes the outgoing Base64 payloads, not the server
										// reply. With engineNumber "ABC123" the file is named
										// "ABC123CarSupplyAndDemandSellImgs".
										String json = gson.toJson(sendImage);
										/* 保存数据Json 到本地 */
										String fileName = engineNumber
												+ "CarSupplyAndDemandSellImgs";
										KeepData.saveToSDCard(fileName, json);

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}

					});
		}

		return imageAll;

	}

	// 上传图片，结果通过handler返回
	public static void upPublishImg(Map<String, Uri> pictureUriList, 
			Context hcon,final Handler handler) {
		// Unlike keepPublishImage, these payloads carry no UserID or UserName, and nothing at all
		// is sent when pictureUriList is null.
		List<SendImage> sendImage = new ArrayList<SendImage>();
		HttpUtils htu = new HttpUtils();
		if( pictureUriList!=null){
			
			if (pictureUriList.size() > 0) {
				for (Entry<String, Uri> entity : pictureUriList.entrySet()) {
					Uri uri = entity.getValue();
					String imageName = entity.getKey();
					String path = UriUtils.getImageAbsolutePath(hcon, uri);
					Log.i("tag",path);
					byte[] decodeBitmap =ImageUtils.decodeBitmap(path);
					 Bitmap bitmap = BitmapFactory
								.decodeByteArray(decodeBitmap, 0, decodeBitmap.length);
					if(bitmap!=null){
						byte[] bitmap2Bytes = CommonUtils.bitmap2Bytes(bitmap);
						SendImage im = new SendImage();
						String encodeToString = Base64.encodeToString(
								bitmap2Bytes, Base64.DEFAULT);
						im.Imge = encodeToString.replace("+", "%2B");// 将+号替换掉
						im.FileName = imageName;
						im.FileSuffixName = ".jpg";
						sendImage.add(im);
					}
					
					

				}
			}

			// 使用http拼写图片上传到文件服务器
			RequestParams re = new RequestParams();
			StringEntity he = null;
			try {

				String json = gson.toJson(sendImage);
				// No charset is passed, so the entity uses the library's default charset instead
				// of UTF-8.
				he = new StringEntity(json);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			re.setBodyEntity(he);
			htu.configCurrentHttpCacheExpiry(500);
			htu.send(HttpMethod.POST, "http://files.example:81/Webs.Files/Api/UploadPic/UploadPic", re,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.i("yq", "请求失败");
							// Failure and success both use what=1. Here obj stays null, while
							// success puts the parsed list in obj, so the handler has to look at
							// obj to tell them apart.
							handler.sendEmptyMessage(1);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {

							String result = arg0.result;
							Type type = new TypeToken<List<SendImageReturn>>() {
							}.getType();
							// Gson returns null for an empty body, so obj can be null on success
							// as well.
							List<SendImageReturn> imageReturn = gson.fromJson(
									result, type);
							
							Message msg=new Message();
							msg.what=1;
							msg.obj=imageReturn;
							handler.sendMessage(msg);
							
						}

					});
		}
	}

	/**
	 * Returns false with no Toast when CARIMAGE is null. With 11 images it shows the prompt and
	 * returns false; with 12 or more it returns true.
	 */
	public static boolean judgeIsCarImageComplete(BaseApplication ax) {
		boolean isSuccess =false;
		if (ax.CARIMAGE != null) {
			// Only CARIMAGE is counted here; images held in CARWEAKIMAGE do not add to the total.
			Map<String, Uri> allImage = ax.CARIMAGE;
			if (allImage.size() >= 12) {
				isSuccess= true;
			} else {
				isSuccess= false;
				// The application object serves as the Toast context, so no Activity is needed.
				Toast.makeText(ax,"请上传所需图片", Toast.LENGTH_SHORT).show();
			}
		}
		return isSuccess;
	}
	
	//判断用户展示图片是否完善
	public static boolean judgeIsComplete(List<SendImage> sendImages){
	         // Counts payloads whose FileName contains "carPhoto"; names such as "carPhoto10"
	         // count as well.
	         int hasUpdata=0;
		if(sendImages!=null){
			for(int i=0;i<sendImages.size();i++){
				 SendImage sendImage=sendImages.get(i);
				if(sendImage.FileName.contains("carPhoto")){
					hasUpdata++;
				}
			}
			// Example: 11 carPhoto payloads plus any others give true. A null list or only 10
			// matches gives false.
			if(hasUpdata>=11){
				 return true;
			}
			
		}

		
		return false;
	}
	
	/**
	 * Unlike judgeIsComplete, this one does not guard against a null list, but it skips null
	 * entries and null names.
	 */
	public static boolean judgeUrlIsComplete(List<CarSupplyAndDemandSellImgs> sendImages){
        int hasUpdata=0;
	
		for(int i=0;i<sendImages.size();i++){
			 CarSupplyAndDemandSellImgs sendImage=sendImages.get(i);
			// Matches on ImgName, so for lists built by keepPublishImage the "Thumbnail" entry
			// does not count, while "carPhoto1" does.
			if(sendImage!=null &&sendImage.ImgName!=null &&sendImage.ImgName.contains("carPhoto") ){
				hasUpdata++;
			}
		}
		if(hasUpdata>=11){
			return true;

	}
		return false;
	}

	/**
	 * Checks fields in a fixed order, shows a Toast only for the first empty one, and returns true
	 * only when all of them are filled. A null model returns false without any Toast.
	 */
	public static boolean judgeIsFillFinish(Context  context,CarSupplyAndDemandSellInfoModel carSupplyAndDemandSellInfoModel) {
		boolean isFillFinish=false;
		if(carSupplyAndDemandSellInfoModel!=null){
			if(TextUtil.isEmpty(carSupplyAndDemandSellInfoModel.Brand)){
				Toast.makeText(context, "请选择品牌", Toast.LENGTH_SHORT).show();
				
			}  else if(TextUtil.isEmpty(carSupplyAndDemandSellInfoModel.Series)){
				Toast.makeText(context, "请选择车系", Toast.LENGTH_SHORT).show();				
				
			}  else if(TextUtil.isEmpty(carSupplyAndDemandSellInfoModel.CarType)){
				Toast.makeText(context, "请选择车型", Toast.LENGTH_SHORT).show();
				
			} else if(TextUtil.isEmpty(carSupplyAndDemandSellInfoModel.ModelStyle)){
				Toast.makeText(context, "请选择车款", Toast.LENGTH_SHORT).show();
				
			}else if(TextUtil.isEmpty(carSupplyAndDemandSellInfoModel.GearBox)){
				Toast.makeText(context, "请选择变速箱", Toast.LENGTH_SHORT).show();
				
			}else if(TextUtil.isEmpty(carSupplyAndDemandSellInfoModel.Mileage)){
				Toast.makeText(context, "请选择行驶里程", Toast.LENGTH_SHORT).show();
				
			}else if(TextUtil.isEmpty(carSupplyAndDemandSellInfoModel.Color)){
				Toast.makeText(context, "请选择车辆颜色", Toast.LENGTH_SHORT).show();
				
			}else if(TextUtils.isEmpty(carSupplyAndDemandSellInfoModel.CarAddress)) {
				Toast.makeText(context, "请选择车辆所在地", Toast.LENGTH_SHORT).show();
				
			}else if(TextUtil.isEmpty(carSupplyAndDemandSellInfoModel.CardTime)){
				Toast.makeText(context, "请选择初登时间", Toast.LENGTH_SHORT).show();
				
			}else if(TextUtil.isEmpty(carSupplyAndDemandSellInfoModel.ProductionYear)){
				Toast.makeText(context, "请选择出场时间", Toast.LENGTH_SHORT).show();
				
			}else if(TextUtil.isEmpty(carSupplyAndDemandSellInfoModel.EmissionStandard)){
				Toast.makeText(context, "请输入排量", Toast.LENGTH_SHORT).show();
				
			}else if(TextUtils.isEmpty(carSupplyAndDemandSellInfoModel.EnvironmentalStandard)){
				Toast.makeText(context, "请选择排放标准", Toast.LENGTH_SHORT).show();
				
			}else if(TextUtil.isEmpty(carSupplyAndDemandSellInfoModel.DrivingMode)){
				Toast.makeText(context, "请选择发动机多少缸", Toast.LENGTH_SHORT).show();
				
			}else if(TextUtil.isEmpty(carSupplyAndDemandSellInfoModel.EngineCode)){
				Toast.makeText(context, "请输入发动机号", Toast.LENGTH_SHORT).show();
				
			}else if(TextUtil.isEmpty(carSupplyAndDemandSellInfoModel.CarNumber)){
				Toast.makeText(context, "请输入车牌号码", Toast.LENGTH_SHORT).show();
				
			}else if(TextUtil.isEmpty(carSupplyAndDemandSellInfoModel.VinCode)){
				// Only emptiness is tested here; the 17-character length mentioned in the message
				// is not checked.
				Toast.makeText(context, "请输入正确VIN号（17位）", Toast.LENGTH_SHORT).show();
				
			}  else if(TextUtils.isEmpty(carSupplyAndDemandSellInfoModel.Maintenance)){
				Toast.makeText(context, "请选择4s店保养情况", Toast.LENGTH_SHORT).show();
				
			}else if(TextUtil.isEmpty(carSupplyAndDemandSellInfoModel.SalePrice)){
				Toast.makeText(context, "请输入预售价格", Toast.LENGTH_SHORT).show();
				
			}else {
				// This is the only path that returns true; every other branch falls through to the
				// false held in isFillFinish.
				return true;
			}
			
		
		}
		return isFillFinish;
	}
	
	//上传图片并获取图片地址
	  public static List<CarSupplyAndDemandSellImgs>  getImageUrl(BaseApplication bap,List<SendImage> allImage){
		    HttpUtils http=new HttpUtils();
		    final List<CarSupplyAndDemandSellImgs> allImages =new ArrayList<CarSupplyAndDemandSellImgs>();
			RequestParams re = new RequestParams();
			StringEntity he = null;
			try {
				// Uses the default-charset entity constructor; if it throws, a null body is set
				// and the request still goes out.
				he = new StringEntity(gson.toJson(allImage));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			re.setBodyEntity(he);
			http.send(HttpMethod.POST, "http://files.example:81/Webs.Files/Api/UploadPic/UploadPic", re,
					new RequestCallBack<String>() {
						private List<SendImageReturn> imageReturn;
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.i("LOG", "请求失败");
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {							
							String result = arg0.result;							
							Type type = new TypeToken<List<SendImageReturn>>() {
							}.getType();
							imageReturn = gson.fromJson(result, type);
							if(imageReturn!=null){
								for (int i = 0; i < imageReturn.size(); i++) {
									CarSupplyAndDemandSellImgs imagereturn=new CarSupplyAndDemandSellImgs();
									SendImageReturn returnImage=imageReturn.get(i);
									// Keeps ImgName as the server returns it, extension included,
									// and takes ImgUrl instead of the watermarked or thumbnail
									// URLs used by keepPublishImage.
									imagereturn.ImgName=returnImage.ImgName;
									imagereturn.ImgDesc=returnImage.ImgDesc;
									imagereturn.ImgUrl=returnImage.ImgUrl;
									imagereturn.UserID=returnImage.UserID;
									imagereturn.UserName=returnImage.UserName;
									allImages.add(imagereturn);
									}
								}
							
							}
				
			});
		
			return allImages;
		
	   }
	   
	   
}
