/*
 * Mutable bean for a notice whose fields are all kept as text; only isnew is converted, into an
 * int, when it is read.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;

/**
 * A system notice; SysDao keeps it in the table systemsaveurl.
 */
public class SysNote {

	private String nid;
	private String title;
	private String posttime;
	private String message;
	private String url;
	private String isnew;

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 1 = unread, 0 = read; the value arrives as text (JSON or the note_isnew column).
	 */
	public int getIsnew() {
		// Null, or text that AppUtil.isNumeric rejects, reads as 0 (read), so a malformed value
		// reaches the caller as read rather than failing.
		if (isnew == null || !AppUtil.isNumeric(isnew)) {
			return 0;
		}
		// Example: "1" gives 1 and "0" gives 0; any other number that passes the check is returned
		// as is.
		return Integer.parseInt(isnew);
	}

	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}
}
