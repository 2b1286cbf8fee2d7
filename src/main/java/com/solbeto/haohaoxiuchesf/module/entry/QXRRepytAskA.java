package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;

/** 
 * 返回对 问题 的回复  后, 要更新界面的entry
 */
@Deprecated
public class QXRRepytAskA implements Serializable {
	/**
	 * Declares Serializable but no serialVersionUID, so the ID is computed from the class shape
	 * and changes with any field edit.
	 */
	private QXRAskA190102 qxraska; //被回复的帖子
	/**
	 * The sample response below shows "1" here.
	 */
	private String newreply; //  更新状态
	/**
	 * In the sample response, fromid and toid differ, and rtid equals the post's qid, 33.
	 */
	private Repy myrepy; //被层主 回复后 的新评论
	/**
	 * Absent from the sample response, so it is null there.
	 */
	private Repy rrepy;  //被回复的 评论, 如果是对 层主的点赞, 则为此字段为null
	
	public QXRRepytAskA() {
		super();
	}

	/**
	 * Stores all four values as given; rrepy may be null.
	 */
	public QXRRepytAskA(QXRAskA190102 qxraska, String newreply, Repy myrepy,
			Repy rrepy) {
		super();
		this.qxraska = qxraska;
		this.newreply = newreply;
		this.myrepy = myrepy;
		this.rrepy = rrepy;
	}

	public QXRAskA190102 getQxraska() {
		return qxraska;
	}

	public void setQxraska(QXRAskA190102 qxraska) {
		this.qxraska = qxraska;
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

	/* 返回的 json
	 *  "qxraska": {
		        "qid": "33",
		        "uid": "10",
		        "cid": "49",
		        "dateline": "",
		        "question": "第一次提问是的, 恭喜恭喜恭喜恭喜33333",
		        "tplans": "花费1000,说不定就好了",
		        "status": "2",
		        "choiceanswer": "",
		        "praises": "11",
		        "userpic": "fa80efa967807413d0912d7d61cb8b4f.jpg",
		        "catid": ""
		    },
		    "newreply": "1",
		    "myrepy": {
		        "rid": "28",
		        "rtid": "33",
		        "fromid": "10",
		        "toid": "40",
		        "dateline": "1437818802",
		        "message": "他心跳 手心冒汗",
		        "fmsgid": "0",
		        "tmsgid": "0",
		        "praises": "0",
		        "areply": "0",
		        "userpic": "dfa0bfd71c2e105f73c9541ea0de2dba.jpg"
		    }*/
}
