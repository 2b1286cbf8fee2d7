/*
 * Carries one list entry: the question item, the newest reply text and a Repy reply. The
 * constructor and accessors store and return these unchanged.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;

/**
 * <p>
 * 描述:问答列表返回实体
 * </p>
 */
public class QXRPostAskA196 implements Serializable {

	/**
	 * Fixed at 1; changing it stops earlier serialized entries from being read back.
	 */
	private static final long serialVersionUID = 1L;

	private QXRAskA190102 qxraska;// 问答内容

	private String newreply;// 最新回复

	/**
	 * Must be Serializable when non-null, since default serialization writes it along with the
	 * entry.
	 */
	private Repy repy;// 回复

	public QXRPostAskA196() {
		super();
	}

	/**
	 * 全参构造方法
	 * 
	 * @param qxraska
	 * @param newreply
	 * @param repy
	 */
	public QXRPostAskA196(QXRAskA190102 qxraska, String newreply, Repy repy) {
		super();
		this.qxraska = qxraska;
		this.newreply = newreply;
		this.repy = repy;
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

	public Repy getRepy() {
		return repy;
	}

	public void setRepy(Repy repy) {
		this.repy = repy;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
