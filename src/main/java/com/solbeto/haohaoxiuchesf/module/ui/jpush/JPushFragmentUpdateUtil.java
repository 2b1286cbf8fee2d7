/*
 * Debounces UI refreshes: after a 1.5-second delay on the handler, it calls
 * callback.updateUi(false), and calls made while the flag is set are ignored.
 */
package com.solbeto.haohaoxiuchesf.module.ui.jpush;

import android.os.Handler;

/**
 * 推送刷新类
 */

public class JPushFragmentUpdateUtil {
	private boolean isSleeping = false;
	Handler mHandler = new Handler();

	/**
	 * 延迟刷新 1.5秒
	 */
	public void delayToUpdate(final Mycallback callback) {
		// The flag is set in the spawned thread and cleared just before the callback, so a new
		// delay can only start after that.
		if (!isSleeping) {
			new Thread() {
				public void run() {
					isSleeping = true;
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							isSleeping = false;
							callback.updateUi(false);
						}
					}, 1500);

				}
			}.start();
		}
	}

	public interface Mycallback {
		void updateUi(boolean dd);
	}
}
