/*
 * Write-only bean: title, part, baike and solution each have a setter but no getter, so the class
 * keeps the values without exposing them.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * A report point ("好好修车报告") attached to a help request.
 */
public class HHXCReport {

	private String title;
	private String part;
	private String baike;
	private String solution;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPart(String part) {
		this.part = part;
	}

	public void setBaike(String baike) {
		this.baike = baike;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}
}
