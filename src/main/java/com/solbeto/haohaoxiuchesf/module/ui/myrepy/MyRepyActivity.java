/*
 * Supplies KindPagerActivity with the reply layout and four pages, and keeps a static flag for
 * whether the screen is in the foreground.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myrepy;

import android.support.v4.app.Fragment;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.mypostnew.KindPagerActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 回复我的: replies and comments addressed to me, one page per kind (ask, tucao, qiuzhi, zhaopin).
 */
public class MyRepyActivity extends KindPagerActivity {
	/** Read by JPushReceiver: true while this screen is not in the foreground. */
	public static boolean isBackground = true;

	@Override
	public void onResume() {
		super.onResume();
		// Shared by all instances, so it reflects the last resume or pause of any of them.
		isBackground = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isBackground = true;
	}

	@Override
	protected int layoutId() {
		return R.layout.myrepy_activity;
	}

	@Override
	protected List<Fragment> pages() {
		// The pages must stay in the order ask, tucao, qiuzhi, zhaopin, since the radio buttons
		// map to these indices; new fragments are created on each call.
		return Arrays.<Fragment> asList(new MyRepyAskFragment196(), new MyRepyTuCaoFragment196(), new MyRepyQiuZhiFragment196(),
				new MyRepyZhaoPinFragment196());
	}
}
