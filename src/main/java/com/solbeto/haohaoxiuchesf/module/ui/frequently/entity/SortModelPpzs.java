/*
 * Plain holder for one brand row: its name, its car types in list (which may stay null; the
 * adapter checks), and sortLetters, whose first character picks the section and whose "#" value
 * sorts last.
 */
package com.solbeto.haohaoxiuchesf.module.ui.frequently.entity;

import com.solbeto.haohaoxiuchesf.module.entry.Ppzscar;
import java.util.List;

/**
 * A car brand of the sectioned brand list with its car types and its index letter.
 */
public class SortModelPpzs {

	private String name;
	private List<Ppzscar> list;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Ppzscar> getList() {
		return list;
	}

	public void setList(List<Ppzscar> list) {
		this.list = list;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
