/*
 * Supplies KindPagerActivity with its layout and four pages, and tracks whether this screen is in
 * the foreground through a static flag.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mypostnew;

import android.support.v4.app.Fragment;

import com.solbeto.haohaoxiuchesf.R;

import java.util.Arrays;
import java.util.List;

/**
 * 我的问答: new replies to my posts, one page per kind (ask, tucao, qiuzhi, zhaopin).
 */
public class MyPostNewActivity extends KindPagerActivity {
	/** Read by JPushReceiver: true while this screen is not in the foreground. */
	public static boolean isBackground = true;

	@Override
	public void onResume() {
		super.onResume();
		// Static, so the flag is shared by every instance and reflects whichever instance was
		// resumed or paused last.
		isBackground = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isBackground = true;
	}

	@Override
	protected int layoutId() {
		return R.layout.mypostnew_activity;
	}

	@Override
	protected List<Fragment> pages() {
		// The order must stay ask, tucao, qiuzhi, zhaopin to match the radio mapping in
		// KindPagerActivity; each call creates new fragments.
		return Arrays.<Fragment> asList(new MyPostNewAskFragment196(), new MyPostNewTuCaoFragment196(), new MyPostNewQiuZhiFragment196(),
				new MyPostNewZhaoPinFragment196());
	}
}
