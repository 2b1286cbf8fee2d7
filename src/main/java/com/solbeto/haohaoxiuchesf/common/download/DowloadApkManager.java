/*
 * Starts the app's own download service for an APK through one lazily created shared instance;
 * each call sends the URL, the target path and a fresh notification id.
 */
package com.solbeto.haohaoxiuchesf.common.download;

import android.content.Context;
import android.content.Intent;

public class DowloadApkManager {

	private int notifyId = 0;
	
	private static DowloadApkManager instance;

	private DowloadApkManager() {
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards, so notifyId
	 * keeps counting across all callers.
	 */
	public static DowloadApkManager getInstance() {
		if (instance == null) {
			instance = new DowloadApkManager();
		}
		return instance;
	}


	/**
	 * 开始下载安装包
	 * 
	 * @param url
	 */
	public void startDowloadService(Context ctx, String url, String path) {
		Intent it_upload = new Intent();
		it_upload
				.setAction("com.solbeto.haohaoxiuchesf.common.download.DownloadServices");
		it_upload.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Limits the intent to this app's package, because newer Android versions refuse implicit
		// service intents matched by action alone.
		it_upload.setPackage(ctx.getPackageName());
		// Post-increment sends the current id and then advances it, so successive downloads get 0,
		// 1, 2 and so on.
		it_upload.putExtra("notifyId", notifyId++);
		it_upload.putExtra("url", url);
		it_upload.putExtra("path", path);
		ctx.startService(it_upload);
	}



}
