/*
 * Adds each controller's root view to the pager as a page and removes it again when the pager
 * drops it.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school.test;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solbeto.haohaoxiuchesf.module.base.BaseViewController;

import java.util.List;

/**
 * Test pages: one page per controller's root view. The controller list may be refilled; after
 * notifyDataSetChanged every page is built again from the list.
 */
public class TestPagerAdapter extends PagerAdapter {

	private List<BaseViewController> mControllers;

	public void setData(List<BaseViewController> controllers) {
		mControllers = controllers;
	}

	@Override
	public int getCount() {
		return mControllers == null ? 0 : mControllers.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the view itself, so a view matches its key only by identity.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Answering POSITION_NONE for every object is what forces that full rebuild, even when the
		// list has not changed.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mControllers.get(position).getRootView();
		// A controller's root view is reused across rebuilds and may still sit in an old
		// container. A View can have only one parent, so it must be detached before addView.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
