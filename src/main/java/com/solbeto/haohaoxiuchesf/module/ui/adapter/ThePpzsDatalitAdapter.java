/*
 * Shows the same rows as ThePpzsLBAdapter and adds nothing; it only gives the material list its
 * own type.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;

import com.solbeto.haohaoxiuchesf.module.entry.PpzsLB;

import java.util.List;

/**
 * Material list of one car series: one row with the material name per item.
 */
public class ThePpzsDatalitAdapter extends ThePpzsLBAdapter {

	public ThePpzsDatalitAdapter(Context context, List<PpzsLB> list) {
		super(context, list);
	}
}
