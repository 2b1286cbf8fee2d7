/*
 * A serializable holder for one search-result case, passed to the detail screen as an intent
 * extra. Every field is a String, including the flags. Collection uses "1" for saved and "0" for
 * not saved, and havic uses "1" for has pictures. The detail screen reads these fields and
 * rewrites collection after a save toggles it.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.cases;

import java.io.Serializable;

public class SearchCaseItemBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps instances deserializable across builds as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1001;
	/** 搜索参数 */
	private String search;
	/** 故障代码id */
	private String cid;
	/** case id */
	private String caseId;
	/** 收藏标识：1-已收藏，0-没收藏 */
	private String collection;
	/** 字数 */
	private String words;
	/** 来源网址 */
	private String fromurl;
	/** 图片标识：1-有图 */
	private String havic;
	/** 标题 */
	private String title;
	/** URL */
	private String url;
	private String type;
	/** 收藏时间 */
	private String savetime;

	public SearchCaseItemBean() {
		super();
	}

	/**
	 * All eleven parameters are Strings, so the compiler cannot catch arguments given in the wrong
	 * order. Each value is stored as given, without checks or defaults.
	 */
	public SearchCaseItemBean(String search, String cid, String caseId,
			String collection, String words, String fromurl, String havic,
			String title, String url, String type, String savetime) {
		super();
		this.search = search;
		this.cid = cid;
		this.caseId = caseId;
		this.collection = collection;
		this.words = words;
		this.fromurl = fromurl;
		this.havic = havic;
		this.title = title;
		this.url = url;
		this.type = type;
		this.savetime = savetime;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	/**
	 * Callers compare this with equals on the returned value, so a null flag throws in the detail
	 * screen.
	 */
	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public String getFromurl() {
		return fromurl;
	}

	public void setFromurl(String fromurl) {
		this.fromurl = fromurl;
	}

	public String getHavic() {
		return havic;
	}

	public void setHavic(String havic) {
		this.havic = havic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSavetime() {
		return savetime;
	}

	public void setSavetime(String savetime) {
		this.savetime = savetime;
	}

	/**
	 * Returns the fixed serialization id constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
