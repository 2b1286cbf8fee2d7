/*
 * Lets callers wire up views late. The helper runs before super.show, so the views it finds and
 * the listeners it sets are ready when the dialog appears. It runs again on every show.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.content.Context;
import android.view.Window;

/**
 * 无标题栏的自定义内容对话框。createDialog 以布局为内容; setCdHelper 的回调在每次 show 时
 * 调用, 供调用方取控件、设监听。
 */
public class CustomDialog extends android.app.Dialog {

	private CustomDialogHelper cdHelper;

	public CustomDialog(Context context) {
		super(context);
		// Must run before setContentView in createDialog, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 以 layoutResId 为内容建一个对话框
	 */
	public static CustomDialog createDialog(Context context, int layoutResId) {
		CustomDialog dialog = new CustomDialog(context);
		dialog.setContentView(layoutResId);
		return dialog;
	}

	public void setCdHelper(CustomDialogHelper cdHelper) {
		this.cdHelper = cdHelper;
	}

	@Override
	public void show() {
		if (cdHelper != null) {
			cdHelper.showDialog(this);
		}
		super.show();
	}

	/**
	 * 对话框显示时的回调
	 */
	public interface CustomDialogHelper {
		void showDialog(CustomDialog dialog);
	}
}
