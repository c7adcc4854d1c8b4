/*
 * Same three string fields as BeanCancle, kept as a separate type.
 */
package com.elteren.bean;

public class BeanClear {
	public String FavoriteFolderType;
	public String TypePid;
	public String UserId;
}
