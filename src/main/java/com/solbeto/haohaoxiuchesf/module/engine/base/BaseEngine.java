/*
 * Base class for engines: subclasses implement handMsg, and because the handler is bound to the
 * main looper, anything posted through msgHelper from any thread is handled on the UI thread.
 * Results go the other way, to the screen, through engineHelper. The toast and progress-dialog
 * helpers wrap shared UI calls, and the toast uses the application context, so it needs no
 * Activity.
 */
package com.solbeto.haohaoxiuchesf.module.engine.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;

/**
 * 逻辑引擎基类。engineHelper 把结果发给所属界面(由界面的 setEngine 设置);
 * msgHelper 与 handler 把消息投到主线程, 交给本引擎的 handMsg 处理(子 Fragment 通过它回报引擎)。
 */
public abstract class BaseEngine {

	/** 所属界面的消息通道 */
	protected MsgHelper engineHelper;

	/** 主线程 Handler, 消息交给 handMsg */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handMsg(msg);
		}
	};

	/** 投递到本引擎 handler 的消息通道 */
	protected MsgHelper msgHelper = new MsgHelper() {
		@Override
		public void sendEmpteyMsg(int msgWhat) {
			handler.sendEmptyMessage(msgWhat);
		}

		@Override
		public void sendMsg(Message msg) {
			// A copy made by Message.obtain is queued, so the caller's own Message object is never
			// enqueued itself.
			handler.sendMessage(Message.obtain(msg));
		}
	};

	public BaseEngine() {
	}

	/**
	 * engineHelper stays null until this runs, so a subclass can send results to its screen only
	 * after the screen has set it.
	 */
	public void setEngineHelper(MsgHelper engineHelper) {
		this.engineHelper = engineHelper;
	}

	protected void toast(String msg) {
		Toast.makeText(BaseApplication.mContext, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showProgressDialog(Activity activity, String msg, boolean cancelable) {
		BaseProgressDialog.getInstance().show(activity, msg, cancelable);
	}

	protected void closeProgressDialog() {
		BaseProgressDialog.getInstance().dismiss();
	}

	/**
	 * 处理投到本引擎的消息
	 */
	public abstract void handMsg(Message msg);
}
