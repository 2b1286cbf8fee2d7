/*
 * Bundles what the screen needs after replying to a Job196 post: the post, the newreply status
 * string, the new comment and the comment it answers. Unlike the praise holders it does not
 * implement Serializable, so Java object serialization rejects it as is.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * 返回对  职聘的回复  后, 要更新界面的entry
 * */
public class QXRRepyJob196 { 
	private Job196 job; //被回复的数据
	private String newreply;     //  更新状态
	
	private Repy  myrepy;        //被层主 回复后 的新评论
	private Repy  rrepy; //如果是对 层主的点赞, 则为此字段为null
	 
	public QXRRepyJob196() {
		super();
	}

	public QXRRepyJob196(Job196 job, String newreply, Repy myrepy, Repy rrepy) {
		super();
		this.job = job;
		this.newreply = newreply;
		this.myrepy = myrepy;
		this.rrepy = rrepy;
	}
	
	public Job196 getJob() {
		return job;
	}
	public void setJob(Job196 job) {
		this.job = job;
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
