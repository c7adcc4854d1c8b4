// Stand-in for the Easemob chat manager: an in-process chat client that logs a user in and out; conversations live in memory.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

	private static final int ERROR_INVALID_USER_NAME = 101;

	private static final EMChatManager instance = new EMChatManager();

	private String currentUser;

	/** Every user's conversations, by owner and then by peer: the in-process chat server. */
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();

	private static final int ERROR_NOT_LOGGED_IN = 201;

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Logs in as userName; the password is not checked, as chat accounts are those the app's server hands out. */
	public void login(String userName, String password, EMCallBack callback) {
		if (userName == null || userName.length() == 0) {
			callback.onError(ERROR_INVALID_USER_NAME, "user name is empty");
			return;
		}
		currentUser = userName;
		callback.onSuccess();
	}

	public void logout(EMCallBack callback) {
		currentUser = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/** Conversations are kept in this process's memory, so there is nothing to load from storage. */
	public void loadAllConversations() {
	}

	private Map<String, EMConversation> conversationsOf(String owner) {
		Map<String, EMConversation> map = conversations.get(owner);
		if (map == null) {
			map = new LinkedHashMap<String, EMConversation>();
			conversations.put(owner, map);
		}
		return map;
	}

	private EMConversation conversation(String owner, String peer) {
		Map<String, EMConversation> map = conversationsOf(owner);
		EMConversation c = map.get(peer);
		if (c == null) {
			c = new EMConversation(peer);
			map.put(peer, c);
		}
		return c;
	}

	/** The logged-in user's conversation with userName, created empty on first use. */
	public EMConversation getConversation(String userName) {
		return conversation(String.valueOf(currentUser), userName);
	}

	/** The logged-in user's conversations by peer name. */
	public Map<String, EMConversation> getAllConversations() {
		return conversationsOf(String.valueOf(currentUser));
	}

	/** Sends from the logged-in user: read in the sender's conversation, unread in the receiver's. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (currentUser == null) {
			callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
			return;
		}
		message.from = currentUser;
		message.msgTime = System.currentTimeMillis();
		conversation(currentUser, message.getTo()).addMessage(message, false);
		conversation(message.getTo(), currentUser).addMessage(message, true);
		callback.onSuccess();
	}

	/** Unread messages over all of the logged-in user's conversations. */
	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation c : getAllConversations().values()) {
			count += c.getUnreadMsgCount();
		}
		return count;
	}
}
