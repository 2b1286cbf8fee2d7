/*
 * Mutable bean for one top-list user: uid is an int that starts at 0, and the other fields are
 * text with no checks or defaults. ranksort, rankvalue and var are kept as strings, so ordering or
 * arithmetic on them needs parsing by the caller; compared as strings, "10" sorts before "9".
 * topname and toptype have setters only, so this class never returns them.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * A user of the top lists.
 */
public class TopUser {

	private int uid;
	private String ranksort;
	private String imgurl;
	private String nick;
	private String city;
	private String hometown;
	private String level;
	private String rankvalue;
	private String var;
	private String topname;
	private String toptype;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getRanksort() {
		return ranksort;
	}

	public void setRanksort(String ranksort) {
		this.ranksort = ranksort;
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

	public String getRankvalue() {
		return rankvalue;
	}

	public void setRankvalue(String rankvalue) {
		this.rankvalue = rankvalue;
	}

	public String getVar() {
		return var;
	}

	public void setVar(String var) {
		this.var = var;
	}

	public void setTopname(String topname) {
		this.topname = topname;
	}

	public void setToptype(String toptype) {
		this.toptype = toptype;
	}
}
