/*
 * One search entry: searchtime and content can be read and written, while hisid has only a setter,
 * so the class never returns it.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * One entry of the search history.
 */
public class SelfHistoryBean {

	private String hisid;
	private String searchtime;
	private String content;

	public void setHisid(String hisid) {
		this.hisid = hisid;
	}

	public String getSearchtime() {
		return searchtime;
	}

	public void setSearchtime(String searchtime) {
		this.searchtime = searchtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
