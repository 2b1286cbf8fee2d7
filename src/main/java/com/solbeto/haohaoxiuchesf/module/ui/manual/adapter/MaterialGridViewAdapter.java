/*
 * Backs a grid of text cells with a list of Ppzscar items. setList replaces the held items, and
 * getView builds one TextView per position that shows the item's full name and carries its bid as
 * the view tag, so a click handler can read the id from the tapped cell.
 */
package com.solbeto.haohaoxiuchesf.module.ui.manual.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.Ppzscar;

import java.util.ArrayList;
import java.util.List;

public class MaterialGridViewAdapter extends BaseAdapter {

	Context mCtx;

	/**
	 * Owned by the adapter: setList copies the caller's items into it, and getList returns this
	 * same live list.
	 */
	List<Ppzscar> mList = new ArrayList<Ppzscar>();
	
	public MaterialGridViewAdapter(Context ctx) {
		mCtx = ctx;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Ppzscar getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) LayoutInflater.from(mCtx).inflate(
				R.layout.common_grid_text_item, null);
		Ppzscar item = getItem(position);
		tv.setTag(item.getBid());
		tv.setText(item.getFullName());
		return tv;
	}

	public List<Ppzscar> getList() {
		return mList;
	}

	public void setList(List<Ppzscar> list) {
		if (!mList.isEmpty()) {
			mList.clear();
		}
		mList.addAll(list);
	}
}
