package com.solbeto.haohaoxiuchesf.module.entry;

import java.util.List;

/**
 * A saved matching report of the personal centre.
 */
public class SelfMatchingReport {

	private String title;
	private String savetime;
	private String pheno;
	private String breakdownPoint;
	private String part;
	private String baike;
	private List<String> solutionList;

	public String getTitle() {
		return title;
	}

	public String getSavetime() {
		return savetime;
	}

	public String getPheno() {
		return pheno;
	}

	public String getBreakdownPoint() {
		return breakdownPoint;
	}

	public String getPart() {
		return part;
	}

	public String getBaike() {
		return baike;
	}

	public List<String> getSolutionList() {
		return solutionList;
	}
}
