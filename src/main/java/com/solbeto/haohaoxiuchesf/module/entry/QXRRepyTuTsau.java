/*
 * Holds the data used to refresh the screen after replying to a TuTsau post: the post, a status
 * string, the new comment and the answered comment. The class is marked deprecated, and
 * QXRRepyTuTsau196 has the same members.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * 返回对  吐槽的回复  后, 要更新界面的entry
 * */
@Deprecated
public class QXRRepyTuTsau {
	private TuTsau tutsau; //被回复的数据
	/**
	 * Spelled newrepy, without an l, here and in its accessors, unlike newreply in the job and
	 * question holders. Code reading this property by name has to use this spelling.
	 */
	private String newrepy;     //  更新状态
	
	private Repy  myrepy;        //被层主 回复后 的新评论
	private Repy  rrepy; //如果是对 层主的点赞, 则为此字段为null
	 
	public QXRRepyTuTsau() {
		super();
	}

	public QXRRepyTuTsau(TuTsau tutsau, String newrepy, Repy myrepy, Repy rrepy) {
		super();
		this.tutsau = tutsau;
		this.newrepy = newrepy;
		this.myrepy = myrepy;
		this.rrepy = rrepy;
	}

	
	public TuTsau getTutsau() {
		return tutsau;
	}
	public void setTutsau(TuTsau tutsau) {
		this.tutsau = tutsau;
	}
	
	public String getNewrepy() {
		return newrepy;
	}
	public void setNewrepy(String newrepy) {
		this.newrepy = newrepy;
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
