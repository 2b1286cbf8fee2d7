/*
 * Same layout as QXRPriaiseAskA: a question post, an optional praised reply, the praise record and
 * two status strings, set through either constructor or the setters and read back unchanged.
 * Because it is a separate class, a serialized QXRPriaiseAskA cannot be read back as this type,
 * since Java serialization matches the class name. The pinned id of 1L only keeps this class
 * stable across its own field changes.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;

public class QXRPriaiseAskA196 implements Serializable {private static final long serialVersionUID = 1L;
	private QXRAskA190102 qxraska;
	private Repy repydata ;  //如果是对 层主的点赞, 则为此字段为null
	private Repy praisedata ;
	private String praisetype ;
	private String newpraise ;
	public QXRPriaiseAskA196(){
		super();
	}
	
	public QXRPriaiseAskA196(QXRAskA190102 qxraska, Repy repydata,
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
	 * Returns the constant 1L without touching instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
