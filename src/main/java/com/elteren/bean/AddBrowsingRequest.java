/*
 * Browsing record ids; BrowseTime has a fixed default until set.
 */
package com.elteren.bean;

public class AddBrowsingRequest {
	public int Id;
	public int UserId;
	public int CarId;
	public String BrowseTime = "2012-12-12";
}
