/*
 * Lists stored history strings newest first by mapping position p to index size-1-p. Each row
 * shows the text after the first "##". setList replaces the list and redraws.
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
 * History list (cases, reports or faults looked at): one text row per "date##content" entry,
 * newest (last stored) first, showing the content, as HistoryEngine.getContent counts the rows.
 * setList swaps the shown list.
 */
public class HistoryItemCommonAdapter extends BaseAdapter {

	private final Context mContext;
	private List<String> mList;

	public HistoryItemCommonAdapter(Context context, List<String> list) {
		mContext = context;
		mList = list;
	}

	public void setList(List<String> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public String getItem(int position) {
		// Reversed index: with three entries, position 0 reads index 2, the last one stored.
		return mList.get(mList.size() - 1 - position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_text_view, parent, false);
		}
		// Each entry must contain "##" with text after it. The text between the first and second
		// separator is shown; for example, "d##c" shows "c".
		tv.setText(getItem(position).split("##")[1]);
		return tv;
	}
}
