package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;

/**
 * A question of mine as the message book lists it.
 */
public class BookForumQa implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String posttime;
	private String context;
	private String tid;
	private String messages;
	private String newreply;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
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
