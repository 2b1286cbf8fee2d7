// Stand-in for Umeng social 4.x com.umeng.socialize.sso.QZoneSsoHandler: the QZone sign-in/share handler (no QZone app is contacted).
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	/**
	 * appId and appKey are unused here; the SDK authorizes QZone with them.
	 */
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		super(0x5A02);
	}
}
