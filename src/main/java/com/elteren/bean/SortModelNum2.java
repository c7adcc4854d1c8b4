/*
 * Plain bean. SortAdapterNum2 reads the first character of sortLetters to group rows and reads
 * choosed to show the check mark, so sortLetters must be non-empty before binding.
 */
package com.elteren.bean;

/**
 * 城市列表的一行：城市名、所在分组字母（"#" 为热门城市）、是否为当前选中的城市。
 */
public class SortModelNum2 {

	private String name;
	private String sortLetters;
	private boolean choosed;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}
}
