package com.solbeto.haohaoxiuchesf.module.entry;

/*
 * 发表 我要吐槽 的数据Entry, 是用在 执行完层主的 回帖 请求之后的, 
 * 使用此数据更新当前的界面反馈给用户的, 是在发出此回复之后直接看到最新的回复信息的. 
 * */

public class QXRPostTuTsau {
	/**
	 * Field names match the keys of the sample response at the end of this class.
	 */
	private TuTsau tutsau;
	/**
	 * A string, not a number; the sample response carries "1" here.
	 */
	private String newreply ;
	
	/**
	 * The spelling repy matches the key of the new reply object in the sample response.
	 */
	private Repy  repy;
	  

	public QXRPostTuTsau() {
		super();
	}

	/**
	 * Stores the references as given, with no copy and no null check.
	 */
	public QXRPostTuTsau(TuTsau tutsau, String newreply, Repy repy) {
		super();
		this.tutsau = tutsau;
		this.newreply = newreply;
		this.repy = repy;
	}

	/** 吐槽 */
	public TuTsau getTutsau() {
		return tutsau;
	}
	public void setTutsau(TuTsau tutsau) {
		this.tutsau = tutsau;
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

	 
	
	/*
	 "tutsau": {
        "tid": "4",
        "uid": "39",
        "title": "第二个标题6月29",
        "message": "我要吐槽,第二个吐槽6月29",
        "dateline": "1435580999",
        "praises": "12",
        "replys": "22",
        "userpic": "fa80efa967807413d0912d7d61cb8b4f.jpg"
    },
    "newreply": "1",
    "repy": {
        "rid": "37",
        "rtid": "4",
        "fromid": "39",
        "toid": "39",
        "dateline": "1435581146",
        "message": "这是针对层主回复的第一个回复, 22222222",
        "fmsgid": "0",
        "tmsgid": "0",
        "praises": "0",
        "areply": "0",
        "userpic": "fa80efa967807413d0912d7d61cb8b4f.jpg"
    }
*/
	 
	

}
