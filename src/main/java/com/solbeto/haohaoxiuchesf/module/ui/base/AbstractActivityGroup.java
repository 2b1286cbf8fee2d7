/*
 * Hosts tab pages as embedded activities. setContainerView starts, or brings forward, the child
 * registered under an id through the LocalActivityManager. It then puts that child's window decor
 * view into the subclass's container in place of whatever was shown.
 */
package com.solbeto.haohaoxiuchesf.module.ui.base;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 标签页宿主基类: 子界面由 LocalActivityManager 按 id 启动(已存在则提到前面),
 * 其窗口的 DecorView 放进 getContainer() 返回的容器。
 */
public abstract class AbstractActivityGroup extends ActivityGroup {

	protected LocalActivityManager localActivityManager;

	/** 承载子界面的容器 */
	protected abstract ViewGroup getContainer();

	/** 初始化标签按钮 */
	protected abstract void initTabBarButtons();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localActivityManager = getLocalActivityManager();
		// Runs after localActivityManager is set, so initTabBarButtons can already call
		// setContainerView; getContainer must be usable by then.
		initTabBarButtons();
	}

	/**
	 * 在容器里显示 id 对应的子界面, 第一次时启动它
	 */
	protected void setContainerView(String id, Class<?> activityClass) {
		Intent intent = new Intent(this, activityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Window window = localActivityManager.startActivity(id, intent);
		View decorView = window.getDecorView();
		ViewGroup container = getContainer();
		// Clearing first detaches the previous page, so a decor view that is still attached is
		// never added a second time.
		container.removeAllViews();
		container.addView(decorView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
