/*
 * Binds a list of records to rows that show price, city, mileage, company and a certification
 * badge, with buttons to phone or chat with the record's user and to toggle a favorite. The
 * favorite toggle is optimistic: a click flips the model's WhetherCollection flag and icon at
 * once, then one of the two request methods posts to the server and puts the flag back if the call
 * fails or returns a status other than 100. The adapter keeps the caller's list object itself, so
 * a removal here also changes that list. When the list becomes empty, this is announced on the
 * default EventBus.
 */
package com.elteren.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.LoginActivity;
import com.elteren.R;
import com.elteren.bean.AnyEventType;
import com.elteren.bean.AppBrowseHistoryModelA;
import com.elteren.bean.Colleaction;
import com.elteren.bean.ResponseBean;
import com.elteren.chat.activity.ChatActivity;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class BrowsingAdapter extends BaseAdapter {
	private List<AppBrowseHistoryModelA> data;

	private String logName;//聊天对象用户名
	private String nickName;//聊天对象昵称
	private Context context;
	private Gson gson=new Gson();
	private HttpUtils http=new HttpUtils();
	private ImageLoader loader;
	private SharedPreferences sp;
	/**
	 * Checked after a successful unfavorite: for any tag other than liulan, the record is also
	 * taken out of the list.
	 */
	private String tag;
	
	public BrowsingAdapter(String tag,List<AppBrowseHistoryModelA> data,Context context) {
		this.data = data;
		this.context = context;
		loader = ImageLoader.getInstance();
		this.tag=tag;
		// The chat button reads the userId stored in these preferences, and a value of 0 there
		// means no user is logged in.
		sp=context.getSharedPreferences("elteRen", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (data != null) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.browsing_item,
						null);
				holder.browsing_city = (TextView) convertView
						.findViewById(R.id.browsing_city);
				holder.browsing_data = (TextView) convertView
						.findViewById(R.id.browsing_data);
				holder.saleprice = (TextView) convertView
						.findViewById(R.id.saleprice);
				holder.browsingtime = (TextView) convertView
						.findViewById(R.id.browsingtime);
				holder.browsing_head = (ImageView) convertView
						.findViewById(R.id.browsing_head);
				holder.isDirect = (ImageView) convertView
						.findViewById(R.id.isDirect);
				holder.browsing_collection = (ImageView) convertView
						.findViewById(R.id.browsing_collection);
				holder.companyName = (TextView) convertView
						.findViewById(R.id.companyName);
				holder.chat = (ImageView) convertView
						.findViewById(R.id.supply_chat);
				holder.phone = (ImageView) convertView.findViewById(R.id.iv_collection_phone);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final AppBrowseHistoryModelA dataModel = data.get(position);
			// Each of three Authentication labels picks a badge drawable; any other label sets no
			// image here.
			if (dataModel.Authentication.equals("未认证")) {
				holder.isDirect.setImageResource(R.drawable.qualification_no);
			}else if (dataModel.Authentication.equals("个人认证")) {
				holder.isDirect.setImageResource(R.drawable.qualification_geren);
			}else if (dataModel.Authentication.equals("企业认证")) {
				holder.isDirect.setImageResource(R.drawable.qualification_qiye);
			}
			String bData=dataModel.ModelStyle;
			holder.browsing_data.setText(bData);			
			ImageLoaderUtils.loadImageWithoutListner(loader, dataModel.ThumbnailUrl,holder.browsing_head);
			// Joins city, CardTimeA and mileage with slashes and appends the unit 万公里 to the
			// mileage, so a Mileage of 3.5 makes the text end in /3.5万公里.
			String citys=dataModel.City+"/"+dataModel.CardTimeA+"/"+dataModel.Mileage+"万公里";
			holder.browsing_city.setText(citys);
			holder.browsingtime.setText(dataModel.BrowseTime);
			holder.saleprice.setText(dataModel.SalePrice+"万");
			holder.companyName.setText(dataModel.Enterprise);

			// The same button is rebound to other rows, so the position goes in the view tag and
			// the listener reads it back at click time to find the current record.
			holder.phone.setTag(position);
			holder.phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					int p = (Integer) arg0.getTag();

					String pn = data.get(p).Phone;
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// Android allows only when the app holds the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:"+pn));
					context.startActivity(intent);
				}
			});

			holder.chat.setTag( position);
			holder.chat.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					int Userid= sp.getInt("userId",0);//获取登录用户的ID
					// Both ids are compared as strings, so a stored userId of 42 and a record
					// UserId of 42 both become "42" and match.
					String userName=Userid+"";
					int  chatp = (Integer) arg0.getTag();
					logName=data.get(chatp).UserId+"";//对方的UserId
					nickName=data.get(chatp).NickName;
					//判断用户是否登录，未登录需要登录，已登录才能聊天发起聊天，
					// 判断点击的用户ID是否为自身的用户ID，
					// 自身则不能聊天，并Toast提醒。如果不是，进入聊天界面。

					if (Userid==0){//未登录

						Intent intent1=new Intent(context,LoginActivity.class);
						context.startActivity(intent1);
					} else if(userName.equals(logName)){//自身ID

						Toast.makeText(context, "不能与自己聊天", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent2=new Intent(context,ChatActivity.class);
						intent2.putExtra("userName",logName);
						intent2.putExtra("nickName",nickName);
						intent2.putExtra("chatType",1);
						context.startActivity(intent2);
					}

				}
			});
			// The icon follows the model flag on every bind; the "true"/"false" view tag is set
			// with it, but the click handler reads only the model flag.
			if (dataModel.WhetherCollection) {
				holder.browsing_collection.setImageResource(R.drawable.icon_collection_clicked);
				holder.browsing_collection.setTag("true");
			}else {
				holder.browsing_collection.setImageResource(R.drawable.icon_collection);
				holder.browsing_collection.setTag("false");
			}
			final ViewHolder holder1 = holder;
			holder.browsing_collection.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Flag and icon change before the request returns; the request callbacks
					// restore the old flag on failure and call notifyDataSetChanged to redraw.
					if (dataModel.WhetherCollection) {
						holder1.browsing_collection.setImageResource(R.drawable.icon_collection);
						dataModel.WhetherCollection = false;
						requestNotCollection(dataModel);
					}else {
						holder1.browsing_collection.setImageResource(R.drawable.icon_collection_clicked);
						dataModel.WhetherCollection = true;
						requestCollection(dataModel);
					}
					// Rebinding redraws every visible row from the model flags, so each icon
					// matches its WhetherCollection value.
					notifyDataSetChanged();
				}
			});
			
		}
		return convertView;
	}
	
	class ViewHolder {

		public ImageView phone;
		public ImageView chat;

		public TextView browsing_data;
		public TextView browsing_city;
		public TextView saleprice;
		public TextView browsingtime;
		public TextView companyName;
		public ImageView browsing_head;
		public ImageView isDirect;
		public ImageView browsing_collection;

	}

	/**
	 * 请求取消收藏接口
	 * @param model
	 */
	protected void requestNotCollection(final AppBrowseHistoryModelA model) {
	// 创建请求参数对象
		Colleaction co =new Colleaction(1, model.ID, SPUtils.getUserId(context));
		String json=gson.toJson(co);

		// 获取请求参数
		String jsonData = NetRequestUtils.getRequestBaseData(json, context);
		StringEntity s = null;
		try {
			s = new StringEntity(jsonData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams rp = new RequestParams();
		rp.setBodyEntity(s);
		String url = "http://api.example:81/Api/FavoriteFolder/RemoveFavoriteFolder/";
		http.send(HttpRequest.HttpMethod.POST, url,
				rp, new RequestCallBack<String>() {


					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(context, "服务器错误", Toast.LENGTH_SHORT).show();
						// Restores the flag the click cleared, because the server did not confirm
						// the removal.
						model.WhetherCollection = true;
						notifyDataSetChanged();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						ResponseBean.ResponseHead fromJson = NetRequestUtils.getResponseHead(result);
						// Only StatusCode 100 counts as success; any other code is handled like a
						// failure and the flag is restored.
						if(fromJson.StatusCode==100){
							Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
							if(!tag.equals("liulan")){
								// Removes the model from the list object given to the constructor,
								// so the caller's list shrinks too; once the last record is gone,
								// an AnyEventType carrying secondCarNo is posted on the default
								// EventBus.
								data.remove(model);
								if(data.size()==0){
									EventBus.getDefault().post(new AnyEventType("secondCarNo"));
								}
							}
							notifyDataSetChanged();
						}else{
							Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
							model.WhetherCollection = true;
							notifyDataSetChanged();
						}
					}

				});



	}
	/**
	 * 请求收藏接口
	 * @param sm
	 */
	protected void requestCollection(final AppBrowseHistoryModelA sm) {
		// 创建请求参数对象
		Colleaction co =new Colleaction(1, sm.ID, SPUtils.getUserId(context));
		// On success nothing in the list changes, because the click has already set the flag and
		// icon.
		String json=gson.toJson(co);

		// 获取请求参数
		String jsonData = NetRequestUtils.getRequestBaseData(json, context);
		StringEntity s = null;
		try {
			s = new StringEntity(jsonData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams rp = new RequestParams();
		rp.setBodyEntity(s);
		String url = "http://api.example:81/Api/FavoriteFolder/AddFavoriteFolder/";
		http.send(HttpRequest.HttpMethod.POST, url,
				rp, new RequestCallBack<String>() {


					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(context, "服务器错误", Toast.LENGTH_SHORT).show();
						// Clears the flag the click set, so the next bind shows the record as not
						// favorited.
						sm.WhetherCollection = false;
						notifyDataSetChanged();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						ResponseBean.ResponseHead fromJson = NetRequestUtils.getResponseHead(result);
						if(fromJson.StatusCode==100){
							Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();

						}else{
							Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
							sm.WhetherCollection = false;
							notifyDataSetChanged();
						}
					}

				});



	}
}
