// Stand-in for Umeng social 4.x com.umeng.socialize.sso.UMQQSsoHandler: the QQ sign-in/share handler (no QQ app is contacted).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	/**
	 * appId and appKey are unused here; the SDK authorizes QQ with them.
	 */
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(0x5A01);
	}
}
