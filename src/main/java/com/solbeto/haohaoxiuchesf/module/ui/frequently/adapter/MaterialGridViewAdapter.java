/*
 * Feeds a grid with Ppzscar items, showing each item's full name in a text view tagged with its
 * bid. setList swaps the contents while mList stays the same list object.
 */
package com.solbeto.haohaoxiuchesf.module.ui.frequently.adapter;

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
	List<Ppzscar> mList = new ArrayList<Ppzscar>();
	Context mCtx;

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
		// A new view is inflated on every call and convertView is not reused, so each returned
		// view is built fresh from the item.
		TextView tv = (TextView) LayoutInflater.from(mCtx).inflate(
				R.layout.common_grid_text_item, null);
		Ppzscar item = this.getItem(position);
		tv.setTag(item.getBid());
		tv.setText(item.getFullName());
		return tv;
	}

	public List<Ppzscar> getList() {
		return mList;
	}

	/**
	 * mList is cleared and refilled, so a list held from getList stays live. Callers must notify
	 * the adapter themselves, and a null list throws at addAll.
	 */
	public void setList(List<Ppzscar> list) {
		if (!mList.isEmpty()) {
			mList.clear();
		}
		mList.addAll(list);
	}

}
