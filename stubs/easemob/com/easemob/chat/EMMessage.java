// Stand-in for the Easemob message: one text message between two chat users, stamped when it is sent.
package com.easemob.chat;

public class EMMessage {

	private final String to;
	private final TextMessageBody body;
	String from;
	long msgTime;

	private EMMessage(String content, String to) {
		this.to = to;
		this.body = new TextMessageBody(content);
	}

	/** A text message to the user named to; the sender and time are set by EMChatManager.sendMessage. */
	public static EMMessage createTxtSendMessage(String content, String to) {
		return new EMMessage(content, to);
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public TextMessageBody getBody() {
		return body;
	}
}
