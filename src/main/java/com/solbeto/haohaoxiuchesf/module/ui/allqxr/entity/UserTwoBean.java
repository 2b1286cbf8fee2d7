package com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity;

/**
 * A forum topic of a user's profile with the user's post count in it.
 */
public class UserTwoBean {

	private String lasttimes;
	private String num;
	private String topicname;
	private String topicdesc;
	private int topicid;
	private String imageurl;
	private String data;

	public String getLasttimes() {
		return lasttimes;
	}

	public void setLasttimes(String lasttimes) {
		this.lasttimes = lasttimes;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTopicname() {
		return topicname;
	}

	public void setTopicname(String topicname) {
		this.topicname = topicname;
	}

	public String getTopicdesc() {
		return topicdesc;
	}

	public void setTopicdesc(String topicdesc) {
		this.topicdesc = topicdesc;
	}

	public int getTopicid() {
		return topicid;
	}

	public void setTopicid(int topicid) {
		this.topicid = topicid;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setData(String data) {
		this.data = data;
	}
}
