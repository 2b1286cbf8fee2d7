/*
 * Wraps one question item with its newest reply text and its Repy reply object. It is a
 * serializable holder with plain accessors and no checks.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;

public class QXRPostAskA implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private QXRAskA190102 qxraska;//	问答内容
	
	private String	newreply;//	最新回复
	    
	/**
	 * Serializing this object also serializes qxraska and repy, so a non-null Repy must be
	 * Serializable too.
	 */
	private Repy repy;//	回复


	public QXRPostAskA() {
		super();
	}


	/**
	 * 全参构造方法
	 * 
	 * @param qxraska
	 * @param newreply
	 * @param repy
	 */
	public QXRPostAskA(QXRAskA190102 qxraska, String newreply, Repy repy) {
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
