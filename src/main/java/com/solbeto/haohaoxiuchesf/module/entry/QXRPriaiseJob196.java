/*
 * Result holder for praising a job post or a reply under it: the Job196 post, the praised reply if
 * any, the praise record, the praise type and a newpraise string. Values are stored exactly as
 * passed, and nothing derives one field from another, so the caller decides which of the two Repy
 * fields to fill. Serializable, with serialVersionUID pinned at 1L.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;

public class QXRPriaiseJob196 implements Serializable{private static final long serialVersionUID = 1L;
	private Job196 job;
	private Repy repydata ;  //如果是对回复的点赞, 则为此字段为null
	private Repy praisedata ;
	private String praisetype ;
	private String newpraise ;
	public QXRPriaiseJob196(){
		super();
	}
	
	/**
	 * Takes all five fields in declaration order. Both Repy arguments share a type, so swapping
	 * them still compiles.
	 */
	public QXRPriaiseJob196(Job196 job, Repy repydata,
			Repy praisedata, String praisetype, String newpraise) {
		super();
		this.job = job;
		this.repydata = repydata;
		this.praisedata = praisedata;
		this.praisetype = praisetype;
		this.newpraise = newpraise;
	}

	public Job196 getJob() {
		return job;
	}
	
	public void setJob(Job196 job) {
		this.job = job;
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
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
