package com.elteren.bean;

// 给listview 用于是否显示的car 类型
public class CarTypeWithChoose {
	public String mType;
	/**
	 * Starts false, so every type begins unchosen until set.
	 */
	public boolean mIsChoosed;
	
}
