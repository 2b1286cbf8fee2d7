/*
 * Serializable bean for one reply. Every field is text except medialist, which holds Media objects
 * beside the raw medias text. Most fields have a getter and setter, but index, anonymous and rank
 * are set-only, so nothing reads them through this class. No field is checked or given a default:
 * an unset field stays null, and number-like values such as praises or grade stay strings that the
 * caller must parse.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A reply (comment) under a post; the JSON keys differ by endpoint, the parsers map them onto
 * these fields.
 */
public class Repy implements Serializable {

	/**
	 * Fixed at 1, so objects written before a compatible field change still deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String userid;
	private String userpic;
	private String usernick;
	private String posttime;
	private String message;
	private String listid;
	private String index;
	private String type;
	private String anonymous;
	private String grade;
	/**
	 * medias keeps the text as received, while medialist holds Media objects. The two are set
	 * separately, and nothing here keeps them in step.
	 */
	private String medias;
	private String mypraise;
	private String praises;
	private ArrayList<Media> medialist;
	private String official;
	private String identified;
	private String rank;
	private String rankname;
	private String adopt;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserpic() {
		return userpic;
	}

	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}

	public String getUsernick() {
		return usernick;
	}

	public void setUsernick(String usernick) {
		this.usernick = usernick;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getListid() {
		return listid;
	}

	public void setListid(String listid) {
		this.listid = listid;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getMedias() {
		return medias;
	}

	public void setMedias(String medias) {
		this.medias = medias;
	}

	public String getMypraise() {
		return mypraise;
	}

	public void setMypraise(String mypraise) {
		this.mypraise = mypraise;
	}

	public String getPraises() {
		return praises;
	}

	public void setPraises(String praises) {
		this.praises = praises;
	}

	public ArrayList<Media> getMedialist() {
		return medialist;
	}

	public void setMedialist(ArrayList<Media> medialist) {
		// Stores the given list itself, not a copy, so later changes to that list show through
		// this reply.
		this.medialist = medialist;
	}

	public String getOfficial() {
		return official;
	}

	public void setOfficial(String official) {
		this.official = official;
	}

	public String getIdentified() {
		return identified;
	}

	public void setIdentified(String identified) {
		this.identified = identified;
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

	public String getAdopt() {
		return adopt;
	}

	public void setAdopt(String adopt) {
		this.adopt = adopt;
	}
}
