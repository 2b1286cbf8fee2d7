/*
 * Holds one fault code record with its numeric id and six text fields, and renders all seven
 * fields in toString.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**   
 * <p>描述:故障码实体 </p>
 */
public class Obdcode {

	/**
	 * A primitive int, so a record built with the no-args constructor has id 0 until setId is
	 * called.
	 */
	private int id;// 故障码ID
	private String code;// 故障码
	private String fanwei;// 故障范围
	private String miaoshu;// 故障码描述
	private String xitong;// 所属系统
	private String english;// 英文描述
	private String fangan;// 处理方案
	public Obdcode() {
		super();
	}
	public Obdcode(int id, String code, String fanwei, String miaoshu,
			String xitong, String english, String fangan) {
		super();
		this.id = id;
		this.code = code;
		this.fanwei = fanwei;
		this.miaoshu = miaoshu;
		this.xitong = xitong;
		this.english = english;
		this.fangan = fangan;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getFanwei() {
		return fanwei;
	}
	public void setFanwei(String fanwei) {
		this.fanwei = fanwei;
	}
	public String getMiaoshu() {
		return miaoshu;
	}
	public void setMiaoshu(String miaoshu) {
		this.miaoshu = miaoshu;
	}
	public String getXitong() {
		return xitong;
	}
	public void setXitong(String xitong) {
		this.xitong = xitong;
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



	@Override
	public String toString() {
		// Concatenates every field in declaration order, and null strings appear as the text null.
		// For id 3, code "A1" and the rest unset, it returns "Obdcode [id=3, code=A1, fanwei=null,
		// miaoshu=null, xitong=null, english=null, fangan=null]".
		return "Obdcode [id=" + id + ", code=" + code + ", fanwei=" + fanwei
				+ ", miaoshu=" + miaoshu + ", xitong=" + xitong + ", english="
				+ english + ", fangan=" + fangan + "]";
	}



}
