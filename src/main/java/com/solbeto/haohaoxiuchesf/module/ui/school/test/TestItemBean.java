/*
 * Stores one question's data exactly as the caller sets it; no field is checked or worked out from
 * another.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school.test;

import java.util.List;

/**
 * A question of a school test: its number, title, answer keys, right key and explanation.
 */
public class TestItemBean {

	private String lid;
	private String num;
	private String title;
	/**
	 * setKeys stores the given list itself, not a copy, so later changes to that list show through
	 * getKeys.
	 */
	private List<String> keys;
	private String key;
	private String info;

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getKeys() {
		return keys;
	}

	public void setKeys(List<String> keys) {
		this.keys = keys;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
