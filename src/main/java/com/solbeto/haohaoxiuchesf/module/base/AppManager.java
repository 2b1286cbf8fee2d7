/*
 * Keeps a static stack of Activity objects that callers push with addActivity and remove through
 * finishActivity. Nothing here removes an activity that finishes in some other way, so it stays on
 * the stack until removed. The singleton holds no state of its own, because the stack is static.
 */
package com.solbeto.haohaoxiuchesf.module.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity 栈管理: 记录打开的界面, 用于取当前界面、按类关闭和退出应用
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 入栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 最后入栈的界面, 没有时为 null
	 */
	public Activity getCurrentActivity() {
		if (activityStack.isEmpty()) {
			return null;
		}
		return activityStack.lastElement();
	}

	/**
	 * 出栈并关闭
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// An activity that is already finishing is only dropped from the stack, not finished
			// twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 关闭某个类的所有界面
	 */
	public void finishActivityByClz(Class<?> cls) {
		// Loops over a copy because finishActivity removes from the stack during the loop;
		// getClass().equals matches the exact class, not subclasses.
		List<Activity> list = new ArrayList<Activity>(activityStack);
		for (Activity activity : list) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 关闭全部界面, 退出应用
	 */
	public void exitApp(Context context) {
		List<Activity> list = new ArrayList<Activity>(activityStack);
		// Closes activities from the newest to the oldest.
		for (int i = list.size() - 1; i >= 0; i--) {
			finishActivity(list.get(i));
		}
		activityStack.clear();
	}
}
