/*
 * Holds one recommended article exactly as received: all nine fields are text with plain getters
 * and setters, with no parsing or checks, and each stays null until it is set.
 */
package com.solbeto.haohaoxiuchesf.module.ui.guest_you_like;

/**
 * A recommended article ("猜你喜欢") of 120103 / 120104.
 */
public class FavoriteBean {

	/**
	 * The only identifier field, kept as text like the rest.
	 */
	private String tid;
	private String title;
	private String content;
	private String fromuser;
	private String layout;
	/**
	 * Kept as text; nothing here turns it into a number or a date.
	 */
	private String times;
	private String typename;
	private String url;
	private String imgUrl;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFromuser() {
		return fromuser;
	}

	public void setFromuser(String fromuser) {
		this.fromuser = fromuser;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
