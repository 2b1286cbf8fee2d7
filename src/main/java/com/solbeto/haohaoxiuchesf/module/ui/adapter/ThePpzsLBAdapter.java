/*
 * Shows the name of each PpzsLB as one text row, in list order, reusing rows inflated from
 * item_text_view.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.PpzsLB;

import java.util.List;

/**
 * A list of PpzsLB items, one row with the name per item (car series of one brand; materials of
 * one series through ThePpzsDatalitAdapter).
 */
public class ThePpzsLBAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<PpzsLB> mList;

	public ThePpzsLBAdapter(Context context, List<PpzsLB> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public PpzsLB getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is cast directly, so the root of item_text_view must be a TextView.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_text_view, parent, false);
		}
		tv.setText(mList.get(position).getName());
		return tv;
	}
}
