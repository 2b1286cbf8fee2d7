/*
 * Adds one text field, tag, with a plain getter and setter; everything else is inherited.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * A finished help request of the history list: a help request with its tag.
 */
public class HelpPHis extends HelpPl {

	private String tag;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
