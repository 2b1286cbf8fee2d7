/*
 * Pairs one Recruitment190402 item with its newest reply text and a Repy reply, with plain
 * accessors and no checks.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

public class QXRPostRecruitment196 {
	private Recruitment190402 Recruitment;// 问答内容

	private String newreply;// 最新回复

	private Repy repy;// 回复
	
	public QXRPostRecruitment196() {
		super();
	}
	
	
	public QXRPostRecruitment196(Recruitment190402 recruitment, String newreply,
			Repy repy) {
		super();
		// The field is capitalized and the parameter is not, so this unqualified assignment writes
		// the field. Renaming the parameter to Recruitment would make it assign to itself.
		Recruitment = recruitment;
		this.newreply = newreply;
		this.repy = repy;
	}


	public Recruitment190402 getRecruitment() {
		return Recruitment;
	}
	
	public void setRecruitment(Recruitment190402 recruitment) {
		Recruitment = recruitment;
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
