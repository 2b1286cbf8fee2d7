/*
 * Static UI helpers: a crash dialog that exits the app on either button, a preconfigured popup
 * window, and a short toast shown on the current activity.
 */
package com.solbeto.haohaoxiuchesf.module.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;

public class UIHelper {
	private static Toast mToast;

	/**
	 * The dialog is kept in a static field so both button callbacks can dismiss it. It cannot be
	 * cancelled, so the user leaves only through a button, and both buttons exit the app.
	 */
	public static void sendAppCrashReport(final Context cont,final String crashReport) {
		if(cont==null)
			System.out.println("null");
		PackageInfo packageInfo = AppUtil.getPackageInfo(cont);
		exceptionDialog=EngineUtil.getDialog(cont, "程序异常","很抱歉！程序发生异常\n当前的版本编码为:"+packageInfo.versionCode+"\n为了尽快修复此问题，需要将该异常提交，是否提交?","提交","取消",new EngineUtil.CollteDialogHelper() {
			
			@Override
			public void clickLook() {
				exceptionDialog.dismiss();
				AppManager.getInstance().exitApp(cont);
			}
			
			@Override
			public void clickKnow() {
				exceptionDialog.dismiss();
				AppManager.getInstance().exitApp(cont);
			}
		});
		exceptionDialog.setCancelable(false);
		exceptionDialog.show();
	}
	private static  CustomDialog exceptionDialog;


	/**
	 * 创建一个自适应大小、点击外部可关闭的popup
	 * 
	 * @return
	 */
	public static PopupWindow getShowFdPupWin() {
		PopupWindow popup = new PopupWindow();
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		// A transparent, non-null background together with outside-touchable lets taps outside the
		// popup dismiss it.
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);

		return popup;
	}

	/** 显示Toast */
	public static void showToastShort(String text) {
		toast(AppManager.getInstance().getCurrentActivity(), text,
				Toast.LENGTH_SHORT);
	}






	/**
	 * One Toast is reused. The first call's context creates it, and later calls only update its
	 * text and duration, so a new message replaces the one on screen instead of queuing.
	 */
	private static void toast(Context context, String msg, int duration) {
		if (mToast == null) {
			mToast = Toast.makeText(context, msg, duration);
		}
		mToast.setDuration(duration);
		mToast.setText(msg);
		mToast.show();
	}

}
