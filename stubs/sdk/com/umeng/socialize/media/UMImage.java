// Stand-in for Umeng social 4.x com.umeng.socialize.media.UMImage: the image of a share, given as a resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final int resId;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}

	@Override
	public String toString() {
		return "image res 0x" + Integer.toHexString(resId);
	}
}
