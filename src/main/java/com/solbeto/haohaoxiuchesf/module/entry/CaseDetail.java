/*
 * Mutable bean with an int id that starts at 0 and three text fields that start as null; every
 * field has a plain getter and setter with no checks or conversion.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * A repair case: title, main text and description.
 */
public class CaseDetail {

	private int id;
	private String title;
	private String phedesc;
	private String desc;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhedesc() {
		return phedesc;
	}

	public void setPhedesc(String phedesc) {
		this.phedesc = phedesc;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
