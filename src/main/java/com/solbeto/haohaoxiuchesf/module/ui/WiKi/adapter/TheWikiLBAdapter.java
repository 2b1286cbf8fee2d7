/*
 * Lists the titles of the given Wikiitem list, one row each in list order. The list is kept by
 * reference, so changes to it appear after notifyDataSetChanged.
 */
package com.solbeto.haohaoxiuchesf.module.ui.WiKi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.Wikiitem;

import java.util.List;

/**
 * Wiki entries of one car brand: one row with the entry title per item.
 */
public class TheWikiLBAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<Wikiitem> mList;

	public TheWikiLBAdapter(Context context, List<Wikiitem> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Wikiitem getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated once and then reused; only the title is set on each call, so
			// anything else added to the row must also be reset here.
			convertView = View.inflate(mContext, R.layout.wiki_second_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.wiki_list_item);
		name.setText(mList.get(position).getTitle());
		return convertView;
	}
}
