// Test support: Robolectric's ActivityThread has no system context, so the SDK-sandbox check in performLaunchActivity fails; no intent here is a sandbox one.
package com.solbeto.haohaoxiuchesf.support;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// This is false for every intent, whatever context or intent is given, so every activity
		// built with Robolectric.buildActivity launches as a normal one.
		return false;
	}
}
