/*
 * Plain holder with no logic. The adapters read the first character of sortLetters as the group
 * letter, and name and list as header and entries, so these must be set before binding.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.section.entity;

import java.util.List;

/**
 * A name of a sectioned list with its index letter (and, in step 2, its sub items).
 */
public class SortModel {

	private String name;
	private List<String> list;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
