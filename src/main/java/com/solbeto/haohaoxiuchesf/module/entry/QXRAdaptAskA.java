/*
 * Pairs one question-and-answer item with its reply data and two text fields for adapted vehicle
 * models. It is a serializable holder with plain getters and setters and no checks.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;

public class QXRAdaptAskA implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Serializing this object also serializes qxraska and repydata. So a non-null Repy must be
	 * Serializable as well, or writeObject throws NotSerializableException.
	 */
	private QXRAskA190102 qxraska;// 问答内容

	private Repy repydata;// 评论

	private String adapttime;// 已适配车型(适配车型)

	private String newadapt;//最新适配车型

	public QXRAdaptAskA() {
		super();
	}

	public QXRAdaptAskA(QXRAskA190102 qxraska, Repy repydata,
			String adapttime,String newadapt) {
		super();
		this.qxraska = qxraska;
		this.repydata = repydata;
		this.adapttime = adapttime;
		this.newadapt = newadapt;
	}

	public QXRAskA190102 getQxraska() {
		return qxraska;
	}

	public void setQxraska(QXRAskA190102 qxraska) {
		this.qxraska = qxraska;
	}

	public Repy getRepydata() {
		return repydata;
	}

	public void setRepydata(Repy repydata) {
		this.repydata = repydata;
	}

	public String getAdapttime() {
		return adapttime;
	}

	public void setAdapttime(String adapttime) {
		this.adapttime = adapttime;
	}

	public String getNewadapt() {
		return newadapt;
	}

	public void setNewadapt(String newadapt) {
		this.newadapt = newadapt;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
