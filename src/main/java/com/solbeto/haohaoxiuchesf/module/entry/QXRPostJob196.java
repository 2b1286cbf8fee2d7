/*
 * Pairs one Job196 posting with its newest reply text and a Repy reply. Unlike the Job196 it
 * holds, this wrapper is not Serializable.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

public class QXRPostJob196 {
	private Job196 job;// 问答内容

	private String newreply;// 最新回复

	private Repy repy;// 回复
	
	public QXRPostJob196() {
		super();
	}
	
	public QXRPostJob196(Job196 job, String newreply, Repy repy) {
		super();
		this.job = job;
		this.newreply = newreply;
		this.repy = repy;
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

	public Repy getRepy() {
		return repy;
	}

	public void setRepy(Repy repy) {
		this.repy = repy;
	}
	
	
}
