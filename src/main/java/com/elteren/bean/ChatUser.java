/*
 * Wraps a list of user ids and stores the caller's list reference unchanged.
 */
package com.elteren.bean;

import java.util.List;

public class ChatUser {
	public List<Integer> UserIds;

	public ChatUser(List<Integer> userIds) {
		super();
		UserIds = userIds;
	}
	

	

}
