/*
 * Holds one record of a thread the user started together with its latest reply, as plain String
 * fields with a no-argument constructor, a full constructor and a getter and setter pair per
 * field. Every value is kept as text, including ones that read like counts or levels, so callers
 * parse them themselves. It implements Serializable, so a whole record can be passed wherever a
 * serialized object is needed.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;

/**
 * 用户的楼主身份的帖子及最后一条回帖
 */
public class BookMyJob implements Serializable {

	/**
	 * 楼主信息
	 */
	String ouid;
	/**
	 * The fields have package access, so classes in this package can read and write them directly,
	 * without the accessors below.
	 */
	String ouserpic;
	String ousernick;
	String anonymous;
	String posttime;
	String title;
	String context;
	/**
	 * level, experience and messages are stored as text, and nothing here checks that they hold
	 * numbers.
	 */
	String level;
	String experience;
	String city;
	String tid;
	String messages;
	String newreply;
	// 最后一条回复的回复者信息
	String ruid; // 用户id
	String ruserpic;// 用户头像
	String rusernick; // 用户昵称
	String rcontext;// 回复内容的id
	String rposttime;// 最后一条回复的时间
	String mlistid; // 最后一条回复内容id
	String mcontext; // 最后一条回复内容

	/**
	 * Leaves every field null until its setter runs.
	 */
	public BookMyJob() {
	}

	/**
	 * Takes all twenty values in the same order as the fields are declared. Every parameter is a
	 * String, so swapping two arguments still compiles. Callers must match this order exactly:
	 * passing tid before city would store the value meant for tid in city, and the reverse.
	 */
	public BookMyJob(String ouid, String ouserpic, String ousernick,
			String anonymous, String posttime, String title, String context,
			String level, String experience, String city, String tid,
			String messages, String newreply, String ruid, String ruserpic,
			String rusernick, String rcontext, String rposttime,
			String mlistid, String mcontext) {
		this.ouid = ouid;
		this.ouserpic = ouserpic;
		this.ousernick = ousernick;
		this.anonymous = anonymous;
		this.posttime = posttime;
		this.title = title;
		this.context = context;
		this.level = level;
		this.experience = experience;
		this.city = city;
		this.tid = tid;
		this.messages = messages;
		this.newreply = newreply;
		this.ruid = ruid;
		this.ruserpic = ruserpic;
		this.rusernick = rusernick;
		this.rcontext = rcontext;
		this.rposttime = rposttime;
		this.mlistid = mlistid;
		this.mcontext = mcontext;
	}

	/**
	 * The getters and setters below return and store values unchanged, with no trimming, null
	 * checks or conversion.
	 */
	public String getOuid() {
		return ouid;
	}

	public void setOuid(String ouid) {
		this.ouid = ouid;
	}

	public String getOuserpic() {
		return ouserpic;
	}

	public void setOuserpic(String ouserpic) {
		this.ouserpic = ouserpic;
	}

	public String getOusernick() {
		return ousernick;
	}

	public void setOusernick(String ousernick) {
		this.ousernick = ousernick;
	}

	public String getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getMessages() {
		return messages;
	}

	public void setMessages(String messages) {
		this.messages = messages;
	}

	public String getNewreply() {
		return newreply;
	}

	public void setNewreply(String newreply) {
		this.newreply = newreply;
	}

	public String getRuid() {
		return ruid;
	}

	public void setRuid(String ruid) {
		this.ruid = ruid;
	}

	public String getRuserpic() {
		return ruserpic;
	}

	public void setRuserpic(String ruserpic) {
		this.ruserpic = ruserpic;
	}

	public String getRusernick() {
		return rusernick;
	}

	public void setRusernick(String rusernick) {
		this.rusernick = rusernick;
	}

	public String getRcontext() {
		return rcontext;
	}

	public void setRcontext(String rcontext) {
		this.rcontext = rcontext;
	}

	public String getRposttime() {
		return rposttime;
	}

	public void setRposttime(String rposttime) {
		this.rposttime = rposttime;
	}

	public String getMlistid() {
		return mlistid;
	}

	public void setMlistid(String mlistid) {
		this.mlistid = mlistid;
	}

	public String getMcontext() {
		return mcontext;
	}

	public void setMcontext(String mcontext) {
		this.mcontext = mcontext;
	}

}
