/*
 * Shows a list of strings as one item_text_view row each, in list order; getItem returns the
 * string itself.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;

import java.util.List;

/**
 * One text row per string: the choices of the job-title drop-down (also the fault names of
 * Step2ListAdapter).
 */
public class ZcShowAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<String> mList;

	public ZcShowAdapter(Context context, List<String> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused rows are the TextViews inflated here, so the cast depends on the layout root
		// being a TextView.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_text_view, parent, false);
		}
		tv.setText(mList.get(position));
		return tv;
	}
}
