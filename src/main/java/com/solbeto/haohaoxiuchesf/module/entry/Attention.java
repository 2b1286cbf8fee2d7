/*
 * Every field is text and has only a getter; nothing in this class sets them, so a fresh instance
 * returns null from each.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * A followed user as the profile list shows it.
 */
public class Attention {

	private String imgurl;
	private String nick;
	private String hometown;
	private String city;
	private String level;
	private String count;

	public String getImgurl() {
		return imgurl;
	}

	public String getNick() {
		return nick;
	}

	public String getHometown() {
		return hometown;
	}

	public String getCity() {
		return city;
	}

	public String getLevel() {
		return level;
	}

	public String getCount() {
		return count;
	}
}
