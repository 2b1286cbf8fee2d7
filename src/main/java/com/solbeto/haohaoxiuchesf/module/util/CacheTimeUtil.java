/*
 * Decides whether data under a type id must be requested again: true when the stored last-request
 * time is 0 or at least fourteen days old, in System.currentTimeMillis milliseconds.
 */
package com.solbeto.haohaoxiuchesf.module.util;

import android.content.Context;

public class CacheTimeUtil {
	// 两周时间
	private static final long SPACE_TIME = 14 * 24 * 60 * 60 * 1000;

	/**
	 * 判断缓存是否满足想要的条件 
	 */
	public static boolean isNeedToRequest(Context mContext, String mCurTypeID) {
		boolean resultFlag = false;
		long currentTime = System.currentTimeMillis();
		long lastRequestTime = BaseCacheUtil.getLong(mContext, mCurTypeID);
		if (lastRequestTime == 0 || (currentTime - lastRequestTime) >= SPACE_TIME) {
			resultFlag = true;
		}
		return resultFlag;
	}

}
