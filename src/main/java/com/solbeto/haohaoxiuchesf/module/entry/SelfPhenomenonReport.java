package com.solbeto.haohaoxiuchesf.module.entry;

import java.util.ArrayList;

/**
 * A saved fault-phenomenon report of the personal centre.
 */
public class SelfPhenomenonReport {

	private String title;
	private String savetime;
	private String pheno;
	private String breakdownPoint;
	private String part;
	private String baike;
	private ArrayList<String> solutionList;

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

	public String getBreakdownPoint() {
		return breakdownPoint;
	}

	public void setBreakdownPoint(String breakdownPoint) {
		this.breakdownPoint = breakdownPoint;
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

	public ArrayList<String> getSolutionList() {
		return solutionList;
	}

	public void setSolutionList(ArrayList<String> solutionList) {
		this.solutionList = solutionList;
	}
}
