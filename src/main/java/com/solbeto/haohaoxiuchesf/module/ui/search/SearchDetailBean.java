/*
 * Serializable holder for one search detail entry: a box title and fault rate, a text title and
 * body, a string named solurat and a string list named fangfa, each with a plain getter and
 * setter.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search;

import java.io.Serializable;
import java.util.List;

public class SearchDetailBean implements Serializable {
	private static final long serialVersionUID = 1000L;
	private String title;//box的标题
	private String faultrat;//box的故障率
	private String ftitle;//文字的标题
	private String baike;//文字内容
	private String solurat;
	/**
	 * The list is stored and returned as the same reference, so changes a caller makes through it
	 * show in the bean.
	 */
	private List<String> fangfa;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFaultrat() {
		return faultrat;
	}

	public void setFaultrat(String faultrat) {
		this.faultrat = faultrat;
	}

	public String getFtitle() {
		return ftitle;
	}

	public void setFtitle(String ftitle) {
		this.ftitle = ftitle;
	}

	public String getBaike() {
		return baike;
	}

	public void setBaike(String baike) {
		this.baike = baike;
	}

	public String getSolurat() {
		return solurat;
	}

	public void setSolurat(String solurat) {
		this.solurat = solurat;
	}

	public List<String> getFangfa() {
		return fangfa;
	}

	public void setFangfa(List<String> fangfa) {
		this.fangfa = fangfa;
	}
}
