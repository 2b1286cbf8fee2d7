/*
 * Pages a fixed list of ImageViews in a ViewPager. The view itself is the page object, so
 * isViewFromObject compares by identity.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Banner pager: one page per banner ImageView.
 */
public class AdvAdapter extends PagerAdapter {

	private final List<ImageView> mViews;

	public AdvAdapter(List<ImageView> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = mViews.get(position);
		// An ImageView can still be attached to a parent when it is instantiated again, and
		// addView rejects a view that already has a parent, so it is detached first.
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
