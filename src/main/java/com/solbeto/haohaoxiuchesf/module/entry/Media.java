/*
 * Serializable holder of one medium: mpic and mid can be read back, while type, mname and murl
 * have setters only, so this class never exposes them.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;

/**
 * An image or attachment of a post or reply; mpic is the full picture URL the parsers build from
 * a path prefix and the media id.
 */
public class Media implements Serializable {

	/**
	 * Fixed at 1, so Java serialization accepts objects written before compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String mpic;
	private String mid;
	private String type;
	private String mname;
	private String murl;

	public String getMpic() {
		return mpic;
	}

	public void setMpic(String mpic) {
		this.mpic = mpic;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public void setMurl(String murl) {
		this.murl = murl;
	}
}
