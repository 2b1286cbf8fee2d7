// Stand-in for Umeng social 4.x com.umeng.socialize.bean.SHARE_MEDIA: the platforms the app shares to or signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Umeng's enum lists more, such as TENCENT and SMS.
	 */
	QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
