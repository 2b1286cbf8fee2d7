/*
 * Groups six integer counters, one per kind of item named in the field comments, as a plain
 * mutable holder. It is not Serializable, and fields not given to the all-args constructor stay at
 * 0.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

public class Count {
	private int pheno;// 现象
	private int faultcase;// 案例
	private int fault;// 故障
	private int faultcode;// 故障码
	private int timing;// 电路图
	private int addcount;// 维修案例
	
	/**
	 * Leaves every counter at 0 until its setter is called, so a real count of zero cannot be told
	 * apart from a count never set.
	 */
	public Count() {
		super();
	}
	
	public Count(int pheno, int faultcase, int fault, int faultcode,
			int timing, int addcount) {
		super();
		this.pheno = pheno;
		this.faultcase = faultcase;
		this.fault = fault;
		this.faultcode = faultcode;
		this.timing = timing;
		this.addcount = addcount;
	}

	public int getPheno() {
		return pheno;
	}
	public void setPheno(int pheno) {
		this.pheno = pheno;
	}
	public int getFaultcase() {
		return faultcase;
	}
	public void setFaultcase(int faultcase) {
		this.faultcase = faultcase;
	}
	public int getFault() {
		return fault;
	}
	public void setFault(int fault) {
		this.fault = fault;
	}
	public int getFaultcode() {
		return faultcode;
	}
	public void setFaultcode(int faultcode) {
		this.faultcode = faultcode;
	}
	public int getTiming() {
		return timing;
	}
	public void setTiming(int timing) {
		this.timing = timing;
	}
	public int getAddcount() {
		return addcount;
	}
	public void setAddcount(int addcount) {
		this.addcount = addcount;
	} 
	
	
}
