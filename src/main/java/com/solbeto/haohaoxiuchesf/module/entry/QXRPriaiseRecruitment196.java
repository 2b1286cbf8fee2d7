/*
 * Holds the outcome of praising a Recruitment190402 post or a reply under it, pairing the post
 * with the praised reply, the praise record and two string flags. Every field is a plain reference
 * set by a constructor or setter with no validation, so null values pass straight through to
 * callers. Serializable, with a fixed id of 1L.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;

/**
 * 对招聘帖子 /回复的点赞
 */
public class QXRPriaiseRecruitment196 implements Serializable{private static final long serialVersionUID = 1L;
	private Recruitment190402 recruitment;
	private Repy repydata ;  //如果是对回复的点赞, 则为此字段为null
	private Repy praisedata ;
	private String praisetype ;
	private String newpraise ;
	public QXRPriaiseRecruitment196(){
		super();
	}
	
	/**
	 * The two Repy arguments have the same type, so passing them in swapped order compiles and
	 * silently stores each in the other's field.
	 */
	public QXRPriaiseRecruitment196(Recruitment190402 recruitment, Repy repydata,
			Repy praisedata, String praisetype, String newpraise) {
		super();
		this.recruitment = recruitment;
		this.repydata = repydata;
		this.praisedata = praisedata;
		this.praisetype = praisetype;
		this.newpraise = newpraise;
	}

	public Recruitment190402 getRecruitment() {
		return recruitment;
	}

	public void setRecruitment(Recruitment190402 recruitment) {
		this.recruitment = recruitment;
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
