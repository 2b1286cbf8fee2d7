/*
 * Serves pages from a fixed list of existing View objects. Each view is its own page key: it is
 * added to the container when needed and removed when the pager drops it.
 */
package com.solbeto.haohaoxiuchesf.module.base.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以一组现成的 View 为页面的 PagerAdapter
 */
public class BasePagerAdapter extends PagerAdapter {

	private List<View> mViews;

	public BasePagerAdapter(List<View> views) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews == null ? 0 : mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// A view can have only one parent, so each page must be a distinct view that is not
		// attached anywhere else.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only detached, so it keeps its state and can be added again later.
		container.removeView((View) object);
	}
}
