// Stand-in for Umeng social 4.x com.umeng.socialize.controller.UMSocialService: shares nothing and contacts no platform; answers shares and sign-ins as the SDK does after a successful one, with a device-based account.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMSocialService {

	private static final String TAG = "UMSocialService";

	private final Map<SHARE_MEDIA, BaseShareContent> shareMedia = new HashMap<SHARE_MEDIA, BaseShareContent>();
	private String shareContent;

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareMedia(BaseShareContent media) {
		shareMedia.put(media.getTargetPlatform(), media);
	}

	public void setShareContent(String text) {
		shareContent = text;
	}

	/** The share board: the user's choice is taken to be WeChat. */
	public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
		directShare(activity, SHARE_MEDIA.WEIXIN, listener);
	}

	public void directShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		BaseShareContent media = shareMedia.get(platform);
		Log.i(TAG, "share to " + platform + ": " + (media != null ? media : "text=" + shareContent));
		listener.onStart();
		post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, 200, new SocializeEntity());
			}
		});
	}

	/**
	 * Sign-in here never fails or is cancelled, so onError and onCancel are never called; the SDK
	 * calls them when authorization fails or the user backs out.
	 */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		final String uid = platform.name().toLowerCase(Locale.US) + deviceId(context);
		listener.onStart(platform);
		post(new Runnable() {
			@Override
			public void run() {
				Bundle value = new Bundle();
				value.putString("uid", uid);
				listener.onComplete(value, platform);
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		String deviceId = deviceId(context);
		String uid = platform.name().toLowerCase(Locale.US) + deviceId;
		String nick = platform.name().toLowerCase(Locale.US) + "_" + deviceId.substring(Math.max(0, deviceId.length() - 6));
		String city = System.getProperty("app.location.city", "深圳市");
		final Map<String, Object> info = new HashMap<String, Object>();
		// Avatar urls are left empty here, while the platforms return the account's avatar url.
		if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
			info.put("unionid", uid);
			info.put("nickname", nick);
			info.put("headimgurl", "");
			info.put("city", city);
		} else {
			info.put("uid", uid);
			info.put("screen_name", nick);
			info.put("profile_image_url", "");
			if (platform == SHARE_MEDIA.SINA) {
				info.put("location", city);
			}
		}
		listener.onStart();
		post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(200, info);
			}
		});
	}

	/** The device's id; an account id on a platform is the platform name followed by it. */
	private static String deviceId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId == null || androidId.length() == 0 ? "0" : androidId;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
