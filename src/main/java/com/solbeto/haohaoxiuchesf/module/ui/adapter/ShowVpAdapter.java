/*
 * Inflates one of three fixed guide layouts per page, creating a fresh view each time a page is
 * instantiated and removing it when the page is destroyed.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbeto.haohaoxiuchesf.R;

/**
 * The three first-run guide pages of the splash screen (the same pages as GuideActivity).
 */
public class ShowVpAdapter extends PagerAdapter {

	/**
	 * Pages appear in array order, and the array length is the page count.
	 */
	private static final int[] PAGES = { R.layout.guide_item01, R.layout.guide_item02,
			R.layout.guide_item04 };

	private final Context mContext;

	public ShowVpAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated against the container so it gets layout params, but not attached, because the
		// next line adds it.
		View view = LayoutInflater.from(mContext).inflate(PAGES[position], container, false);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
