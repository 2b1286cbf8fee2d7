/*
 * Lazily created single holder for the JPush SDK. It starts JPush with debug logging on the
 * application context, binds the device alias that lets the push back end target the logged-in
 * user, and stops or resumes delivery. Every call goes through BaseApplication.app, so the
 * application object must exist before any of these methods run. initJpush is expected to run
 * before the alias or stop/resume calls.
 */
package com.solbeto.haohaoxiuchesf.module.ui.jpush;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;

import java.util.Set;

/**
 * jpush启动管理类
 */
public class JPushManager {
	public static JPushManager instance;
	public static JPushManager getInstance() {
		// Created on the first call and reused after that; no locking is done around the check.
		if (instance == null)
			instance = new JPushManager();
		return instance;
	}

	/**
	 * 启动 jpush
	 */
	public void initJpush() {
		// Debug mode is switched on before init so that the SDK's logging covers startup as well.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(BaseApplication.app);
	}

	/**
	 * 用户登陆时 设置标取name用于接收别人的推送
	 */
	public void setAlias(String uuid) {
		// JPush采用tag/alias的思想，你可以给一些用户打上tag或者alias，然后再进行定向的推送。
		// tag标签：为一批用户（设备）贴的标签，用于标识他们。
		// alias别名：为单独一个用户（设备）取的名字。
		//设置alias为用户名 得到的是当前app的登陆用户 （除了用户 没有一个标识去标识一个客户端）
		// 这里就是利用极光的后台发送消息给某一个用户
		if (uuid != null && !uuid.equals("")) {
			// A non-empty uuid becomes the alias. The SDK reports the outcome asynchronously
			// through gotResult, which only logs the code, message and tag set.
			JPushInterface.setAlias(BaseApplication.app, uuid, new TagAliasCallback() {
				@Override
				public void gotResult(int code, String mmm, Set<String> set) {
					LogUtils.info("dddd", "code=" + code + "  mmm=" + mmm + " set=" + set);
				}
			});
		} else {
			// A null or empty uuid sends an empty alias instead, with the same logging-only
			// callback.
			JPushInterface.setAlias(BaseApplication.app, "", new TagAliasCallback() {
				@Override
				public void gotResult(int code, String mmm, Set<String> set) {
					LogUtils.info("dddd", "code=" + code + "  mmm=" + mmm + " set=" + set);
				}
			});
		}
	}

	/**
	 * 停止推送
	 */
	public void stopJPush() {
		JPushInterface.stopPush(BaseApplication.app);
	}

	/**
	 * 恢复推送
	 */
	public void resumeJPush() {
		JPushInterface.resumePush(BaseApplication.app);
	}
}
