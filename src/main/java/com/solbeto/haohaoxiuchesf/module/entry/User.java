/*
 * Serializable bean for the logged-in user; every field is text except the int uid, and each is
 * stored as given with no checks. Most fields have getters and setters, but needscore, official,
 * rank and rankname are set-only, so this class never returns them, and signed is read only
 * through isSigned. Because instances are serialized, renaming or retyping a field changes the
 * stored form; serialVersionUID is fixed at 1 so that compatible changes still read back.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;

/**
 * The logged-in user as the login answer gives it; kept by BaseApplication and written to the
 * preferences with ObjectOutputStream, hence Serializable.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String openid;
	private String signed;
	/**
	 * The only non-text field: uid starts at 0, so an instance that was never given a uid reports
	 * 0.
	 */
	private int uid;
	private String havqiuzhi;
	private String havzhaopin;
	private String identified;
	private String nick;
	private String score;
	private String city;
	private String cars;
	private String level;
	private String experience;
	private String grade;
	private String image;
	private String phone;
	private String hometown;
	private String job;
	private String percent;
	private String needscore;
	private String official;
	private String rank;
	private String rankname;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getHavqiuzhi() {
		return havqiuzhi;
	}

	public void setHavqiuzhi(String havqiuzhi) {
		this.havqiuzhi = havqiuzhi;
	}

	public String getHavzhaopin() {
		return havzhaopin;
	}

	public void setHavzhaopin(String havzhaopin) {
		this.havzhaopin = havzhaopin;
	}

	public String getIdentified() {
		return identified;
	}

	public void setIdentified(String identified) {
		this.identified = identified;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCars() {
		return cars;
	}

	public void setCars(String cars) {
		this.cars = cars;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public void setNeedscore(String needscore) {
		this.needscore = needscore;
	}

	public void setOfficial(String official) {
		this.official = official;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setRankname(String rankname) {
		this.rankname = rankname;
	}

	/**
	 * The login answer carries "signin" as a string; "1" means the user has signed in today.
	 */
	public boolean isSigned() {
		// Putting the constant first means a null signed gives false instead of throwing. Only the
		// exact text "1" is true, so "01" or " 1" are false.
		return "1".equals(signed);
	}

	public void setSigned(String signed) {
		// Stores the raw text; nothing checks it until isSigned compares it.
		this.signed = signed;
	}
}
