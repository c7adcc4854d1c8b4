/*
 * Binds a list of SeconCarDefault records to car-listing rows: text, certification badges and a
 * thumbnail, plus click handling for the seller's shop, dialing, chat and a favorite button. The
 * favorite button flips WhetherCollection at once and then posts to the server through initData,
 * and revertFavorite restores the flag if the server says no or the request fails. Chat needs a
 * stored userId. If the application is not yet logged into chat, regist logs in first and the
 * handler opens ChatActivity after success. Fields such as id, Userid, logName and nickName are
 * shared between the click handlers and these asynchronous callbacks.
 */
package com.elteren.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.elteren.LoginActivity;
import com.elteren.R;
import com.elteren.ShopActivity;
import com.elteren.application.BaseApplication;
import com.elteren.bean.Colleaction;
import com.elteren.bean.ColleactionGet;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.SeconCarDefault;
import com.elteren.chat.activity.ChatActivity;
import com.elteren.tools.HttpGetOrPost;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.NetRequestUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手车
 */

@SuppressLint("UseSparseArrays")
public class UserdCarAdpter extends BaseAdapter implements android.view.View.OnClickListener {

	/**
	 * Set by getView to the opposite of WhetherCollection of the row bound most recently, so it
	 * describes that row and not necessarily the row that is clicked.
	 */
	private boolean tag = true;
	private boolean mIsNewCar;
	private int type;
	private Context context;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private List<SeconCarDefault> lists;
	private JSONObject jsonObject = null;
	private ResponseBean.ResponseHead responseBean;
	private ColleactionGet colleactionGet;
	private Colleaction colleaction;
	private Gson gson;
	private int id;
	private int EnterpriseId;
	private int Userid;

	private SharedPreferences sp;
	/**
	 * Row position to checked state for the CheckBox; every bind overwrites the entry for its
	 * position with the record's WhetherCollection.
	 */
	private Map<Integer, Boolean> map;
	ViewHolder holder = null;
	/**
	 * When type equals this value, rows drop the company text, arrow and lower section.
	 */
	private static final int SHOPCODE = 2;

	private int index = 0;
	private BaseApplication baseApplication;
	private String logName;
	private String nickName;
	/**
	 * User id as text, used as the chat login name and compared with logName to block chatting
	 * with oneself.
	 */
	private String userName = null;

	private int newPosition;
	
	public UserdCarAdpter(Context context, List<SeconCarDefault> lists, int type, BaseApplication baseApplication, boolean isNewCar) {
		super();
		this.context = context;
		this.lists = lists;
		this.mIsNewCar = isNewCar;
		imageLoader = ImageLoader.getInstance();
		requestQueue = HttpGetOrPost.getQueue(context);
		this.type = type;
		this.baseApplication = baseApplication;
		// This preferences file supplies userId (0 when nobody is logged in) and the chat password
		// at click time.
		sp = context.getSharedPreferences("elteRen", context.MODE_PRIVATE);
		// Userid still holds its default 0 here, so userName starts as "0" until the chat click
		// reloads it from preferences.
		userName = Userid + "";
		Log.i("devlog", userName + "登陆的用户");
		map = new HashMap<Integer, Boolean>();
		// Seeds only the positions that exist now; a position added later gets its entry on its
		// first bind, before setChecked reads it.
		for (int i = 0; i < lists.size(); i++) {// 开始的时候,所有checkbox都是未选中.
			map.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		index = position;

		// Recycled rows reuse their cached holder, so every field below must be set on each bind
		// or it keeps the previous row's value.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_userdcar_item, null);
			holder = new ViewHolder();
			bindViews(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mUserdCar_tv.setText(lists.get(position).getModelStyle());
		// For example, a mileage of 3.5 is shown as "3.5万公里" after the city and card time, with
		// slashes between them.
		holder.mCityName_tv.setText(lists.get(position).getCity() + "/" + lists.get(position).getCardTimeA() + "/"
				+ lists.get(position).getMileage() + "万公里");
		holder.mPrice_tv.setText(lists.get(position).getSalePrice() + "万");
		holder.mData_tv.setText(lists.get(position).getReleaseTimeA() + "");

		// Only these three literal values change the badges; any other value leaves them as the
		// recycled row last had them.
		if (lists.get(position).Authentication.equals("个人认证")) {
			holder.WhetherDirect_iv.setVisibility(View.VISIBLE);
			holder.WhetherDirect_iv_qiye.setVisibility(View.GONE);
		} else if (lists.get(position).Authentication.equals("企业认证")) {
			holder.WhetherDirect_iv.setVisibility(View.GONE);
			holder.WhetherDirect_iv_qiye.setVisibility(View.VISIBLE);
			holder.WhetherDirect_iv_qiye.setBackgroundResource(R.drawable.qualification_qiye);

		} else if (lists.get(position).Authentication.equals("未认证")) {
			holder.WhetherDirect_iv.setVisibility(View.GONE);
			holder.WhetherDirect_iv_qiye.setVisibility(View.GONE);
		}

		// Visibility is changed only in this branch. Because type is fixed at construction, every
		// row of one adapter takes the same branch.
		if (type == SHOPCODE) {
			holder.mComapany_tv.setVisibility(View.INVISIBLE);
			holder.imageView_arrow.setVisibility(View.INVISIBLE); // 右侧的圆角按钮图片不再显示
			holder.userdcar_below_rl.setVisibility(View.GONE);
			holder.view2.setVisibility(View.GONE);
		} else {
			holder.mComapany_tv.setText(lists.get(position).getEnterprise());
		}

		String imagUrl = lists.get(position).getThumbnailUrl();

		// The position is stored on the view because the shared listener (this) has no other way
		// to know which recycled row was clicked.
		holder.mComapany_tv.setTag(position);
		holder.mComapany_tv.setOnClickListener(this);

		holder.mChat_iv.setTag(position);
		holder.mChat_iv.setOnClickListener(this);

		ImageLoaderUtils.loadImageWithoutListner(imageLoader, imagUrl, holder.mTileCar_iv);

		// The record's WhetherCollection drives the icon, map and tag.
		if (lists.get(position).WhetherCollection) {
			holder.pic.setImageResource(R.drawable.icon_collection_clicked);
			tag = false;
			map.put(position, true);
		} else {
			holder.pic.setImageResource(R.drawable.icon_collection);
			tag = true;
			map.put(position, false);
		}

		holder.pic.setTag(position);
		holder.pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The position is read from the tag when the click happens, not captured, so a
				// recycled button acts on the row it currently shows.
				int p = (Integer) v.getTag();
				Userid = sp.getInt("userId", 0);
				// A userId of 0 means no login, so the user is sent to the login screen and
				// nothing changes.
				if (Userid == 0) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					// The flag is changed before the server answers. The last argument to initData
					// (0 for removal, 1 for add) tells revertFavorite which value to restore on
					// failure.
					if (lists.get(p).WhetherCollection) {
						lists.get(p).WhetherCollection = false;
						id = lists.get(p).getID();
						EnterpriseId = lists.get(p).getEnterpriseId();
						initData(1, id, Userid, "http://api.example:81/Api/FavoriteFolder/RemoveFavoriteFolder/", p, 0);
					} else {
						
						id = lists.get(p).getID();
						EnterpriseId = lists.get(p).getEnterpriseId();
						initData(1, id, Userid, "http://api.example:81/Api/FavoriteFolder/AddFavoriteFolder/", p, 1);
						lists.get(p).WhetherCollection = true;
					}
					// Redraws right away so the icon reflects the new flag before the request
					// finishes.
					notifyDataSetChanged();
				}
			}
		});

		holder.mCollection_iv.setTag(position);
		holder.callphone_ib.setTag(position);
		holder.callphone_ib.setOnClickListener(this);

		holder.mCollection_iv.setOnClickListener(this);
		// map.get cannot return null here because the entry for this position was put just above.
		holder.mCollection_iv.setChecked(map.get(position));

		// Runs after all other binding, so it overrides the certification badges and city text set
		// earlier.
		if (mIsNewCar) {
			setNewCarView(holder);
		}

		return convertView;
	}

	/**
	 * 旧车变成新车的样式
	 * 
	 * @param holder
	 */
	private void setNewCarView(ViewHolder holder) {
		// Hides the lower section, the city line and both certification badges.
		holder.userdcar_below_rl.setVisibility(View.GONE);
		holder.mCityName_tv.setVisibility(View.INVISIBLE);
		holder.WhetherDirect_iv.setVisibility(View.GONE);
		holder.WhetherDirect_iv_qiye.setVisibility(View.GONE);
	}


	/**
	 * Looks up each child view once per inflated row so later binds skip findViewById.
	 */
	private void bindViews(ViewHolder holder, View v) {
		holder.mTileCar_iv = (ImageView) v.findViewById(R.id.tileCar_iv);
		holder.mUserdCar_tv = (TextView) v.findViewById(R.id.userdCar_tv);
		holder.mCityName_tv = (TextView) v.findViewById(R.id.cityName_tv);
		holder.mPrice_tv = (TextView) v.findViewById(R.id.price_tv);
		holder.mData_tv = (TextView) v.findViewById(R.id.data_tv);
		holder.mComapany_tv = (TextView) v.findViewById(R.id.comapany_tv);
		holder.mCollection_iv = (CheckBox) v.findViewById(R.id.collection_cb);
		holder.mChat_iv = (ImageButton) v.findViewById(R.id.chat_iv);
		holder.mLine = (ImageView) v.findViewById(R.id.line);

		holder.imageView_arrow = (ImageView) v.findViewById(R.id.imageView_arrow);
		holder.pic = (ImageButton) v.findViewById(R.id.iv_pic);

		holder.WhetherDirect_iv = (ImageView) v.findViewById(R.id.WhetherDirect_iv);
		holder.WhetherDirect_iv_qiye = (ImageView) v.findViewById(R.id.WhetherDirect_iv_qiye);

		holder.callphone_ib = (ImageButton) v.findViewById(R.id.callphone_ib);

		holder.userdcar_below_rl = (RelativeLayout) v.findViewById(R.id.userdcar_below_rl);
		holder.view2 = v.findViewById(R.id.view2);

	}

	public interface CallBack {
		public void getData(ImageView view, int position);
	}

	/**
	 * Serializes Colleaction(operation, id, userid) with Gson and wraps it with
	 * NetRequestUtils.getRequestBaseData. The result is parsed into a JSONObject and POSTed
	 * through the shared Volley queue. On success the response head's Result must be true and the
	 * data's ReturnResult must be the string "true"; then a toast names the action by tag. Any
	 * other outcome calls revertFavorite with tag.
	 */
	public void initData(int operation, int id, int userid, String url, final int position, final int tag) {
		gson = new Gson();
		colleaction = new Colleaction(operation, id, userid);
		String json = gson.toJson(colleaction);
		String RequestBaseData = NetRequestUtils.getRequestBaseData(json, context);

		try {
			jsonObject = new JSONObject(RequestBaseData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Volley delivers this listener on the main thread, so toasts and
						// notifyDataSetChanged can run directly.
						responseBean = NetRequestUtils.getResponseHead(response.toString());
						if (responseBean.Result) {
							String requestData = NetRequestUtils.getResponseData(response.toString());
							colleactionGet = gson.fromJson(requestData, ColleactionGet.class);
							// ReturnResult is compared as a string, so only the exact text "true"
							// counts as success.
							if (colleactionGet.ReturnResult.equals("true")) {
								if (tag == 0) {
									Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
								} else if (tag == 1) {
									Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
								}
							} else {
								revertFavorite(position, tag);
							}
						} else {
							revertFavorite(position, tag);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(context, "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
						revertFavorite(position, tag);
					}
				});

		requestQueue.add(objectRequest);
	}

	/**
	 * op 0 was a removal, so the flag goes back to true; op 1 was an add, so it goes back to
	 * false. For example, a failed add gives (1 == 0) = false. Other op values leave the list
	 * untouched.
	 */
	private void revertFavorite(int position, int op) {
		if (op == 0 || op == 1) {
			lists.get(position).WhetherCollection = (op == 0);
			notifyDataSetChanged();
		}
	}

	/**
	 * Shared listener for the company text, the checkbox, the phone button and the chat button;
	 * the row position comes from each view's tag.
	 */
	@Override
	public void onClick(View v) {
		int p = 0;
		int tranceuserId = 0;
		int transeEnterpriseId = 0;
		switch (v.getId()) {
		// Opens the seller's shop, passing the enterprise id, user id and phone as extras.
		case R.id.comapany_tv:
			p = (Integer) v.getTag();
			tranceuserId = lists.get(p).getUserId();
			transeEnterpriseId = lists.get(p).getEnterpriseId();
			String trancePhone = lists.get(p).getPhone();

			Intent intent = new Intent(context, ShopActivity.class);
			intent.putExtra("enterpId", transeEnterpriseId);
			intent.putExtra("userID", tranceuserId);
			intent.putExtra("trancePhone", trancePhone);
			context.startActivity(intent);
			break;

		// Checks for a login and then only records the clicked row's ID and EnterpriseId in
		// fields.
		case R.id.collection_cb:
			Userid = sp.getInt("userId", 0);
			p = (Integer) v.getTag();
			Log.i("devlog", "我收藏的哪一个" + p);
			if (Userid == 0) {
				Intent intent1 = new Intent(context, LoginActivity.class);
				context.startActivity(intent1);
			} else {
				if (tag) {
					id = lists.get(p).getID();
					EnterpriseId = lists.get(p).getEnterpriseId();

				} else if (!tag) {
					id = lists.get(p).getID();
					EnterpriseId = lists.get(p).getEnterpriseId();
				}
			}
			break;

		case R.id.callphone_ib:
			int phonetp = (Integer) v.getTag();
			// ACTION_DIAL opens the dialer with the number filled in without placing the call.
			// FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
			String phoneNum = "tel:" + lists.get(phonetp).Phone;
			Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNum));
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);

			break;

		case R.id.chat_iv:
			// The seller's user id and nickname are kept in fields so the handler can still open
			// the chat after an asynchronous login.
			int chatp = (Integer) v.getTag();
			logName = lists.get(chatp).getUserId() + "";
			nickName = lists.get(chatp).getNickName();

			// Reloaded from preferences at click time so userName matches the current login and
			// not the value set in the constructor.
			Userid = sp.getInt("userId", 0);
			userName = Userid + "";
			String pass = sp.getString("EasemobPassword", null);
			if (Userid == 0) {
				Intent intent1 = new Intent(context, LoginActivity.class);
				context.startActivity(intent1);
			} else {
				// Without a chat session, regist logs in first and the handler opens the chat
				// after success; otherwise the chat opens directly.
				if (!baseApplication.isLog) {
					regist(userName, pass);
				} else {
					if (Userid == 0) {
						Intent intent1 = new Intent(context, LoginActivity.class);
						context.startActivity(intent1);
					} else {
						// Chat names are user ids as text, so equal strings mean the seller is the
						// current user.
						if (userName.equals(logName)) {
							Toast.makeText(context, "不能与自己聊天", Toast.LENGTH_SHORT).show();
						} else {
							Intent intent3 = new Intent(context, ChatActivity.class);
							intent3.putExtra("userName", logName);
							intent3.putExtra("nickName", nickName);
							intent3.putExtra("chatType", 1);
							context.startActivity(intent3);
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * 环信的登陆
	 * 
	 * @param uname
	 * @param upwd
	 */
	public void regist(String uname, String upwd) {
		// The callback arrives off the UI thread, so the work is posted back with runOnUiThread.
		// This needs context to be an Activity. On error a message is shown and no chat opens.
		EMChatManager.getInstance().login(uname, upwd, new EMCallBack() {
			@Override
			public void onSuccess() {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						baseApplication.isLog = true;
						Message msg = new Message();
						msg.what = 1;
						handler.sendEmptyMessage(1);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, "聊天登录失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the adapter. Message 1
	 * comes from a successful chat login and repeats the self-chat check before opening
	 * ChatActivity with the logName and nickName stored at click time.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (tag) {
				tag = false;
			} else {
				tag = true;
			}
			switch (msg.what) {
			case 1:
				if (userName.equals(logName)) {
					Toast.makeText(context, "不能与自己聊天", Toast.LENGTH_SHORT).show();
					break;
				}
				Intent intent2 = new Intent(context, ChatActivity.class);
				intent2.putExtra("userName", logName);
				intent2.putExtra("nickName", nickName);
				intent2.putExtra("chatType", 1);
				context.startActivity(intent2);

				break;
			}
		}
	};

	/**
	 * Filled once by bindViews and stored as the row view's tag, so rebinds reuse these
	 * references.
	 */
	class ViewHolder {
		private ImageView mTileCar_iv;
		private TextView mUserdCar_tv;
		private TextView mCityName_tv;
		private TextView mUserdCar_Ttv;
		private TextView mPrice_tv;
		private TextView mData_tv;

		private TextView mUserdCar_dangtv;
		private TextView mKuanxing_tv;
		private TextView mKilo_tv;
		private TextView mYear_tv;
		private TextView mComapany_tv;

		private CheckBox mCollection_iv;
		private ImageButton mChat_iv;
		private ImageView mLine;
		private ImageView imageView_arrow;
		private ImageButton pic;// 收藏
		// 是否个人认证
		private ImageView WhetherDirect_iv;
		private ImageView WhetherDirect_iv_qiye;
		private ImageButton callphone_ib;
		private RelativeLayout userdcar_below_rl;
		private View view2;
	}

}
