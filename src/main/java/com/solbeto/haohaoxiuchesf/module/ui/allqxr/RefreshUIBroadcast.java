/*
 * Turns system broadcasts into calls on a screen callback: onReceive maps each of four action
 * strings to a code from 1 to 4 and passes it to refreshUI on the stored RefreshInterface. regist
 * sets that callback before registering the receiver for the given actions, so a matching
 * broadcast always finds it set; unregist must be given the same instance.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class RefreshUIBroadcast extends BroadcastReceiver {
	RefreshInterface mRefreshInterface;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Actions other than the four listed are ignored, and only actions passed to regist are
		// delivered here.
		if (RefreshInterface.ACTION_wenda.equals(action)) {
			mRefreshInterface.refreshUI(1);
		} else if (RefreshInterface.ACTION_tucao.equals(action)) {
			mRefreshInterface.refreshUI(2);
		} else if (RefreshInterface.ACTION_qiuzhi.equals(action)) {
			mRefreshInterface.refreshUI(3);
		} else if (RefreshInterface.ACTION_zhaopin.equals(action)) {
			mRefreshInterface.refreshUI(4);
		} 
	}

	public static void regist(Context context, RefreshUIBroadcast receive, RefreshInterface callback, String... actions) {
		receive.setRefreshInterface(callback);
		IntentFilter filter = new IntentFilter();
		for (String action : actions)
			filter.addAction(action);
		context.registerReceiver(receive, filter);
	}

	public static void unregist(Context ctx, RefreshUIBroadcast receive) {
		// A null receiver is skipped, so calling unregist when regist never ran does nothing.
		if (receive != null)
			ctx.unregisterReceiver(receive);
	}

	public RefreshInterface getRefreshInterface() {
		return mRefreshInterface;
	}

	public void setRefreshInterface(RefreshInterface refreshInterface) {
		this.mRefreshInterface = refreshInterface;
	}

	public interface RefreshInterface {
		static final String ACTION_qiuzhi = "qiuzhi";
		static final String ACTION_zhaopin = "zhaopin";
		static final String ACTION_wenda = "wenda";
		static final String ACTION_tucao = "tucao";
		void refreshUI(int action);
	}
}
