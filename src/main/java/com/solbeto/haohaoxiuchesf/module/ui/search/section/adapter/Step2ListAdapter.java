/*
 * Adds no behaviour of its own: the constructor passes the context and list straight to
 * ZcShowAdapter, which draws the rows.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.section.adapter;

import android.content.Context;

import com.solbeto.haohaoxiuchesf.module.ui.adapter.ZcShowAdapter;

import java.util.List;

/**
 * Fault names of the section search's second step: one text row per name.
 */
public class Step2ListAdapter extends ZcShowAdapter {

	public Step2ListAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
