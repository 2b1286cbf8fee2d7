/*
 * Holds the state returned after replying to a Recruitment190402 post: the post, a newreply status
 * string, the new comment and the comment being answered, each stored unchanged through the
 * constructor or setters.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * 返回对  招聘的回复  后, 要更新界面的entry
 * */

public class QXRRepyRecruitment196 {
	private Recruitment190402 Recruitment; //被回复的数据
	private String newreply;     //  更新状态
	
	private Repy  myrepy;        //被回复后 的新评论
	private Repy  rrepy; //如果是对 回复的点赞, 则为此字段为null
	 
	public QXRRepyRecruitment196() {
		super();
	}

	public QXRRepyRecruitment196(Recruitment190402 recruitment, String newreply,
			Repy myrepy, Repy rrepy) {
		super();
		// No this. prefix is needed because the field is spelled Recruitment with a capital R, so
		// the lowercase parameter does not shadow it; setRecruitment relies on the same
		// difference.
		Recruitment = recruitment;
		this.newreply = newreply;
		this.myrepy = myrepy;
		this.rrepy = rrepy;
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
