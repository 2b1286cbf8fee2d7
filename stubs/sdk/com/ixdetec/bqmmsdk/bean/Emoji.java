// Stand-in for the BQMM emoji SDK's com.ixdetec.bqmmsdk.bean.Emoji: one emoji of the store (code, id, thumbnail and image files).
package com.ixdetec.bqmmsdk.bean;

public class Emoji {

	private String emoCode;
	private String guid;
	private String thumbail;
	private String pathofThumb;
	private String pathofImage;

	public String getEmoCode() {
		return emoCode;
	}

	public String getGuid() {
		return guid;
	}

	public String getThumbail() {
		return thumbail;
	}

	public String getPathofThumb() {
		return pathofThumb;
	}

	public String getPathofImage() {
		return pathofImage;
	}
}
