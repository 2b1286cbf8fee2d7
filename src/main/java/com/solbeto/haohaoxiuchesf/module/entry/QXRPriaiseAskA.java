/*
 * Holds what comes back after praising a question post or one of its replies: the post, the
 * praised reply when there is one, the praise record, a praise type string and a newpraise string.
 * Each is stored exactly as given, with no checks or parsing. The serialVersionUID is pinned at
 * 1L, so adding or dropping fields keeps the same stream id instead of one recomputed from the
 * class shape.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;

public class QXRPriaiseAskA implements Serializable {private static final long serialVersionUID = 1L;
	private QXRAskA190102 qxraska;
	private Repy repydata ;  //如果是对 层主的点赞, 则为此字段为null
	private Repy praisedata ;
	private String praisetype ;
	private String newpraise ;
	public QXRPriaiseAskA(){
		super();
	}
	
	public QXRPriaiseAskA(QXRAskA190102 qxraska, Repy repydata,
			Repy praisedata, String praisetype, String newpraise) {
		super();
		this.qxraska = qxraska;
		this.repydata = repydata;
		this.praisedata = praisedata;
		this.praisetype = praisetype;
		this.newpraise = newpraise;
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

	public Repy getPraisedata() {
		return praisedata;
	}
	
	public void setPraisedata(Repy praisedata) {
		this.praisedata = praisedata;
	}
	
	public String getPraisetype() {
		return praisetype;
	}
	
	public void setPraisetype(String praisetype) {
		this.praisetype = praisetype;
	}
	
	public String getNewpraise() {
		return newpraise;
	}
	
	public void setNewpraise(String newpraise) {
		this.newpraise = newpraise;
	}
	
	/**
	 * Static, and returns the constant 1L, so no instance is needed.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
