/*
 * Holds one followed user of the 240102 list as received: every profile field, the counters
 * included, stays text, and nothing here parses or checks a value. callpush is the only local
 * state. It starts false and changes only through setCallpush, so a freshly built list has nobody
 * picked.
 */
package com.solbeto.haohaoxiuchesf.module.ui.attention.adapter;

/**
 * A followed user of the 240102 list; callpush marks the user as picked to be @-ed.
 */
public class AttenBean {

	private String uid;
	private String imgurl;
	private String nick;
	private String hometown;
	private String city;
	private String level;
	private String grade;
	private String identified;
	private String rankname;
	/**
	 * Kept as text; unlike ModelBean's counters, nothing here turns it into a number.
	 */
	private String count;
	/**
	 * A primitive, so it defaults to false; it is the one field whose value is set locally rather
	 * than received with the user.
	 */
	private boolean callpush;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getIdentified() {
		return identified;
	}

	public void setIdentified(String identified) {
		this.identified = identified;
	}

	public String getRankname() {
		return rankname;
	}

	public void setRankname(String rankname) {
		this.rankname = rankname;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public boolean isCallpush() {
		return callpush;
	}

	public void setCallpush(boolean callpush) {
		this.callpush = callpush;
	}
}
