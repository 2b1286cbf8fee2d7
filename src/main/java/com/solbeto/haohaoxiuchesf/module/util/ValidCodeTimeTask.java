package com.solbeto.haohaoxiuchesf.module.util;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

// 验证码倒计时 单例
public class ValidCodeTimeTask {

	// 任务线程是否停止
	private volatile boolean isStop = false;

	// 计数
	private volatile int count = 90;

	// 当前倒计时线程
	private volatile Thread timerThread;

	// 单例
	private static ValidCodeTimeTask instance;

	/**
	 * Lazy singleton, not synchronized; meant to be used from the main thread only.
	 */
	private ValidCodeTimeTask() {

	}

	public static ValidCodeTimeTask getInstance() {
		if (instance == null) {
			instance = new ValidCodeTimeTask();
		}
		return instance;
	}

	/**
	 * 开始计时
	 * 
	 * @param btn 设置此按钮的文本
	 */
	public void startTimer(final TextView btn) {
		// The old thread is not stopped here. It leaves its loop at its next check, once a newer
		// countdown thread has been started.
		isStop = false;
		count = 90;
		// Created on the calling thread, so startTimer must run on a thread with a Looper (the UI
		// thread) for the text updates.
		final Handler timerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1001) {
					// After count goes below zero, the button is re-enabled. Disabling it is left
					// to the caller.
					if (count < 0) {
						btn.setText("重新发送");
						btn.setEnabled(true);
					} else {
						btn.setText(count + "秒");
					}
				}
			}
		};

		timerThread = new Thread() {

			@Override
			public void run() {

				while (!isStop && timerThread == this) {
					Message m = timerHandler.obtainMessage();
					m.what = 1001;
					m.arg1 = count;
					timerHandler.sendMessage(m);
					// Starting at 90, the shown values run from 90 down to 0, then a final -1
					// message shows the resend text.
					count--;
					if (count >= 0) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							// An interrupt ends the countdown without ever re-enabling the button.
							isStop = true;
							e.printStackTrace();
						}
					} else {
						if (timerThread == this) {
							isStop = true;
						}
						break;
					}

				}
			}
		};
		timerThread.start();
	}

	/**
	 * 终止计时
	 */
	public void stop() {
		isStop = true;
	}
}
