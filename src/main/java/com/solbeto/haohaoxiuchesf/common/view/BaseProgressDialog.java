/*
 * Keeps at most one ProgressDialog alive in the process through a lazily created singleton. show
 * always dismisses the previous dialog first, so a show with no matching dismiss does not leave an
 * older dialog on screen.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 全局唯一的进度对话框: 同一时间只显示一个, 再次 show 时替换前一个
 */
public class BaseProgressDialog {

	private static BaseProgressDialog instance;
	private ProgressDialog dialog;

	private BaseProgressDialog() {
	}

	public static BaseProgressDialog getInstance() {
		if (instance == null) {
			instance = new BaseProgressDialog();
		}
		return instance;
	}

	/**
	 * 在 activity 上显示带文字的进度框(标签页里的子界面显示在其宿主上)
	 */
	public void show(Activity activity, String message, boolean cancelable) {
		dismiss();
		if (activity == null) {
			return;
		}
		Activity host = activity.getParent() != null ? activity.getParent() : activity;
		// A finishing host can no longer show a window, so nothing is shown, and dialog stays null
		// after the dismiss above.
		if (host.isFinishing()) {
			return;
		}
		dialog = new ProgressDialog(host);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 关闭当前的进度框
	 */
	public void dismiss() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Clearing the reference also releases the Activity the dialog holds.
			dialog = null;
		}
	}
}
