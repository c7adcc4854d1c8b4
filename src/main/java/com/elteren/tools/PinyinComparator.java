/*
 * Orders SortModel items by first letter, with "@" before everything and "#" after everything, so
 * "@" < "A" < "Z" < "#"; other letters use String.compareTo.
 */
package com.elteren.tools;

import java.util.Comparator;

/*
 * 对所有的车系，车品牌名称的拼音的首字母进行比较的一个方法类
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		if (o1.getFristLetter().equals(o2.getFristLetter())) {
			return 0;
		} else if (o1.getFristLetter().equals("@")
				|| o2.getFristLetter().equals("#")) {
			return -1;
		} else if (o1.getFristLetter().equals("#")
				|| o2.getFristLetter().equals("@")) {
			return 1;
		} else {
			return o1.getFristLetter().compareTo(o2.getFristLetter());
		}
	}

}
