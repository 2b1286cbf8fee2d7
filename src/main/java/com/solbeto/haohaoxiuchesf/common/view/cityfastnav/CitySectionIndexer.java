/*
 * Computes one section title per item at construction and keeps them in list order, so
 * isFirstItemInSection compares neighbours by position. Items added to the source list afterwards
 * are not seen.
 */
package com.solbeto.haohaoxiuchesf.common.view.cityfastnav;

import com.solbeto.haohaoxiuchesf.common.view.cityfastnav.base.BaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out the letter sections of a list already sorted by index key: "A" to "Z" from the key's
 * first letter, "#" for anything else.
 */
public class CitySectionIndexer {

	private static final String OTHER = "#";

	private final List<String> mItemSections = new ArrayList<String>();

	public CitySectionIndexer(List<BaseItem> items) {
		for (BaseItem item : items) {
			mItemSections.add(getSectionTitle(item.getItemForIndex()));
		}
	}

	public String getSectionTitle(String indexableItem) {
		if (indexableItem == null || indexableItem.length() == 0) {
			return OTHER;
		}
		// Only the first character counts, after upper-casing: "beijing" gives "B", while a digit
		// or a Chinese character gives "#".
		char c = Character.toUpperCase(indexableItem.charAt(0));
		if (c >= 'A' && c <= 'Z') {
			return String.valueOf(c);
		}
		return OTHER;
	}

	/**
	 * True for the first row and for every row whose section differs from the row above.
	 */
	public boolean isFirstItemInSection(int position) {
		if (position <= 0) {
			return true;
		}
		// Positions past the end never start a section.
		if (position >= mItemSections.size()) {
			return false;
		}
		return !mItemSections.get(position).equals(mItemSections.get(position - 1));
	}
}
