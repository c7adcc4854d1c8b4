/*
 * Gives shared access through getInstance to one eagerly created CharacterParser with the same
 * settings.
 */
package com.elteren.tools;

/**
 * 城市选择用的汉字转拼音类（单例）。
 */
public class CharacterParserNum2 extends CharacterParser {

	private static final CharacterParserNum2 characterParser = new CharacterParserNum2();

	public static CharacterParserNum2 getInstance() {
		return characterParser;
	}
}
