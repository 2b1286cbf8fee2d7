/*
 * Plain holder for nine string fields. It is filled either through the no-argument constructor and
 * the setters, or all at once through the nine-argument constructor.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.code.entity;

public class SearchCodeHeadBean {
	private String english;
	private String fangan;
	private String fanwei;
	private String id;
	private String miaoshu;
	private String obdcode;
	private String xitong;
	private String yuanyin;
	private String influence;
	
	/**
	 * Every field stays null until its setter runs.
	 */
	public SearchCodeHeadBean(){
		super();
	}
	
	/**
	 * The parameters are all Strings in field-declaration order, so swapping two arguments still
	 * compiles and silently stores values in the wrong fields.
	 */
	public SearchCodeHeadBean(String english, String fangan, String fanwei, String id,
			String miaoshu, String obdcode, String xitong, String yuanyin,
			String influence) {
		super();
		this.english = english;
		this.fangan = fangan;
		this.fanwei = fanwei;
		this.id = id;
		this.miaoshu = miaoshu;
		this.obdcode = obdcode;
		this.xitong = xitong;
		this.yuanyin = yuanyin;
		this.influence = influence;
	}

	

	public String getEnglish() {
		return english;
	}

	public void setEnglish(String english) {
		this.english = english;
	}

	public String getFangan() {
		return fangan;
	}

	public void setFangan(String fangan) {
		this.fangan = fangan;
	}

	public String getFanwei() {
		return fanwei;
	}

	public void setFanwei(String fanwei) {
		this.fanwei = fanwei;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMiaoshu() {
		return miaoshu;
	}

	public void setMiaoshu(String miaoshu) {
		this.miaoshu = miaoshu;
	}

	public String getObdcode() {
		return obdcode;
	}

	public void setObdcode(String obdcode) {
		this.obdcode = obdcode;
	}

	public String getXitong() {
		return xitong;
	}

	public void setXitong(String xitong) {
		this.xitong = xitong;
	}

	public String getYuanyin() {
		return yuanyin;
	}

	public void setYuanyin(String yuanyin) {
		this.yuanyin = yuanyin;
	}

	public String getInfluence() {
		return influence;
	}

	public void setInfluence(String influence) {
		this.influence = influence;
	}
	
}
