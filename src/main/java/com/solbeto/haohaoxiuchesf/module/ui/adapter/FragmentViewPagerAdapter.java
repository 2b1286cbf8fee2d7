/*
 * Serves the given fragments as pager pages. When a page becomes primary before it has been added,
 * the primary-item call is held back until finishUpdate, after the base class has committed its
 * transaction. setPrimaryItem and finishUpdate share mPendingPrimary and mPendingPosition to do
 * this.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ViewPager, one per fragment of the given list, in list order.
 * A page is told it is visible (setUserVisibleHint) only once it is attached: the pages start their
 * first load then and read their host activity for it.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> mFragments;

	/** The page made primary before the pager's transaction had attached it (null: none). */
	private Object mPendingPrimary;
	/**
	 * The position belonging to mPendingPrimary.
	 */
	private int mPendingPosition;

	public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// A fragment that is not yet added is held back, and an added one clears any earlier
		// pending page, so only the latest call counts.
		mPendingPrimary = ((Fragment) object).isAdded() ? null : object;
		mPendingPosition = position;
		if (mPendingPrimary == null) {
			super.setPrimaryItem(container, position, object);
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		// super.finishUpdate runs first so the pending fragment is already attached when it
		// becomes primary.
		super.finishUpdate(container);
		if (mPendingPrimary != null) {
			Object primary = mPendingPrimary;
			// The pending page is cleared before the call so a later finishUpdate does not repeat
			// it.
			mPendingPrimary = null;
			super.setPrimaryItem(container, mPendingPosition, primary);
		}
	}
}
