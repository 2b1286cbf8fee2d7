/*
 * Serializable item whose tid and name can be read and written. number has only a setter, so the
 * class never returns it. All three fields are text.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;

/**
 * A material item of a car brand (id, name and its number or url).
 */
public class PpzsLB implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tid;
	private String name;
	private String number;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
