/*
 * Immutable once built: name and pinyin are set only by the constructor and have no setters.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * A car type with its pinyin for sorting.
 */
public class Cartype {

	public Cartype(String name, String pinyin) {
		this.name = name;
		this.pinyin = pinyin;
	}

	private String name;
	private String pinyin;

	public String getName() {
		return name;
	}

	public String getPinyin() {
		return pinyin;
	}
}
