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
		// A null pinyin on either side always returns -1, even when both sides are swapped. That
		// breaks the Comparator contract, and sorting can throw.
		if (lhs.getPinyin() != null && rhs.getPinyin() != null) {
			return lhs.getPinyin().compareTo(rhs.getPinyin());
		} else {
			return -1;
		}
	}

}
