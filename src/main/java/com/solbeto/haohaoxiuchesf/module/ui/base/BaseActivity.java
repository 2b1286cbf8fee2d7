/*
 * Every engine result travels engine → msgHelper → handler → handMsg, so handMsg always runs on
 * the main thread, whatever thread the engine sent from. The screen enters AppManager in onCreate
 * and leaves it in onDestroy. The net receiver, in contrast, is opt-in, and the subclass pairs
 * regiserNetReceiver with unregiserNetReceiver itself.
 */
package com.solbeto.haohaoxiuchesf.module.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.common.util.NetUtil;
import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;
import com.solbeto.haohaoxiuchesf.module.base.AppManager;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.MsgHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 界面基类。handler 在主线程把消息交给 handMsg; setEngine 让引擎通过 MsgHelper 把结果发回本界面。
 * 另有提示、进度框、网络变化回调、图片加载和 AppManager 的入栈出栈。
 */
public abstract class BaseActivity extends FragmentActivity {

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
			// Message.obtain(msg) queues a copy, so the engine's own Message object is never the
			// one in the queue.
			handler.sendMessage(Message.obtain(msg));
		}
	};

	/** 网络变化接收器 */
	private BroadcastReceiver netReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with the finishActivity call in onDestroy; a subclass that skips super.onCreate is
		// never registered.
		AppManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().finishActivity(this);
	}

	/**
	 * 处理发给本界面的消息
	 */
	public abstract void handMsg(Message msg);

	/**
	 * 绑定引擎: 引擎的结果发到本界面的 handMsg
	 */
	protected void setEngine(BaseEngine engine) {
		// Call this before the engine starts its work, so that results it sends later reach
		// handMsg.
		engine.setEngineHelper(msgHelper);
	}

	protected void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showProgressDialog(String msg, boolean cancelable) {
		BaseProgressDialog.getInstance().show(this, msg, cancelable);
	}

	protected void closeProgressDialog() {
		BaseProgressDialog.getInstance().dismiss();
	}

	/**
	 * 关闭本界面
	 */
	protected void finishActivity() {
		finish();
	}

	/**
	 * 网络连上时回调(regiserNetReceiver 之后), 子类按需重写
	 */
	protected void networkCallback() {
	}

	/**
	 * 注册网络变化接收器
	 */
	protected void regiserNetReceiver() {
		// The null check makes a second call a no-op, so the receiver is never registered twice.
		if (netReceiver != null) {
			return;
		}
		netReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 注册时系统补发的上一次状态不算变化
				if (isInitialStickyBroadcast()) {
					return;
				}
				// networkCallback runs only when NetUtil.checkNet reports a connection; a lost
				// connection triggers nothing.
				if (NetUtil.checkNet(context)) {
					networkCallback();
				}
			}
		};
		registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * 注销网络变化接收器
	 */
	protected void unregiserNetReceiver() {
		if (netReceiver != null) {
			unregisterReceiver(netReceiver);
			// Clearing the field lets regiserNetReceiver register again later and makes a repeated
			// unregister call a no-op.
			netReceiver = null;
		}
	}

	/**
	 * 加载网络图片, 加载中、无地址和失败时显示 defaultRes
	 */
	protected void imageLoad(ImageView imageView, String url, int defaultRes) {
		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which halves bitmap memory
		// but drops transparency.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
