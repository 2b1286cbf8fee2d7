/*
 * Holds what the screen needs after a reply on a question post: the QXRAskA190102 post, a newreply
 * status string, the new comment and the comment answered, all stored unchanged. It is
 * Serializable but declares no serialVersionUID, so Java computes one from the class shape, and
 * any change to its fields or methods changes that id.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;

/** 
 * 返回对 问题 的回复  后, 要更新界面的entry
 */
public class QXRRepytAskA196 implements Serializable {
	private QXRAskA190102 qxraska; //被回复的帖子
	private String newreply; //  更新状态
	private Repy myrepy; //被层主 回复后 的新评论
	private Repy rrepy;  //被回复的 评论, 如果是对 层主的点赞, 则为此字段为null
	
	public QXRRepytAskA196() {
		super();
	}

	public QXRRepytAskA196(QXRAskA190102 qxraska, String newreply, Repy myrepy,
			Repy rrepy) {
		super();
		this.qxraska = qxraska;
		this.newreply = newreply;
		this.myrepy = myrepy;
		this.rrepy = rrepy;
	}

	public QXRAskA190102 getQxraska() {
		return qxraska;
	}

	public void setQxraska(QXRAskA190102 qxraska) {
		this.qxraska = qxraska;
	}

	public String getNewreply() {
		return newreply;
	}

	public void setNewreply(String newreply) {
		this.newreply = newreply;
	}

	public Repy getMyrepy() {
		return myrepy;
	}

	public void setMyrepy(Repy myrepy) {
		this.myrepy = myrepy;
	}

	public Repy getRrepy() {
		return rrepy;
	}

	public void setRrepy(Repy rrepy) {
		this.rrepy = rrepy;
	}

   
}
