package com.elteren.tools;

import com.elteren.bean.SortModelNum2;

import java.util.Comparator;

/*
 * 按城市拼音首字母排序，"#"（热门城市）排最前，其余按字母
 */
public class PinyinComparatorNum2 implements Comparator<SortModelNum2> {

	@Override
	public int compare(SortModelNum2 o1, SortModelNum2 o2) {
		String l1 = o1.getSortLetters(), l2 = o2.getSortLetters();
		// Equal letters compare equal, so the order stays consistent for the sort.
		if (l1.equals(l2)) {
			return 0;
		} else if (l1.equals("#")) {
			return -1;
		} else if (l2.equals("#")) {
			return 1;
		} else {
			return l1.compareTo(l2);
		}
	}

}
