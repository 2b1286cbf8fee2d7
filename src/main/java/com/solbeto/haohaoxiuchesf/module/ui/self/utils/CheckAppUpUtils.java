/*
 * Asks the server for the newest version and compares its number with this app's versionCode. If
 * the server's is higher, it offers an update dialog; accepting shows a download progress dialog,
 * saves the APK to external storage and passes the file to AppUtil.install. getInstance returns a
 * new object on every call, so each check keeps its own dialog and progress bar. Without the
 * manual flag, failures and the up-to-date case stay silent.
 */
package com.solbeto.haohaoxiuchesf.module.ui.self.utils;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.common.view.MiNiProgressBar;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App update check through 100101. When the server's version is newer than this app's
 * versionCode, an update dialog offers the download; confirming downloads the APK with a progress
 * dialog and opens the installer. A manual check (from settings) also says when the app is up to
 * date.
 */
public class CheckAppUpUtils {

	private static final String TAG = "CheckAppUpUtils";

	private final Activity mActivity;
	/**
	 * Holds the update dialog first and then the progress dialog; the download callbacks dismiss
	 * whichever it holds when they run.
	 */
	private CustomDialog mDialog;
	private MiNiProgressBar mProgressBar;

	private CheckAppUpUtils(Activity activity) {
		mActivity = activity;
	}

	public static CheckAppUpUtils getInstance(Activity activity) {
		return new CheckAppUpUtils(activity);
	}

	/**
	 * @param manual true when the user asked for the check, so "up to date" and failures are told
	 */
	public void serviceCheckApp100101(final boolean manual) {
		final int versionCode = AppUtil.getPackageInfo(mActivity).versionCode;
		NetInterfaceEngine.getEngine().api_100101("1", BaseApplication.getUid(),
				BaseApplication.getOpenId(), versionCode + "", AppUtil.getdeviceid(mActivity),
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						handCheckResult(result, versionCode, manual);
					}

					@Override
					public void onFail(HttpException e, String err) {
						if (manual) {
							Toast.makeText(mActivity, "联网检查apk版本失败！", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void handCheckResult(String result, int versionCode, boolean manual) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			if (jr.getCode() == 101) {
				// Only the first entry of data is compared; an empty array counts as up to date.
				JSONArray data = new JSONArray(jr.getData());
				if (data.length() > 0) {
					JSONObject newest = data.getJSONObject(0);
					// Example: server version 12 against versionCode 11 shows the dialog; 11 or
					// lower falls through to the up-to-date toast when manual is true.
					if (Integer.parseInt(newest.getString("version")) > versionCode) {
						showUpAppDialog(newest.getString("url"));
						return;
					}
				}
			}
			if (manual) {
				Toast.makeText(mActivity, "当前版本是最新啦！", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			LogUtils.info(TAG, "解析返回的json数据出现异常");
		} catch (NumberFormatException e) {
			LogUtils.info(TAG, "版本号不是数字");
		}
	}

	private void showUpAppDialog(final String apkUrl) {
		mDialog = EngineUtil.getDialog(mActivity, "更新应用", "检测到apk需要更新 , 是否更新?", "确认", "取消",
				new EngineUtil.CollteDialogHelper() {
					@Override
					public void clickLook() {
						// showDownProgress must run before downloadApk: it replaces mDialog, so
						// the download callbacks then close the progress dialog.
						showDownProgress();
						downloadApk(apkUrl);
					}

					@Override
					public void clickKnow() {
					}
				});
		mDialog.show();
	}

	private void downloadApk(String apkUrl) {
		String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hhxcjsb.apk";
		NetInterfaceEngine.getEngine().downloadFile(apkUrl, savePath, new NetHelper() {
			@Override
			public void onSuccess(String path) {
				mDialog.dismiss();
				AppUtil.install(mActivity, path);
			}

			@Override
			public void onFail(HttpException e, String err) {
				mDialog.dismiss();
				LogUtils.info(TAG, "下载apk失败！" + err);
				Toast.makeText(mActivity, "下载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoadding(long total, long current, boolean isUploading) {
				// total > 0 avoids dividing by zero, and mProgressBar is null until the progress
				// dialog's showDialog callback has run. Example: 512 of 2048 bytes sets the bar to
				// 25.
				if (total > 0 && mProgressBar != null) {
					mProgressBar.setProgress((int) (current * 100 / total));
				}
			}
		});
	}

	private void showDownProgress() {
		mDialog = CustomDialog.createDialog(mActivity, R.layout.down_file_dialog);
		mDialog.setCdHelper(new CustomDialog.CustomDialogHelper() {
			@Override
			public void showDialog(CustomDialog dialog) {
				TextView tv = (TextView) dialog.findViewById(R.id.tv_downfile_dialog_desc);
				tv.setText("正在为您下载最新版应用，请稍候..");
				mProgressBar = (MiNiProgressBar) dialog.findViewById(R.id.mpg_donwnload_show);
			}
		});
		// Not cancelable, so the back key cannot close the progress dialog while the download
		// runs.
		mDialog.setCancelable(false);
		mDialog.show();
	}
}
