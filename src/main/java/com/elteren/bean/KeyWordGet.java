/*
 * Holds one keyword string and has no methods.
 */
package com.elteren.bean;

public class KeyWordGet {
	
	public String KeyWord;

}
