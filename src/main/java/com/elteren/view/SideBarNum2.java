/*
 * Index bar that puts a "★" row before SideBar's letters by replacing the array with a copy one
 * entry longer; drawing and touch handling read the new array.
 */
package com.elteren.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 城市选择的字母索引栏：在 A-Z、# 前多一个 "★"（回到列表顶部）。
 */
public class SideBarNum2 extends SideBar {

	public SideBarNum2(Context context) {
		this(context, null);
	}

	public SideBarNum2(Context context, AttributeSet attrs) {
		super(context, attrs);
		String[] all = new String[letters.length + 1];
		all[0] = "★";
		System.arraycopy(letters, 0, all, 1, letters.length);
		letters = all;
	}
}
