/*
 * Carries one ranked user's data from the parsed server reply to the ranking list. It only stores
 * and returns values, with no checks or conversions. Every field except ranksort is kept as a
 * String, so a caller that compares values such as score or level must parse them first.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school.rank;

/**
 * A user of the school ranking.
 */
public class RankBean {

	private String uid;
	private String nick;
	private String imgUrl;
	private String hometown;
	private String city;
	private String level;
	private String score;
	private String time;
	/**
	 * The only int field, so it is 0 rather than null when it was never set.
	 */
	private int ranksort;
	private String rankvalue;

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

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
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

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getRanksort() {
		return ranksort;
	}

	public void setRanksort(int ranksort) {
		this.ranksort = ranksort;
	}

	public String getRankvalue() {
		return rankvalue;
	}

	public void setRankvalue(String rankvalue) {
		this.rankvalue = rankvalue;
	}
}
