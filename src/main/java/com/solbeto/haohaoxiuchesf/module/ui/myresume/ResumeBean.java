/*
 * Mutable bean with a getter and setter per field; every text field starts null and showTime
 * starts false until a caller sets it.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myresume;

/**
 * A user in the resume or invitation list; showTime marks the first row of a day.
 */
public class ResumeBean {

	/**
	 * All values, including phone, level and time, are kept as the Strings given, with no parsing
	 * or checks.
	 */
	private String uid;
	private String nick;
	private String phone;
	private String city;
	private String hometown;
	private String level;
	private String time;
	private String headerImgUrl;
	/**
	 * Computed per row by whoever fills the list, so it must be recomputed when rows are reordered
	 * or filtered.
	 */
	private boolean showTime;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHeaderImgUrl() {
		return headerImgUrl;
	}

	public void setHeaderImgUrl(String headerImgUrl) {
		this.headerImgUrl = headerImgUrl;
	}

	public boolean isShowTime() {
		return showTime;
	}

	public void setShowTime(boolean showTime) {
		this.showTime = showTime;
	}
}
