/*
 * Hands out one shared instance, created on the first getInstance call, and holds no state of its
 * own; getSelling only forwards the text to PinYin.getPinYin.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.utils;

import com.solbeto.haohaoxiuchesf.common.util.pinyin.PinYin;

/**
 * Chinese to pinyin for sorting and filtering by name; the spelling comes from PinYin.
 */
public class CharacterParser {

	private static CharacterParser instance;

	public static CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/** The pinyin spelling of the text, lower case, e.g. "奥迪" gives "aodi". */
	public String getSelling(String chs) {
		return PinYin.getPinYin(chs);
	}
}
