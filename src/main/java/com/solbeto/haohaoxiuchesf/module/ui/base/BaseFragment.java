/*
 * Mirrors BaseActivity for fragments: engine results go through msgHelper to a main-looper handler
 * and then to handMsg. fragmentHelper is a separate channel that the owner hands in through
 * setFragmentHelper. The code here only stores it, and it stays null until set.
 */
package com.solbeto.haohaoxiuchesf.module.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.MsgHelper;

/**
 * Fragment 基类。fragmentHelper 是上级(引擎或界面)的消息通道; handler 在主线程把消息交给 handMsg;
 * setEngine 让引擎的结果发到本 Fragment。
 */
public abstract class BaseFragment extends Fragment {

	/** 上级的消息通道 */
	protected MsgHelper fragmentHelper;

	/** 主线程 Handler, 消息交给 handMsg */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handMsg(msg);
		}
	};

	/** 交给引擎的消息通道, 投递到 handler */
	private MsgHelper msgHelper = new MsgHelper() {
		@Override
		public void sendEmpteyMsg(int msgWhat) {
			handler.sendEmptyMessage(msgWhat);
		}

		@Override
		public void sendMsg(Message msg) {
			// Queues a copy, as BaseActivity does, so the sender keeps its own Message.
			handler.sendMessage(Message.obtain(msg));
		}
	};

	public void setFragmentHelper(MsgHelper fragmentHelper) {
		this.fragmentHelper = fragmentHelper;
	}

	/**
	 * 绑定引擎: 引擎的结果发到本 Fragment 的 handMsg
	 */
	protected void setEngine(BaseEngine engine) {
		engine.setEngineHelper(msgHelper);
	}

	/**
	 * 处理发给本 Fragment 的消息
	 */
	public abstract void handMsg(Message msg);

	protected void toast(String msg) {
		// Falls back to the application context when the fragment is detached and getActivity()
		// returns null, so a result that arrives late can still show its toast.
		Context context = getActivity() != null ? getActivity() : BaseApplication.mContext;
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showProgressDialog(String msg, boolean cancelable) {
		BaseProgressDialog.getInstance().show(getActivity(), msg, cancelable);
	}

	protected void closeProgressDialog() {
		BaseProgressDialog.getInstance().dismiss();
	}
}
