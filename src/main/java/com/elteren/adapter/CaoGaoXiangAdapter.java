/*
 * Lists saved draft car-sale entries and lets each one be deleted or republished. getView fills a
 * row from its model and starts getFirstImage, which reads two saved files on a worker thread and
 * posts them (what 3) to the handler; setFirstImage then shows the first image only if the row
 * view still belongs to that position. Deleting a row removes it from the shared list, strips its
 * engine code from the comma-separated engineNums, and deletes its saved files on SysGlobal's
 * executor. Message 4 runs publishAll, which posts the serialized bigModel and, on success,
 * removes the published row and reports through the setFaBuResult callback.
 */
package com.elteren.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.PublishUtils;
import com.elteren.R;
import com.elteren.application.BaseApplication;
import com.elteren.bean.CarSupplyAndDemandSellImgs;
import com.elteren.bean.CarSupplyAndDemandSellInfoAllModel;
import com.elteren.bean.CarSupplyAndDemandSellInfoModel;
import com.elteren.bean.ResponseBean;
import com.elteren.tools.KeepData;
import com.elteren.utils.CommonUtils;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.ImageUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SysGlobal;
import com.elteren.utils.UriUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class CaoGaoXiangAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Used as the Toast context in publishAll and passed to PublishUtils in message 2.
	 */
	private BaseApplication applicatin;
	private List<CarSupplyAndDemandSellInfoModel> list;
	private Context context;
	/**
	 * Engine code of the row last deleted through the delete button.
	 */
	private String code;
	private int position;

	/**
	 * Comma-separated engine codes that have saved drafts; deleteData removes "code," from it,
	 * e.g. "A1,B2," minus A1 gives "B2,".
	 */
	private String engineNums;
	private Gson g;
	private List<CarSupplyAndDemandSellImgs> keepPublishImage;

	private ProgressDialog dialog;
	private HashMap<String, Uri> strMap;
	/**
	 * Overwritten with the parsed image list each time setFirstImage finds a saved list.
	 */
	List<CarSupplyAndDemandSellImgs> listImage = null;
	private setFaBuResult setFaBuResult;
	/**
	 * The payload that publishAll serializes; message 2 replaces its image list.
	 */
	private CarSupplyAndDemandSellInfoAllModel bigModel;
	/**
	 * Created without a Looper argument, so it runs on the thread that builds the adapter; the
	 * worker thread in getFirstImage posts here so that the ImageView is updated on that thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 2:
				// Rebuilds the image list from the saved drafts through PublishUtils, passing this
				// handler along, and stores it on bigModel for the next publish.
				keepPublishImage= PublishUtils.keepPublishImage(applicatin,context, engineNums, handler);
				bigModel.CarSupplyAndDemandSellImgsA = keepPublishImage;
				break;
			case 3:
				// saved draft data read in the background, show its first image
				String recoverData = msg.getData().getString("recoverData");
				String listString = msg.getData().getString("listString");
				
				int position1 = msg.getData().getInt("position1");
				ViewHolder holder = (ViewHolder) msg.getData().getSerializable("holder");
				setFirstImage(recoverData, listString, position1, holder);
				break;
			case 4:
				// arg1 carries the list index of the row to publish.
				int p = msg.arg1;
				publishAll(p);
				break;
			}
		};
	};

	/**
	 * The list is kept by reference, so rows removed by deleteData also disappear from the
	 * caller's list.
	 */
	public CaoGaoXiangAdapter(BaseApplication applicatin, Context context,
			List<CarSupplyAndDemandSellInfoModel> list1, String engineNums,
			setFaBuResult setFaBuResults) {
		this.applicatin = applicatin;
		this.list = list1;
		this.context = context;
		this.engineNums = engineNums;
		g = new Gson();
		dialog = new ProgressDialog(context);
		this.setFaBuResult = setFaBuResults;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one draft row. The delete button's tag is the position as a String, which onClick
	 * parses back, and the republish button is always hidden.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		this.position = position;
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_caogaoxiang, null);
			holder = new ViewHolder();
			holder.kuanShi = (TextView) convertView
					.findViewById(R.id.tv_caogaoxiang_kuanshi);
			holder.diDian = (TextView) convertView
					.findViewById(R.id.tv_caogaoxiang_didian);
			holder.money = (TextView) convertView
					.findViewById(R.id.tv_caogaoxiang_money);
			holder.zhiYing = (TextView) convertView
					.findViewById(R.id.tv_caogaoxiang_zhiying);
			holder.img = (ImageView) convertView
					.findViewById(R.id.img_caogaoxiang_car);
			holder.chongXinFaBu = (TextView) convertView
					.findViewById(R.id.tv_caogaoxiang_chongxinfabu);
			holder.delete = (TextView) convertView
					.findViewById(R.id.tv_caogaoxiang_delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null style leaves the text that a recycled view already shows.
		if (list.get(position).ModelStyle != null) {
			holder.kuanShi.setText(list.get(position).ModelStyle);
		}
		// Null fields print as "null"; e.g. City "X", year "2015", mileage "3" gives "X/2015/3"
		// followed by the fixed suffix.
		String info = list.get(position).City + "/"
				+ list.get(position).ProductionYear + "/"
				+ list.get(position).Mileage + "\u4e07\u516c\u91cc";
		holder.diDian.setText(info);
		Log.i("tag", list.get(position).SalePrice + "\u4e07\u5143");
		// A null or empty price leaves the money view unchanged.
		if (!TextUtils.isEmpty(list.get(position).SalePrice)) {
			holder.money.setText(list.get(position).SalePrice + "\u4e07");
		}
		holder.delete.setTag(position + "");
		holder.delete.setOnClickListener(this);
		getFirstImage(position, holder);

		holder.chongXinFaBu.setTag(position);

		holder.chongXinFaBu.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Tags the ImageView with its position and cancels any ImageLoader task still bound to this
	 * recycled view. It then shows the placeholder and reads the draft's files on a new thread, so
	 * file I/O stays off the handler's thread.
	 */
	private void getFirstImage(final int position, final ViewHolder holder) {
		final String engineNum = list.get(position).EngineCode;
		holder.img.setTag(position);
		ImageLoader.getInstance().cancelDisplayTask(holder.img);
		holder.img.setImageResource(R.drawable.not_upload);

		Thread thread = new Thread() {

			public void run() {
				try {
					// Both files are keyed by engine code plus a fixed suffix; the second holds
					// the JSON image list that setFirstImage prefers.
					String recoverData = KeepData
							.readFromFile(context, engineNum + "sendimage");
					String listString = KeepData.readFromFile(context, engineNum
							+ "CarSupplyAndDemandSellImgs");
					Message msg = new Message();
					msg.what = 3;
					Bundle bundle = new Bundle();
					bundle.putString("recoverData", recoverData);
					bundle.putString("listString", listString);
					bundle.putInt("position1", position);
					bundle.putSerializable("holder", holder);
					msg.setData(bundle);
					handler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();

	}

	/**
	 * Runs on the handler's thread with the data read in getFirstImage.
	 */
	private void setFirstImage(String recoverData, String listString,
			int position, ViewHolder holder) {
		// Drops stale results: if the view was rebound after the read began, its tag differs. E.g.
		// a read for 3 arrives when the tag is 10, so it returns without touching the image.
		if (!Integer.valueOf(position).equals(holder.img.getTag())) {
			return;
		}
		if (listString != null && listString.trim().length() != 0) {
			// saved image list: show its first entry
			Type type = new TypeToken<List<CarSupplyAndDemandSellImgs>>() {
			}.getType();
			listImage = g.fromJson(listString, type);
			// An empty saved list leaves the placeholder from getFirstImage.
			if (listImage.size() > 0) {
				CarSupplyAndDemandSellImgs carSupplyAndDemandSellImgs = listImage
						.get(0);
				if (!TextUtils.isEmpty(carSupplyAndDemandSellImgs.ImgUrl)) {
					ImageLoader imageLoader = ImageLoader.getInstance();
					ImageLoaderUtils.loadImageWithoutListner(imageLoader,
							carSupplyAndDemandSellImgs.ImgUrl, holder.img);
				} else {
					holder.img.setImageResource(R.drawable.not_upload);
				}
			}
		} else if (recoverData != null && !recoverData.trim().equals("")) {
			Map<String, Uri> strMap = CommonUtils.transStringToMap(recoverData);
			if (strMap.size() > 0) {
				Uri originalUri = strMap.get("carPhoto1");
				if (originalUri != null) {
					String path = UriUtils.getImageAbsolutePath(context,
							originalUri);
					// Turns the Uri into a file path and decodes the bytes from ImageUtils into a
					// Bitmap; a null Bitmap shows the placeholder.
					Bitmap bitMap = BitmapFactory.decodeByteArray(
							ImageUtils.decodeBitmap(path), 0,
							ImageUtils.decodeBitmap(path).length);
					if (bitMap != null) {
						holder.img.setImageBitmap(bitMap);
					} else {
						holder.img.setImageResource(R.drawable.not_upload);
					}
				}
			}
		}
	}

	/**
	 * Synchronized on the adapter so that two publish messages don't run this setup at the same
	 * time. The row object is captured before the request so it can be found again by identity
	 * when the response arrives.
	 */
	protected synchronized void publishAll(final int p) {
		HttpUtils http = new HttpUtils();
		// An index past the end gives null, and then a successful response removes nothing.
		final CarSupplyAndDemandSellInfoModel sent = list.size() > p ? list.get(p) : null;
		Gson gson = new Gson();
		String json = gson.toJson(bigModel);
		// The JSON body is wrapped by NetRequestUtils before being sent as the raw POST entity.
		String requestData = NetRequestUtils.getRequestBaseData(json, context);
		HttpEntity entity = null;
		try {
			entity = new StringEntity(requestData);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		RequestParams parmas = new RequestParams();
		parmas.setBodyEntity(entity);
		// Asynchronous POST; xUtils calls one of the two callbacks below when the request ends.
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.carlot.example:81/Api/Car/AddCarSupplyAndDemandSellInfoAllModel",
				parmas, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(applicatin, "\u53d1\u5e03\u5931\u8d25", Toast.LENGTH_SHORT).show();
						setFaBuResult.setFaBuResult(false);
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						ResponseBean.ResponseHead head = NetRequestUtils
								.getResponseHead(result);
						int statusCode = head.StatusCode;
						// When head.Result is false, a failed result is reported and the dialog is
						// dismissed.
						if (head.Result) {
							String success = NetRequestUtils
									.getResponseData(result);
							// Success here only means that the response data contains the
							// substring "true".
							if (success.contains("true")) {
								Toast.makeText(applicatin, "\u53d1\u5e03\u6210\u529f...", Toast.LENGTH_SHORT)
										.show();
								// The published row is looked up again, since rows may have been
								// removed while the request was pending.
								int idx = list.indexOf(sent);
								// If the row is gone or was never found, nothing is deleted and
								// setFaBuResult gets no call, though the dialog is still
								// dismissed.
								if (sent != null && idx >= 0) {
									String codes = sent.EngineCode;
									deleteData(codes, idx);
									setFaBuResult.setFaBuResult(true);
								}

							} else {
								setFaBuResult.setFaBuResult(false);
							}
							dialog.dismiss();
						} else {
							setFaBuResult.setFaBuResult(false);
							dialog.dismiss();
						}

					}
				});

	}

	/**
	 * Serializable so getFirstImage can put it into the message Bundle with putSerializable.
	 */
	public static class ViewHolder implements Serializable {
		public TextView kuanShi;
		public TextView diDian;
		public TextView money;
		public TextView zhiYing;
		public ImageView img;
		public TextView chongXinFaBu;
		public TextView delete;
	}

	/**
	 * Deletes the tapped row, then passes the new list size to listIsAmpyt; e.g. deleting the only
	 * row reports 0.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_caogaoxiang_delete:
			String ss = (String) v.getTag();
			int p = Integer.parseInt(ss);
			code = list.get(p).EngineCode;
			deleteData(code, p);
			int size = list.size();
			setFaBuResult.listIsAmpyt(size);
			break;
		}
	}
	/**
	 * Replaces the list reference without notifying; the caller must call notifyDataSetChanged to
	 * redraw.
	 */
	public void setList(List<CarSupplyAndDemandSellInfoModel> lists){
		this.list = lists;
	}
	/**
	 * Removes row p and redraws at once. Saved files are deleted only when the code is still in
	 * engineNums, and their deletion runs on SysGlobal's executor, not the calling thread.
	 */
	public void deleteData(final String EngineCode,int p){
		list.remove(p);
		this.notifyDataSetChanged();
		// contains is a substring test, while replace removes only occurrences followed by a
		// comma.
		if(engineNums.contains(EngineCode)){
			engineNums = engineNums.replace(EngineCode+",", "");
			Thread t = new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Drops the stored engine-number entry and each per-draft file named by the
					// code plus a suffix; the last two use the overload without a context.
					KeepData.deleteEngineNum(context, EngineCode);
					KeepData.deleteFile(context, EngineCode+"info");
					KeepData.deleteFile(context, EngineCode+"map");
					KeepData.deleteFile(context, EngineCode+"model");
					KeepData.deleteFile(EngineCode+"sendimage");
					KeepData.deleteFile(EngineCode+"CarSupplyAndDemandSellImgs");

				}
			});
			SysGlobal.execute(t);
		}
	}
	/**
	 * Host callbacks: the publish outcome, and the list size left after a delete.
	 */
	public interface setFaBuResult {
		void setFaBuResult(boolean isSuccess);
		void listIsAmpyt(int size);
	}

}
