/*
 * Supplies KindPagerActivity with the praise layout and four pages, and keeps a static flag for
 * whether the screen is in the foreground.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mypriaise;

import android.support.v4.app.Fragment;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.mypostnew.KindPagerActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 赞我的: praises of my posts and replies, one page per kind (ask, tucao, qiuzhi, zhaopin).
 */
public class MyPriaiseActivity extends KindPagerActivity {
	/** Read by JPushReceiver: true while this screen is not in the foreground. */
	public static boolean isBackground = true;

	@Override
	public void onResume() {
		super.onResume();
		// Cleared after super.onResume and set again in onPause; one flag for all instances, so it
		// follows the last lifecycle call.
		isBackground = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isBackground = true;
	}

	@Override
	protected int layoutId() {
		return R.layout.mypriaise_activity;
	}

	@Override
	protected List<Fragment> pages() {
		// The fragment order must match indices 0 to 3 in KindPagerActivity's listeners; new
		// fragments are created on each call.
		return Arrays.<Fragment> asList(new MyPriaiseAskFragment196(), new MyPriaiseTuCaoFragment196(), new MyPriaiseQiuZhiFragment196(),
				new MyPriaiseZhaoPinFragment196());
	}
}
