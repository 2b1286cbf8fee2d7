// Stand-in for Umeng social 4.x com.umeng.socialize.sso.UMSsoHandler: a platform's sign-in handler, registered under its request code.
package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

	private final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	/** No platform app is ever started by the stand-in, so no sign-in waits for this result. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		Log.d("UMSsoHandler", getClass().getSimpleName() + " result " + requestCode + "/" + resultCode + ": no sign-in pending");
	}
}
