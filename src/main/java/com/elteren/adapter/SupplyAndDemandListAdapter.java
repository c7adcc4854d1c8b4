/*
 * Binds a list of supply-and-demand posts to rows of the supply_item layout and wires each row's
 * buttons to chat, favourite, delete, shop and image-preview actions. getView fills a row from the
 * SupplyAndDemand at its position and re-attaches listeners that capture that position, so a
 * recycled row acts on the item it currently shows. The favourite toggle flips IsCollect and the
 * icon first, then posts to the server; the callbacks undo the flag when the server does not
 * confirm and call notifyDataSetChanged so getView redraws from the model. Deleting, and
 * un-favouriting when tag is 2, remove items from the shared list in place, and the logged-in user
 * is read from the "elteRen" preferences or SPUtils, where 0 means not logged in.
 */
package com.elteren.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.ImageActivity;
import com.elteren.LoginActivity;
import com.elteren.R;
import com.elteren.ShopActivity;
import com.elteren.bean.CRM_SupplyAndDemand_Content_PicturesModel;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.SupplyAndDemand;
import com.elteren.bean.SupplyAndDemandCollection;
import com.elteren.bean.SupplyInfo;
import com.elteren.chat.activity.ChatActivity;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
import com.elteren.view.Dialog;
import com.elteren.view.HorizontalListView;
import com.elteren.view.HorizontalScrollViewAdapter;
import com.elteren.view.MyHorizontalScrollView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Also acts as a click listener for views with id chat_iv whose tag holds a row position; getView
 * itself does not register it on any view.
 */
public class SupplyAndDemandListAdapter extends BaseAdapter implements View.OnClickListener{
	
	
	/**
	 * Backing list, possibly null; items are removed from it in place on delete and on
	 * un-favourite with tag 2, so a caller holding the same list sees the change.
	 */
	private List<SupplyAndDemand> supplyAndDemand;
	//item跳转到聊天页面
	private String logName;
	private String nickName;
	private SharedPreferences sp;
	private Context context;
	/**
	 * Re-read from the preferences on every chat or favourite click rather than cached, so a login
	 * after construction is picked up.
	 */
	private int Userid;
	public int id = 100;
	public boolean flag=true;
	/**
	 * Set by the constructor; the value 2 makes a successful un-favourite drop the item from the
	 * list.
	 */
	private int tag;
	private BitmapUtils bitmapUtils;
	HorizontalScrollViewAdapter adapter2;
	/**
	 * Shared across getView calls and reassigned on each one, so it refers to the row being bound
	 * only during that call.
	 */
	private ViewHolder holder = null;
	private ImageLoader loader;
	private HttpUtils http;
	private HlvAdapter adapter;
	private Gson gson;
	/**
	 * Request body shared by requestCollection and requestNotCollection; each call overwrites it
	 * just before sending.
	 */
	private StringEntity entity;
	/**
	 * The value "mine" switches rows to the owner's view, with a delete button instead of the shop
	 * header.
	 */
	private String className;//判断从哪个activity进入这个适配器
	/**
	 * Seeded with false for each index at construction; exposed through getMap and setMap and not
	 * resized when the list changes.
	 */
	private Map<Integer,Boolean>map = new HashMap<Integer, Boolean>();
	
	public SupplyAndDemandListAdapter(List<SupplyAndDemand> supplyAndDemand, Context context,String className,int tag){
		this.supplyAndDemand=supplyAndDemand;
		this.tag = tag;
		this.className = className;
		bitmapUtils = new BitmapUtils(context);
		this.context=context;
		// Same preferences file whose userId key the click handlers read.
		sp = context.getSharedPreferences("elteRen", Context.MODE_PRIVATE);
		
		loader = ImageLoader.getInstance();
		
		// A null list leaves the map empty.
		if(supplyAndDemand != null){
			for(int i = 0; i < supplyAndDemand.size(); i++){
				map.put(i, false);
			}
		}
		
		http = new HttpUtils();
		gson = new Gson();
	}
	
	@Override
	public int getCount() {
		
		// A null list yields 0, so getView is never asked for a row.
		return supplyAndDemand!=null?supplyAndDemand.size():0;
	}

	@Override
	public Object getItem(int position) {
		
		return supplyAndDemand!=null?supplyAndDemand.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	public class ViewHolder{
		
		public ImageView supply_head;//供求信息的头像
		public TextView supply_title;//标题
		public TextView supply_time;//时间
		public ImageView supply_type;//求购or供应
		public ImageView delete_supplyInfo;
		public TextView companyName;
		public ImageView supply_collection;//收藏按钮
		public ImageView supply_chat;//聊天按钮
		public RelativeLayout supply_shouye;
		public LinearLayout detail;
		public MyHorizontalScrollView supply_imageGv;
		//供求信息实际展示的内容
		public TextView content;
		public HorizontalListView listView;
		
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
		
			// View-holder reuse: the layout is inflated and its children looked up once, then the
			// holder is stored as the view's tag for later binds.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.supply_item, null);
				holder.supply_head = (ImageView) convertView.findViewById(R.id.supply_head);
				holder.supply_title = (TextView) convertView.findViewById(R.id.supply_title);
				holder.supply_time = (TextView) convertView.findViewById(R.id.supply_time);
				holder.supply_type = (ImageView) convertView.findViewById(R.id.supply_type);
				holder.companyName = (TextView) convertView.findViewById(R.id.companyName11);
				holder.supply_collection = (ImageView) convertView.findViewById(R.id.supply_collection);
				holder.supply_chat = (ImageView) convertView.findViewById(R.id.supply_chat);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.detail = (LinearLayout) convertView.findViewById(R.id.detail);
				holder.supply_imageGv=(MyHorizontalScrollView) convertView.findViewById(R.id.horizontal_scrollView);
				holder.delete_supplyInfo = (ImageView) convertView.findViewById(R.id.delete_supplyInfo);
				holder.supply_shouye = (RelativeLayout) convertView.findViewById(R.id.supply_shouye);
				
				holder.companyName.setTag(position);
				
				holder.listView = (HorizontalListView) convertView.findViewById(R.id.hlv);
				convertView.setTag(holder);
				
			} else {
				holder =  (ViewHolder) convertView.getTag();
			}
			
			
		
		//没有图片时隐藏图片列表，有图片时显示
			if(supplyAndDemand.get(position).Picutres.size()==0){
				holder.listView.setVisibility(View.GONE);
			}else{
				holder.listView.setVisibility(View.VISIBLE);
				// A new HlvAdapter is built on every bind, since a recycled row may have shown
				// another post's pictures.
				adapter = new HlvAdapter(supplyAndDemand.get(position).Picutres, context);
				holder.listView.setAdapter(adapter);
			}
			// In "mine" mode the shop header and company name are hidden and the delete button
			// shown; any other or null className shows the header and hides delete.
			if(className!=null&&className.equals("mine")){
				holder.supply_shouye.setVisibility(View.GONE);
				holder.delete_supplyInfo.setVisibility(View.VISIBLE);
				holder.companyName.setVisibility(View.GONE);
			}else{
				holder.supply_shouye.setVisibility(View.VISIBLE);
				holder.delete_supplyInfo.setVisibility(View.GONE);
			}
			// The position travels in the view tag and is read back in the click handler.
			holder.supply_chat.setTag(position);
			holder.supply_chat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = (Integer) v.getTag();
					// A userId of 0 in the "elteRen" preferences means no login, so the user is
					// sent to the login screen.
					Userid = sp.getInt("userId", 0);
					if (Userid == 0) {// userid为0说明没有登陆保持
						Intent intent = new Intent(context,
								LoginActivity.class);
						context.startActivity(intent);
					}else{
								
						// The poster and the current user are compared as strings: with Userid 15
						// and a poster User.ID of 15, both become "15" and the toast is shown
						// instead of opening the chat.
						logName = supplyAndDemand.get(id).User.ID+"";
						nickName = supplyAndDemand.get(id).User.NickName;
						String userName = Userid+"";									
						if(userName.equals(logName)){
							Toast.makeText(context, "不能与自己聊天",
									Toast.LENGTH_SHORT).show();
						}else{
							Intent intent = new Intent(context,ChatActivity.class);
							// 进入聊天页面需要的数据（userName,chatType,nickName 都为necessary）				
							intent.putExtra("userName", logName);
							intent.putExtra("nickName", nickName);
							intent.putExtra("chatType", 1);
							context.startActivity(intent);
						}
					}
				}
			});
	/**
	 * item赋值
	 */
	if(supplyAndDemand!=null){
		
		final SupplyAndDemand supplyDemand = supplyAndDemand.get(position);
		ImageLoaderUtils.loadImageWithoutListner(loader, supplyDemand.User.FeaturesUrl, holder.supply_head);
		holder.supply_title.setText(supplyDemand.Content.Title);
		Log.i("tag", supplyDemand.Content.PublishTimeStr);
		holder.supply_time.setText(supplyDemand.Content.PublishTimeStr);
			if(supplyDemand!=null){
				// Content.Type 0 gets the supply icon; every other value gets the purchase icon.
				if(supplyDemand.Content.Type==0){//供应
					holder.supply_type.setImageResource(R.drawable.gong_icon);
				}else{//求购
					holder.supply_type.setImageResource(R.drawable.qiu_icon);
				}
			
			}
			
			// The icon and the tag string both follow IsCollect, so a redraw after
			// notifyDataSetChanged restores the icon from the model.
			if (supplyAndDemand.get(position).IsCollect) {//收藏图标的改变
				holder.supply_collection.setImageResource(R.drawable.icon_collection_clicked);				
				holder.supply_collection.setTag("true");
			} else {
				holder.supply_collection.setImageResource(R.drawable.icon_collection);
				holder.supply_collection.setTag("false");
			}
			holder.supply_collection.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Userid = sp.getInt("userId", 0);
					if(Userid==0){
						//当未登陆情况下，不能对当前数据进行收藏或取消收藏
						Intent intent = new Intent(context,LoginActivity.class);
						context.startActivity(intent);
					}else{
					// Optimistic toggle: model and icon change before the request, and the
					// callbacks restore IsCollect if the server does not confirm. Example:
					// IsCollect false, a tap shows the clicked icon and sets true; an AddCollect
					// reply other than 100 sets it false again and the redraw shows the plain
					// icon.
					if (supplyAndDemand.get(position).IsCollect) {
						//已经收藏，现在对其进行取消收藏
						Log.i("tag", "false");
						((ImageView) v).setImageResource(R.drawable.icon_collection);						
						supplyAndDemand.get(position).IsCollect = false;
						requestNotCollection(position,v);
					} else {
						//未收藏，现在对其进行收藏
						Log.i("tag", "true");
						((ImageView) v).setImageResource(R.drawable.icon_collection_clicked);
						supplyAndDemand.get(position).IsCollect = true ;
						requestCollection(position,v);
					}
				}
				}
			});
			//为删除按钮设置监听
			setOnDeleteListener(holder, position);
			holder.content.setText(supplyAndDemand.get(position).Content.Content);
			// Enterprise may be null; the company name is cleared when it is absent.
			if(supplyDemand.Enterprise != null){
				holder.companyName.setText(supplyDemand.Enterprise.EnterpriseName);
			}else{
				holder.companyName.setText("");
			}
			// Opens the shop only when both User and Enterprise exist; otherwise the tap does
			// nothing.
			holder.companyName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (supplyAndDemand.get(position).User != null && supplyAndDemand.get(position).Enterprise != null) {
						int userId = supplyAndDemand.get(position).User.ID;
						int EnterpriseId = supplyAndDemand.get(position).Enterprise.Id;
						
						Intent intent = new Intent(context, ShopActivity.class);
						// NEW_TASK lets startActivity work when context is not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("enterpId", EnterpriseId);
						intent.putExtra("userID",userId);
						context.startActivity(intent);
						
						
					  }
					
				}
			});
			// IsChecked alone decides whether the detail section is shown.
			if (supplyDemand.IsChecked) {
		    	holder.detail.setVisibility(View.VISIBLE);
			}else{
				holder.detail.setVisibility(View.GONE);
			}
			
			// The scroll view gets a new adapter on each bind, and viewClick rebinds its item
			// listener to this post's picture list.
			adapter2 = new HorizontalScrollViewAdapter(context, supplyDemand.Picutres);
			holder.supply_imageGv.initDatas(adapter2);
			viewClick(holder,supplyAndDemand.get(position).Picutres); 
			
		   
		   
	  }
	
	
			
	
	
		
        return convertView;

}
	/**
	 * 删除供求信息
	 * @param holder
	 * @param position
	 */
	private void setOnDeleteListener(ViewHolder holder, final int position) {
		
		// The click only opens a confirmation dialog; the request is sent from setQueRenListener,
		// and cancelling does nothing.
		holder.delete_supplyInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Dialog(context, "确定删除此条记录？", new Dialog.setOnClickListener() {
					
					@Override
					public void setQueRenListener() {
						final SupplyAndDemand item = supplyAndDemand.get(position);
						RequestParams params = new RequestParams();
						SupplyInfo info = new SupplyInfo();
						// Only the content Id is sent; NetRequestUtils.getRequestBaseData wraps
						// the JSON before it becomes the POST body.
						info.ID = supplyAndDemand.get(position).Content.Id;
						String jsonInfo = gson.toJson(info);
						String requestData = NetRequestUtils.getRequestBaseData(jsonInfo,context);
						StringEntity entity = null;
						try {
							entity = new StringEntity(requestData);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
						params.setBodyEntity(entity);
						http.send(HttpRequest.HttpMethod.POST, "http://ap2.example:81/api/SupplyAndDemand/DeleteInfromation", params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								
								Toast.makeText(context, "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								
								String result = responseInfo.result;
								
								ResponseBean.ResponseHead responseHead = NetRequestUtils.getResponseHead(result);
								Log.i("tag", responseHead.toString());
								int code = responseHead.StatusCode;
								Log.i("yq", code+"");
								// Status code 100 means success; any other code is handed to
								// NetRequestUtils.judgeResponseCode.
								if(code==100){
									Log.i("tag", "succ");
									Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
									// Removes the confirmed post, wherever it now sits in the list.
									supplyAndDemand.remove(item);
									notifyDataSetChanged();
								}else{
									NetRequestUtils.judgeResponseCode(code, context);
								}
							}
						});
					}
					
					@Override
					public void setQuXiaoListener() {
						
						
					}
				}).create().show();;
				
			}
		});
		
	}

	
	/**
	 * 取消收藏
	 * @param position
	 * @param v
	 */
	protected void requestNotCollection(final int position ,final View v) {
		
		// The body pairs the post's content Id with the logged-in user Id from SPUtils, the same
		// shape requestCollection sends.
		SupplyAndDemandCollection coll = new SupplyAndDemandCollection();
		final SupplyAndDemand su = supplyAndDemand.get(position);
		int supplyId = su.Content.Id;
		coll.SupplyAndDemandID = supplyId;
		coll.UserID = SPUtils.getUserId(context);
		
		String jsonStr = gson.toJson(coll);
		String sendStr = NetRequestUtils.getRequestBaseData(jsonStr, context);
		try {
			entity=new StringEntity(sendStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		
		params.setBodyEntity(entity);
		
		http.send(HttpRequest.HttpMethod.POST, "http://ap2.example:81/api/SupplyAndDemand/DeleteCollect", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
				Toast.makeText(context, "服务器错误", Toast.LENGTH_SHORT).show();
				// Restores the flag the click cleared, and the redraw puts the clicked icon back.
				su.IsCollect = true;
				notifyDataSetChanged();
				
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				
				ResponseBean.ResponseHead responseHead = NetRequestUtils.getResponseHead(result);
				
				// The list changes only on code 100; on any other reply IsCollect is set back to true.
				if(responseHead.StatusCode==100){
					//对item进行刷新
					
					Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
					((ImageView)v).setImageResource(R.drawable.icon_collection);
				// With tag 2 the un-favourited item leaves the list, removed by object rather than
				// by index.
				if(tag == 2){
					supplyAndDemand.remove(su);
				}
					
					notifyDataSetChanged();
					// Keeps the view's tag string in step with the new state.
					v.setTag("false");
				}
				else{
					Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
					su.IsCollect = true;
					notifyDataSetChanged();
				}
			}
		});
		
	}
	/**
	 * 收藏
	 * @param position
	 * @param v
	 */
	protected void requestCollection(final int position ,final View v) {
		/**
		 * 注意：当前item的信息先解析出来item中主键的值，将主键的值作为列表的参数，去进行收藏和取消收藏
		 */
		
		SupplyAndDemandCollection coll = new SupplyAndDemandCollection();
		final SupplyAndDemand su = supplyAndDemand.get(position);
		int supplyId = su.Content.Id;
		coll.SupplyAndDemandID = supplyId;
		coll.UserID = SPUtils.getUserId(context);;
		
		String jsonStr = gson.toJson(coll);
		String sendStr = NetRequestUtils.getRequestBaseData(jsonStr, context);
		try {
			entity=new StringEntity(sendStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		
		params.setBodyEntity(entity);
		
	    http.send(HttpRequest.HttpMethod.POST, "http://ap2.example:81/api/SupplyAndDemand/AddCollect", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
				Toast.makeText(context, "服务器错误", Toast.LENGTH_SHORT).show();
				// Undoes the IsCollect true set in the click handler before the request.
				su.IsCollect = false;
				notifyDataSetChanged();
				
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			   String result = responseInfo.result;
				
				ResponseBean.ResponseHead responseHead = NetRequestUtils.getResponseHead(result);
				
				if(responseHead.StatusCode==100){
					//对item进行刷新
					
					Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
					
					// On success only a redraw is needed, since the click already set IsCollect
					// true.
					notifyDataSetChanged();
				}else{
					Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
					su.IsCollect = false;
					notifyDataSetChanged();
				}
			}
		});
		
	}
	
	/**
	 * 图片点击监听，跳到查看大图预览界面
	 * 
	 * @param holder
	 * @param Picutres 
	 */
	
	
	private void viewClick(ViewHolder holder, final List<CRM_SupplyAndDemand_Content_PicturesModel> Picutres) {
		
	// Every picture's ImgLink is collected on each tap, so the viewer receives the full set and
	// opens at the tapped pos reported by the scroll view.
	holder.supply_imageGv.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
			
			@Override
			public void onClick(View view, int pos) {
				
				ArrayList<String> listPath = new ArrayList<String>();
				for (int i = 0; i < Picutres.size(); i++) {
					
						listPath.add(Picutres.get(i).ImgLink);
					
				}
				Intent intent = new Intent(context,
						ImageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putStringArrayListExtra(
						"listPath", listPath);
				intent.putExtra("position", pos);
				context.startActivity(intent);
			}
		});
		
		
		
	}

	
	
	/**
	 * Replaces the per-position flag map; getMap returns the current map object itself, not a
	 * copy.
	 */
	public void setMap(Map<Integer, Boolean> map) {
		this.map = map;
	}

	public Map<Integer, Boolean> getMap() {
		return map;
	}
	
	/**
	 * Handles only chat_iv, whose tag must be an Integer row position; it works like the chat
	 * button in getView but takes the user Id from SPUtils and looks up the poster before the
	 * login check.
	 */
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.chat_iv:
			int chatp = (Integer) v.getTag();
			logName = supplyAndDemand.get(chatp).User.ID+"";
			nickName = supplyAndDemand.get(chatp).User.NickName;
			
			int userId = SPUtils.getUserId(context);
			
			String userName = userId+"";
			if(userId==0){//未登录
				Intent intent = new Intent(context,LoginActivity.class);
				context.startActivity(intent);
				
			}else{
				
					if(userName.equals(logName)){
						Toast.makeText(context, "不能与自己聊天", Toast.LENGTH_SHORT).show();
					}else{
						
					Intent intent = new Intent(context, ChatActivity.class);
					//进入聊天页面需要的数据（userName,chatType,nickName 都为necessary）				
					intent.putExtra("userName", logName);
					intent.putExtra("nickName", nickName);
					intent.putExtra("chatType",1);
					
					
					context.startActivity(intent);
					
				}
			}
		break;
		}
	}
	
	
}
