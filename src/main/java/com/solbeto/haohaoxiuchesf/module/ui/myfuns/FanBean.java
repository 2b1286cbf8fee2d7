/*
 * Holds one fan entry's fields as strings, as set by JsonParser. Several getters replace null or
 * empty values with defaults, so the adapter can compare and format them without null checks.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myfuns;

import java.io.Serializable;

public class FanBean implements Serializable{
	String uid;
	String imgurl;
	String nick;
	String hometown;
	String city;
	String level;
	String grade;
	String identified;
	String rank;
	String score;
	String count;
	String nopush;
    String rankname;
    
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
	/**
	 * Returns a fixed placeholder string when hometown is null or empty; getCity uses the same
	 * placeholder and getLevel another one, and all three feed the adapter's address line.
	 */
	public String getHometown() {
		return hometown==null||hometown.equals("")?"中国":hometown;
	}
	public void setHometown(String hometown) {
		this.hometown = hometown;
	}
	public String getCity() {
		return city==null||city.equals("")?"中国":city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getLevel() {
		return level==null||level.equals("")?"技师":level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	/**
	 * Unlike most getters here, grade and rankname are returned exactly as stored, null included.
	 */
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	/**
	 * Yields "0" for null or empty, so FanAdapter's equals("1") check never meets a null; rank,
	 * score, count and nopush follow the same rule.
	 */
	public String getIdentified() {
		return identified==null||identified.equals("")?"0":identified;
	}
	public void setIdentified(String identified) {
		this.identified = identified;
	}
	public String getRank() {
		return rank==null||rank.equals("")?"0":rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getScore() {
		return score==null||score.equals("")?"0":score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getCount() {
		return count==null||count.equals("")?"0":count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getNopush() {
		return nopush==null||nopush.equals("")?"0":nopush;
	}
	public void setNopush(String nopush) {
		this.nopush = nopush;
	}
	public String getRankname() {
		return rankname;
	}
	public void setRankname(String rankname) {
		this.rankname = rankname;
	}
	
	
}
