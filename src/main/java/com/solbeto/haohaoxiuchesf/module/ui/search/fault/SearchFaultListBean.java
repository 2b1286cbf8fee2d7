/*
 * Holds one search result's id, title, label and miaoshu as strings, exactly as they are set.
 * Nothing is parsed or checked, and a field that was never set stays null.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.fault;

/**
 * A fault point found by a search.
 */
public class SearchFaultListBean {

	private String id;
	private String title;
	private String label;
	private String miaoshu;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getMiaoshu() {
		return miaoshu;
	}

	public void setMiaoshu(String miaoshu) {
		this.miaoshu = miaoshu;
	}
}
