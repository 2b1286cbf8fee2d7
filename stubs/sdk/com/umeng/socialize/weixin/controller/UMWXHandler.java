// Stand-in for Umeng social 4.x com.umeng.socialize.weixin.controller.UMWXHandler: the WeChat / WeChat Moments handler (no WeChat app is contacted).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	private boolean toCircle;

	/**
	 * appId and appSecret are unused here; the SDK registers with WeChat using them.
	 */
	public UMWXHandler(Context context, String appId, String appSecret) {
		super(0x5A05);
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	@Override
	public int getRequestCode() {
		return toCircle ? 0x5A06 : super.getRequestCode();
	}
}
