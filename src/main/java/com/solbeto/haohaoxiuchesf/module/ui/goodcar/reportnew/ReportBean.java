/*
 * Holds one saved report row as text fields plus a solution list, with isTime as local display
 * state set after loading. Because it is Serializable, a whole row can be put into an Intent or
 * Bundle extra.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.reportnew;

import java.io.Serializable;
import java.util.List;

/**
 * A saved fault or fault-code report (150107 / 160103); id is its pheid or faultid.
 */
public class ReportBean implements Serializable {

	/**
	 * A fixed version, so a serialized row stays readable as long as the set of fields is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Public and without a getter: it is written through setTime and read directly.
	 */
	public boolean isTime;

	private String id;
	private String savetime;
	private String search;
	private String title;
	private String part;
	private String baike;
	/**
	 * Stays null until setSolution is called.
	 */
	private List<String> solution;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSavetime() {
		return savetime;
	}

	public void setSavetime(String savetime) {
		this.savetime = savetime;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPart() {
		return part;
	}

	public void setPart(String part) {
		this.part = part;
	}

	public String getBaike() {
		return baike;
	}

	public void setBaike(String baike) {
		this.baike = baike;
	}

	public List<String> getSolution() {
		return solution;
	}

	public void setSolution(List<String> solution) {
		this.solution = solution;
	}

	/**
	 * True when the row was saved at the same time as the row above it, so the list leaves its
	 * time out.
	 */
	public void setTime(boolean isTime) {
		this.isTime = isTime;
	}
}
