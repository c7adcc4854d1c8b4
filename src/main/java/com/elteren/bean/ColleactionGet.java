/*
 * Holds a single return-result string and nothing else, with no constructor of its own.
 */
package com.elteren.bean;

public class ColleactionGet {

	public String ReturnResult;
}
