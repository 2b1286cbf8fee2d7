/*
 * Both fields have setters only; no getter exists, so this class never hands them back.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * A car part ("部件") with its wiki text.
 */
public class Bujian {

	private String partname;
	private String partwiki;

	public void setPartname(String partname) {
		this.partname = partname;
	}

	public void setPartwiki(String partwiki) {
		this.partwiki = partwiki;
	}
}
