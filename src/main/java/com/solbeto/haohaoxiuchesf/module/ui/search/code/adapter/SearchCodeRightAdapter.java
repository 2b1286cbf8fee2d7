/*
 * Binds SearchCodeListRightBean rows to the search_code_item layout, showing each title with every
 * match of the search keys coloured red and the getBujian text beneath it. Callers must call
 * setData before the adapter is attached to a list, because getCount reads itemsList directly.
 * getView reuses recycled rows through a ViewHolder and builds the coloured title with getKeyStr.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.code.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.search.code.entity.SearchCodeListRightBean;

import java.util.ArrayList;
import java.util.List;

public class SearchCodeRightAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SearchCodeListRightBean> itemsList;
	private ArrayList<String> codeKeys;

	public SearchCodeRightAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores both lists by reference without notifying the list, so the caller has to trigger a
	 * refresh after changing data.
	 */
	public void setData(ArrayList<String> codeKeys,
			ArrayList<SearchCodeListRightBean> itemsList) {
		this.codeKeys = codeKeys;
		this.itemsList = itemsList;
	}
	
	@Override
	public int getCount() {
		return itemsList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated only when there is no recycled view; its child views are cached
		// in the tag so later calls skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.search_code_item, null);
			holder.rl_headline = (RelativeLayout) convertView
					.findViewById(R.id.search_item_headline);
			holder.tv_headline_text = (TextView) convertView
					.findViewById(R.id.search_item_headline_text);
			holder.tv_little_title = (TextView) convertView
					.findViewById(R.id.search_item_little_title);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.search_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SearchCodeListRightBean bean = itemsList.get(position);
		// Every key in codeKeys is highlighted inside this row's title.
		SpannableStringBuilder titleWithTitle = getKeyStr(context,bean.getTile(), codeKeys);
		holder.tv_headline_text.setText(titleWithTitle);
		holder.tv_content.setText(bean.getBujian());
		return convertView;
	}
	
	private class ViewHolder {
		TextView tv_headline_text,tv_little_title, tv_content;
		RelativeLayout rl_headline;
	}
	
	/**
	 * Colours every occurrence of each key in str, scanning left to right with indexOf from the
	 * end of the previous match. Example: str "AB AB", key "AB" gives spans [0,2) and [3,5).
	 * Because start jumps to end, matches of one key never overlap, so "aaa" with key "aa" gets a
	 * single span. Spans from different keys may overlap.
	 */
	private SpannableStringBuilder getKeyStr(Context context, String str,
			List<String> keys) {
		SpannableStringBuilder ts = new SpannableStringBuilder(str);
		// 关键字起始位置
		int start = 0;

		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			start = 0;
			while (true) {
				start = str.indexOf(key, start);
				if (start >= 0) {
					int end = start + key.length();
					ts.setSpan(new ForegroundColorSpan(context.getResources()
							.getColor(R.color.app_red)), start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					start = end;
				} else {
					break;
				}
			}
		}
		return ts;
	}

}
