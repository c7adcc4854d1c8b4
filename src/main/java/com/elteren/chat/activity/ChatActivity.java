/*
 * Runs a one-to-one chat screen on the chat SDK. onCreate reads the peer ID and nickname from the
 * intent and, if no chat user is current, logs in with stored credentials. It then opens the
 * conversation, clears its unread count and republishes the global count. The adapter is built
 * over the conversation's message list. A successful send refreshes it on the UI thread and
 * scrolls to the last row. Alignment and colour of each row come from comparing its sender with
 * the peer ID.
 */
package com.elteren.chat.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.elteren.R;
import com.elteren.adapter.AbsAdapter;
import com.elteren.application.BaseApplication;

/**
 * 单聊页面：与 intent 中 "userName"（对方用户 ID）的会话，标题为 "nickName"。
 * 显示全部消息，输入框发送文字；进入即把该会话的未读数清零。
 */
public class ChatActivity extends Activity implements View.OnClickListener {

	private ListView lv_Chat;
	private EditText et_Chat;
	private EMConversation conversation;
	private MessageAdapter adapter;
	private String toChatUsername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat);
		toChatUsername = getIntent().getStringExtra("userName");
		String nickName = getIntent().getStringExtra("nickName");
		((TextView) findViewById(R.id.title)).setText(nickName != null ? nickName : toChatUsername);
		findViewById(R.id.back).setOnClickListener(this);
		lv_Chat = (ListView) findViewById(R.id.lv_chat);
		et_Chat = (EditText) findViewById(R.id.et_chat);
		Button btn_Send = (Button) findViewById(R.id.btn_chat_send);
		btn_Send.setOnClickListener(this);

		EMChatManager chatManager = EMChatManager.getInstance();
		// 有的入口不先登录聊天服务器，这里用当前登录的用户登录
		if (chatManager.getCurrentUser() == null) {
			// Credentials come from the "elteRen" preferences: the numeric userId turned into a
			// string (0 when absent) and the stored Easemob password.
			SharedPreferences sp = getSharedPreferences("elteRen", MODE_PRIVATE);
			// Login runs asynchronously; the conversation is opened below without waiting for it,
			// and only success sets the global isLog flag.
			chatManager.login(sp.getInt("userId", 0) + "", sp.getString("EasemobPassword", null), new EMCallBack() {
				@Override
				public void onSuccess() {
					BaseApplication.getInstance().isLog = true;
				}

				@Override
				public void onError(int code, String message) {
				}

				@Override
				public void onProgress(int progress, String status) {
				}
			});
		}
		conversation = chatManager.getConversation(toChatUsername);
		// Clearing before reading the manager's total makes MESSEGNUM leave out the messages in
		// this conversation that were just marked read.
		conversation.resetUnreadMsgCount();
		BaseApplication.getInstance().MESSEGNUM = chatManager.getUnreadMsgsCount();
		adapter = new MessageAdapter();
		lv_Chat.setAdapter(adapter);
		// getCount() - 1 is the last row, so the chat opens at the newest message.
		lv_Chat.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_chat_send:
			String content = et_Chat.getText().toString().trim();
			// Trimmed length 0 covers both an empty box and a box holding only spaces.
			if (content.length() == 0) {
				Toast.makeText(this, "请输入消息内容", Toast.LENGTH_SHORT).show();
				return;
			}
			// The input is cleared only on success, so a failed send keeps the typed text for
			// another try.
			EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername),
					new EMCallBack() {
						// The chat library calls back on its own thread.
						@Override
						public void onSuccess() {
							runOnUiThread(new Runnable() {
								public void run() {
									et_Chat.setText("");
									adapter.notifyDataSetChanged();
									lv_Chat.setSelection(adapter.getCount() - 1);
								}
							});
						}

						@Override
						public void onError(int code, String message) {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
								}
							});
						}

						@Override
						public void onProgress(int progress, String status) {
						}
					});
			break;
		default:
			break;
		}
	}

	/** 自己发的消息靠右，对方的靠左 */
	private class MessageAdapter extends AbsAdapter<EMMessage> {

		MessageAdapter() {
			// Uses the conversation's message list as the adapter data, so conversation must be
			// opened before the adapter is created, as onCreate does.
			super(conversation.getAllMessages(), ChatActivity.this);
		}

		@Override
		protected int getViewId() {
			return R.layout.item_chat_message;
		}

		@Override
		protected void setDate(View view, EMMessage message, ViewHolder holder, int position) {
			// Any message not sent by the peer counts as mine. Outgoing rows are right-aligned on
			// light blue, and incoming rows are left-aligned on grey.
			boolean mine = !toChatUsername.equals(message.getFrom());
			((LinearLayout) view).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
			((TextView) holder.findView(view, R.id.tv_chat_time))
					.setText(DateFormat.format("MM-dd HH:mm", message.getMsgTime()));
			TextView content = (TextView) holder.findView(view, R.id.tv_chat_content);
			content.setText(message.getBody().getMessage());
			content.setBackgroundColor(mine ? 0xFFB3E5FC : 0xFFEEEEEE);
		}
	}
}
