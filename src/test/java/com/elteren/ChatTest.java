package com.elteren;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elteren.chat.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class ChatTest {

	/** A post's chat button → ChatActivity with its author → a sent text shows in the conversation. */
	@Test
	public void chatWithAPostsAuthor() {
		Host host = new Host();
		host.launch(MainActivity.class, null);
		SupplyTest.user(host, "作者");
		int author = Accounts.userId();
		String title = "出售大众" + author;
		SupplyTest.post(author, title, 0);
		SupplyTest.user(host, "买家");
		SupplyTest.openFromHome(host);
		SupplyTest.reloaded(host, r -> !r.isEmpty() && title.equals(r.get(0).Content.Title));
		SupplyTest.row(host, 0).findViewById(R.id.supply_chat).performClick();
		ChatActivity chat = host.current(ChatActivity.class);
		assertEquals(String.valueOf(author), chat.getIntent().getStringExtra("userName"));
		assertTrue(host.shows("作者"));
		host.type(R.id.et_chat, "车还在吗？");
		host.click(R.id.btn_chat_send);
		assertTrue(host.shows("车还在吗？"));
	}

	/** Me → my chats lists each conversation with its peer's name and last message → opens it; a receiver's unread count shows
	 *  on me after logging in and clears once the conversation is read. */
	@Test
	public void myChatsAndUnreadCount() {
		Host host = new Host();
		host.launch(MainActivity.class, null);
		String b = SupplyTest.user(host, "乙");
		int idB = Accounts.userId();
		SupplyTest.user(host, "丙");
		int idC = Accounts.userId();
		SupplyTest.user(host, "甲");
		send(host, idB, "你好乙");
		send(host, idC, "你好丙");
		host.click(R.id.main_tab_mine);
		host.click(R.id.mine_chat);
		host.current(MyChatActivity.class);
		host.waitForText("丙 | 你好丙");
		assertTrue(host.shows("乙 | 你好乙"));

		host.back();
		Accounts.login(host, b, "secret1");
		host.click(R.id.main_tab_mine);
		TextView unread = host.view(R.id.unread_msg_number);
		assertEquals("1", unread.getText().toString());
		host.click(R.id.mine_chat);
		host.current(MyChatActivity.class);
		host.clickItem(R.id.lv_my_chat, 0);
		host.current(ChatActivity.class);
		assertTrue(host.shows("你好乙"));
		host.back();
		host.back();
		host.current(MainActivity.class);
		assertEquals(View.INVISIBLE, host.view(R.id.unread_msg_number).getVisibility());
	}

	/** Chat's refusals: one's own post, an empty message. */
	@Test
	public void chatRefusals() {
		Host host = new Host();
		host.launch(MainActivity.class, null);
		SupplyTest.user(host, "自己");
		String title = "自己的车" + Accounts.userId();
		SupplyTest.post(Accounts.userId(), title, 1);
		SupplyTest.openFromHome(host);
		SupplyTest.reloaded(host, r -> !r.isEmpty() && title.equals(r.get(0).Content.Title));
		SupplyTest.row(host, 0).findViewById(R.id.supply_chat).performClick();
		host.settle();
		assertTrue(host.shows("不能与自己聊天"));
		assertTrue(host.current() instanceof SupplyAndDemandActivity);
		send(host, 1, "");
		assertTrue(host.shows("请输入消息内容"));
	}

	/** Opens the conversation with a user and sends a text. */
	private static void send(Host host, int to, String text) {
		host.launch(ChatActivity.class, new Intent().putExtra("userName", String.valueOf(to)));
		host.type(R.id.et_chat, text);
		host.click(R.id.btn_chat_send);
		if (!text.isEmpty()) host.back();
	}
}
