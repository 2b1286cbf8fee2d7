package com.solbeto.haohaoxiuchesf.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;

/**
 * 网络状态工具
 */
public class NetUtil {

	/**
	 * 当前是否有已连接的网络 (pager fragments ask before they are attached: no context means the application's)
	 */
	public static boolean checkNet(Context context) {
		if (context == null) {
			context = BaseApplication.app;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
