/*
 * Lists the user's chat conversations that have at least one message, newest first, and rebuilds
 * the list from the chat SDK on every resume. After each rebuild it asks the server for profiles
 * of partners whose user names parse as integers. It caches those profiles by ID string in users
 * and redraws, so rows show a nickname and avatar instead of the raw name. Tapping a row opens the
 * chat screen with the user name and the best nickname known so far.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.elteren.adapter.AbsAdapter;
import com.elteren.application.BaseApplication;
import com.elteren.bean.ChatUser;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.UserInfoDetail;
import com.elteren.chat.activity.ChatActivity;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.UrlConstant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 我的聊天：当前用户的会话列表（新消息在前），每条显示对方、最后一条消息和未读数；
 * 对方的昵称和头像按用户 ID 从 GetUserInfoList 获取，点击进入 ChatActivity。
 */
public class MyChatActivity extends Activity {

	private ListView lv_MyChat;
	private TextView tv_Empty;
	/**
	 * The adapter holds this same instance, so it is always cleared and refilled in place, never
	 * reassigned.
	 */
	private List<EMConversation> list = new ArrayList<EMConversation>();
	/**
	 * Keyed by the profile ID as a string, which matches a numeric conversation user name. For
	 * example, ID 1024 is stored under "1024".
	 */
	private Map<String, UserInfoDetail> users = new HashMap<String, UserInfoDetail>();
	private ConversationAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_chat);
		((TextView) findViewById(R.id.title)).setText("我的聊天");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_Empty = (TextView) findViewById(R.id.tv_my_chat_empty);
		lv_MyChat = (ListView) findViewById(R.id.lv_my_chat);
		adapter = new ConversationAdapter();
		lv_MyChat.setAdapter(adapter);
		lv_MyChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes list directly because the adapter shows that same list
				// in the same order.
				String userName = list.get(position).getUserName();
				Intent intent = new Intent(MyChatActivity.this, ChatActivity.class);
				intent.putExtra("userName", userName);
				intent.putExtra("nickName", nickName(userName));
				intent.putExtra("chatType", 1);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume, so conversations that changed while another screen was on top
		// are picked up.
		list.clear();
		for (EMConversation c : EMChatManager.getInstance().getAllConversations().values()) {
			// Conversations without a last message are left out, because both the comparator and
			// the row binding call getLastMessage() and use its result without a check.
			if (c.getLastMessage() != null) {
				list.add(c);
			}
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				// The arguments are swapped (b before a) so the newest message sorts first.
				// Long.compare avoids the overflow that subtracting the times could cause.
				return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
			}
		});
		// Stores the SDK's total unread count in the application, where MainActivity reads it for
		// the third tab when it resumes.
		BaseApplication.getInstance().MESSEGNUM = EMChatManager.getInstance().getUnreadMsgsCount();
		tv_Empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
		// The list is shown first with raw user names, and rows update when the profile response
		// arrives.
		getUserInfoList();
	}

	private String nickName(String userName) {
		UserInfoDetail user = users.get(userName);
		// Falls back to the user name when no profile is cached yet or the profile's nickname is
		// null.
		return user != null && user.NickName != null ? user.NickName : userName;
	}

	/** 按会话对方的用户 ID 取昵称和头像 */
	private void getUserInfoList() {
		List<Integer> ids = new ArrayList<Integer>();
		for (EMConversation c : list) {
			try {
				// Only numeric user names become request IDs. For example, "1024" becomes 1024.
				ids.add(Integer.valueOf(c.getUserName()));
			} catch (NumberFormatException e) {
				// 不是本应用的用户 ID，只显示聊天用户名
			}
		}
		// No request is sent when no name is numeric, which includes an empty conversation list.
		if (ids.isEmpty()) {
			return;
		}
		RequestParams params = new RequestParams();
		// The ID list is wrapped in ChatUser, turned into JSON by Gson, and passed through
		// getRequestBaseData. The result is sent as a UTF-8 string body.
		params.setBodyEntity(new StringEntity(NetRequestUtils.getRequestBaseData(
				new Gson().toJson(new ChatUser(ids)), this), "UTF-8"));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, UrlConstant.CHAT, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ResponseBean.ResponseHead head = NetRequestUtils.getResponseHead(responseInfo.result);
				String data = NetRequestUtils.getResponseData(responseInfo.result);
				// The cache and rows change only when the head reports success and data is
				// present. Otherwise the names already shown stay.
				if (head != null && head.Result && data != null) {
					List<UserInfoDetail> infos = new Gson().fromJson(data,
							new TypeToken<List<UserInfoDetail>>() {}.getType());
					for (UserInfoDetail info : infos) {
						// Entries are added or replaced but never removed, so profiles from
						// earlier requests stay cached across resumes.
						users.put(String.valueOf(info.ID), info);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private class ConversationAdapter extends AbsAdapter<EMConversation> {

		ConversationAdapter() {
			// Handing over the activity's own list means that refilling it and calling
			// notifyDataSetChanged is enough to redraw.
			super(list, MyChatActivity.this);
		}

		@Override
		protected int getViewId() {
			return R.layout.item_my_chat;
		}

		@Override
		protected void setDate(View view, EMConversation c, ViewHolder holder, int position) {
			UserInfoDetail user = users.get(c.getUserName());
			// Without a cached profile, null is passed as the avatar URL.
			ImageLoaderUtils.loadImageWithoutListner(ImageLoader.getInstance(), user != null ? user.FeaturesUrl : null,
					(ImageView) holder.findView(view, R.id.iv_my_chat_head));
			((TextView) holder.findView(view, R.id.tv_my_chat_name)).setText(nickName(c.getUserName()));
			((TextView) holder.findView(view, R.id.tv_my_chat_message))
					.setText(c.getLastMessage().getBody().getMessage());
			((TextView) holder.findView(view, R.id.tv_my_chat_time))
					.setText(DateFormat.format("MM-dd HH:mm", c.getLastMessage().getMsgTime()));
			TextView unread = (TextView) holder.findView(view, R.id.tv_my_chat_unread);
			unread.setText(String.valueOf(c.getUnreadMsgCount()));
			// The badge is hidden when the conversation has no unread messages.
			unread.setVisibility(c.getUnreadMsgCount() > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
