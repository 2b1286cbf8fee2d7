/*
 * Holds one saved case report as eight String fields, each with a getter and a setter, and no
 * other behaviour.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

public class SelfCaseReport {
	/**
	 * The fields have package access, so code in this package can set them directly as well as
	 * through the setters. Nothing converts or checks them, so a value such as the mileage in
	 * pheno stays text.
	 */
	String savetime;                               // 保存时间
	String pheno;                                  // 行驶里程
	String part;                                   // 部件
	String baike;                                  // 维基
	String breakdownPoint;                         // 故障点报告说明
	String title;                                  // 故障现象标题
	String solution;                               // 方案
	String pheid;                                  // 故障现象ID

	/**
	 * Starts with every field null.
	 */
	public SelfCaseReport() {
	}

	/**
	 * The accessors return and store the exact reference given, with no default for null.
	 */
	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	public String getPheid() {
		return pheid;
	}

	public void setPheid(String pheid) {
		this.pheid = pheid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSavetime() {
		return savetime;
	}

	public void setSavetime(String savetime) {
		this.savetime = savetime;
	}

	public String getPheno() {
		return pheno;
	}

	public void setPheno(String pheno) {
		this.pheno = pheno;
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

	public String getBreakdownPoint() {
		return breakdownPoint;
	}

	public void setBreakdownPoint(String breakdownPoint) {
		this.breakdownPoint = breakdownPoint;
	}
}
