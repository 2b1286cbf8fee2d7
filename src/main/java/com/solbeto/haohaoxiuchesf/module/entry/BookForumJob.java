package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;

/**
 * A job-seeking post of mine as the message book lists it.
 */
public class BookForumJob implements Serializable {

	private static final long serialVersionUID = 1L;

	private String posttime;
	private String level;
	private String experience;
	private String city;
	private String tid;
	private String messages;
	private String newreply;

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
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
}
