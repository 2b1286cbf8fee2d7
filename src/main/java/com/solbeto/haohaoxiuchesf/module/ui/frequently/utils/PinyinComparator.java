/*
 * Sorts brand rows by sortLetters so that each letter's brands form one block, sending "#" to the
 * end before any plain string comparison.
 */
package com.solbeto.haohaoxiuchesf.module.ui.frequently.utils;

import com.solbeto.haohaoxiuchesf.module.ui.frequently.entity.SortModelPpzs;

import java.util.Comparator;

/**
 * Orders brands by their letter, A to Z, with "#" (names that do not start with a letter) last.
 */
public class PinyinComparator implements Comparator<SortModelPpzs> {

	@Override
	public int compare(SortModelPpzs o1, SortModelPpzs o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		if (l1.equals(l2)) {
			return 0;
		}
		if (l1.equals("#")) {
			return 1;
		}
		if (l2.equals("#")) {
			return -1;
		}
		// Plain String order puts "A" before "B"; a "#" on either side has already been sent to
		// the end above.
		return l1.compareTo(l2);
	}
}
