/*
 * Adds nothing to BasePagerAdapter: the constructor hands the page views straight to it, one page
 * per view.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.invitation;

import android.view.View;

import com.solbeto.haohaoxiuchesf.module.base.adapter.BasePagerAdapter;

import java.util.List;

/**
 * Pages of the invitation screen: one page per view of the given list.
 */
public class InvPagerAdapter extends BasePagerAdapter {

	public InvPagerAdapter(List<View> views) {
		super(views);
	}
}
