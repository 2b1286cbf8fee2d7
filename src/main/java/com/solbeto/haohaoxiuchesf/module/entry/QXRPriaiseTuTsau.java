/*
 * Carries the data returned after praising a TuTsau post or a reply to it: the post, the praised
 * reply when there is one, the praise record, the praise type and a newpraise string. Nothing here
 * reads or compares the strings, so a count or flag must be parsed by the caller. Serializable,
 * with serialVersionUID fixed at 1L.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;

/* 吐槽点赞
 * */

public class QXRPriaiseTuTsau implements Serializable{private static final long serialVersionUID = 1L;
	private TuTsau tutsau;
	private Repy repydata ;  //如果是对回复的点赞, 则为此字段为null
	private Repy praisedata ;
	private String praisetype ;
	private String newpraise ;
	public QXRPriaiseTuTsau(){
		super();
	}
		/**
		 * Arguments map one-to-one onto the fields in declaration order, and a null repydata is
		 * stored as is.
		 */
		public QXRPriaiseTuTsau(TuTsau tutsau, Repy repydata, Repy praisedata,
			String praisetype, String newpraise) {
		super();
		this.tutsau = tutsau;
		this.repydata = repydata;
		this.praisedata = praisedata;
		this.praisetype = praisetype;
		this.newpraise = newpraise;
	}
	
		public TuTsau getTutsau() {
			return tutsau;
		}

		public void setTutsau(TuTsau tutsau) {
			this.tutsau = tutsau;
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
