/*
 * Runs one APK download per start request and shows its progress in a low-importance ongoing
 * notification. onCreate runs first, so the channel exists on API 26 and later before
 * onStartCommand posts to it. Each start builds its own notification under the caller's notifyId
 * and its own DownloadUtil. The listener then either updates the percentage or, once the loaded
 * size reaches the total, cancels the notification, installs the file and stops that start id.
 */
package com.solbeto.haohaoxiuchesf.common.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.solbeto.haohaoxiuchesf.R;

import java.io.File;

/**
 * 安装包下载服务: DowloadApkManager 带着 notifyId、url、path 启动它;
 * 在通知栏显示下载进度, 下载完成后安装并结束。
 */
public class DownloadServices extends Service {

	private static final String CHANNEL_ID = "download";

	private NotificationManager manager;

	@Override
	public void onCreate() {
		super.onCreate();
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
					NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Without an intent there is no url or path to fetch, so this start id is ended at once.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final int notifyId = intent.getIntExtra("notifyId", 0);
		String url = intent.getStringExtra("url");
		String path = intent.getStringExtra("path");
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.app_icon).setContentTitle("正在下载新版本")
				.setOngoing(true).setProgress(100, 0, false);
		manager.notify(notifyId, builder.build());

		final DownloadUtil util = new DownloadUtil();
		util.setOnDownloadListener(new DownloadUtil.IOnDownloadListener() {
			@Override
			public void updateNotification(int loadedSize, int totalSize, File file) {
				// A total of 0 or less means the size is not known yet, so neither branch runs and
				// the notification keeps its last progress.
				if (totalSize > 0 && loadedSize >= totalSize) {
					// 下载完成: 去掉通知, 安装
					manager.cancel(notifyId);
					util.installApk(DownloadServices.this, file);
					// stopSelf(startId) stops the service only if no later start has arrived
					// since, so another download still running keeps it alive.
					stopSelf(startId);
				} else if (totalSize > 0) {
					// The multiplication is done in long so large byte counts can't overflow int.
					// For example, 3,500,000 of 7,000,000 bytes gives 50.
					int progress = (int) (loadedSize * 100L / totalSize);
					builder.setProgress(100, progress, false).setContentText(progress + "%");
					manager.notify(notifyId, builder.build());
				}
			}
		});
		util.downloadFile(url, path);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
