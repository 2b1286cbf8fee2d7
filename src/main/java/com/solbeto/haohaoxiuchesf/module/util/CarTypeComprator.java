package com.solbeto.haohaoxiuchesf.module.util;

import com.solbeto.haohaoxiuchesf.module.entry.Cartype;

import java.util.Comparator;

/**
 * 
 *         类别比较器，用来比较类别的拼音
 * 
 */
public class CarTypeComprator implements Comparator<Cartype> {

	@Override
	public int compare(Cartype lhs, Cartype rhs) {
		// A null pinyin sorts before any non-null pinyin, and two null pinyins compare as equal.
		if (lhs.getPinyin() != null && rhs.getPinyin() != null) {
			return lhs.getPinyin().compareTo(rhs.getPinyin());
		} else if (lhs.getPinyin() == null && rhs.getPinyin() == null) {
			return 0;
		} else {
			return lhs.getPinyin() == null ? -1 : 1;
		}
	}

}
