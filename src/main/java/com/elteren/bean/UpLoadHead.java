/*
 * Pairs an Id with a FeaturesUrl string; both are public and unset until assigned.
 */
package com.elteren.bean;

public class UpLoadHead {
	public int Id;
	public String FeaturesUrl;
}
