/*
 * Three string fields: folder type, type pid and user id.
 */
package com.elteren.bean;

public class BeanCancle {
	public String FavoriteFolderType;
	public String TypePid;
	public String UserId;
}
