/*
 * Serializable holder for a user's level and points values, all stored as strings. Most getters
 * turn a null or empty value into "0", so callers can show the value without checking it first.
 * grade and rankname are returned unchanged and can be null.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.shopping;

import java.io.Serializable;

public class Api110108Model implements Serializable {
	/**
	 * 用户等级
	 */
    private String userrank;
    /**等级*/
    private String grade;

    private String score;

    private String percent;

    private String needscore;

    private String official;

    private String rank;

    private String rankname;

    private String userreward;
    
    /**
     * The no-argument constructor leaves every field null. The defaulting getters therefore return
     * "0" until a setter is called.
     */
    public Api110108Model(){}

	public String getUserrank() {
		// Both null and "" give "0". Any other text, including whitespace, is returned as it is.
		return userrank ==null || userrank.equals("")?"0":userrank;
	}

	public void setUserrank(String userrank) {
		this.userrank = userrank;
	}

	public String getGrade() {
		// Unlike the counter fields, this value gets no default.
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getScore() {
		return score == null || score.equals("") ? "0" : score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getPercent() {
		return percent== null || percent.equals("") ? "0" : percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getNeedscore() {
		return needscore== null || needscore.equals("") ? "0" : needscore;
	}

	public void setNeedscore(String needscore) {
		this.needscore = needscore;
	}

	public String getOfficial() {
		return official== null || official.equals("") ? "0" : official;
	}

	public void setOfficial(String official) {
		this.official = official;
	}

	public String getRank() {
		return rank== null || rank.equals("") ? "0" : rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getRankname() {
		return rankname;
	}

	public void setRankname(String rankname) {
		this.rankname = rankname;
	}

	public String getUserreward() {
		return userreward == null || userreward.equals("")?"0":userreward;
	}

	public void setUserreward(String userreward) {
		this.userreward = userreward;
	}
    
}
