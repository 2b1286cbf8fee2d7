/*
 * Serializable holder of one wiki entry's mid, title and url, so an entry can be put into an
 * Intent or Bundle as a whole.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;

/**
 * A wiki entry of a car brand.
 */
public class Wikiitem implements Serializable {

	/**
	 * Fixed at 1 so stored or passed copies stay readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String mid;
	private String title;
	private String url;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
