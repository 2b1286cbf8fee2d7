/*
 * Downloads an APK to a file path through the shared network engine and reports progress to a
 * registered listener, then installs a file by opening it with the system package viewer. The
 * listener must be set with setOnDownloadListener before downloadFile is called, since each
 * progress callback calls it directly.
 */
package com.solbeto.haohaoxiuchesf.common.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;

public class DownloadUtil {

	private IOnDownloadListener mListenner = null;
	
	public interface IOnDownloadListener
	{
		public void updateNotification(int loadedSize, int totalSize,
				File file) ;
	}
	
	public IOnDownloadListener getOnDownloadListener()
	{
		return mListenner;
	}
	public void setOnDownloadListener(IOnDownloadListener pListener)
	{
		mListenner = pListener;
	}
	
	public void downloadFile(final String downloadUrl, String path) {

		// The File object is built only to hand to the listener; the engine itself receives the
		// path string.
		final File file = new File(path);
		NetInterfaceEngine.getEngine().downloadFile(downloadUrl,
				path, new NetHelper() {
					@Override
					public void onSuccess(String result) {
						LogUtils.log("DownloadUtil", "下载apk失败！" + result);
					}
					@Override
					public void onFail(HttpException e, String err) {
						LogUtils.log("DownloadUtil", "下载apk失败！" + err);
					}
					// Each progress tick narrows the long byte counts to int and passes the target
					// file, so the notification can show, say, 512000 of 2048000 bytes.
					@Override
					public void onLoadding(long total, long current,
							boolean isUploading) {
						super.onLoadding(total, current, isUploading);
						// 更新通知栏
						mListenner.updateNotification((new Long(current).intValue()),(new Long(total).intValue()),file);
					}
					
				});

	}

	/**
	 * 安装apk
	 * 
	 * @param file
	 */
	public void installApk(Context context,File file) {
		Intent localIntent = new Intent("android.intent.action.VIEW");
		// The new-task flag lets this start from a non-activity context such as a service.
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The APK MIME type on the file URI makes the system package installer handle it.
		localIntent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(localIntent);
	}

}
