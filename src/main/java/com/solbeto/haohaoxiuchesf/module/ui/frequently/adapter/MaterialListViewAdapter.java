/*
 * Drives a sectioned brand list from mList, which updateListView swaps as a whole. For each row,
 * getView asks getPositionForSection whether this is the first row with its letter to decide on a
 * header, then sets the brand name. It also builds a fresh MaterialGridViewAdapter for that
 * brand's models. A tap in that grid goes to mItemSelectedListener when one is set.
 */
package com.solbeto.haohaoxiuchesf.module.ui.frequently.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.Ppzscar;
import com.solbeto.haohaoxiuchesf.module.ui.frequently.entity.SortModelPpzs;

import java.util.List;

/**
 * Brand list sorted by letter: each row shows the letter header (first row of its letter only),
 * the brand name and a grid of the brand's models. Tapping a model reports it to the
 * ItemSelectedListener.
 */
public class MaterialListViewAdapter extends BaseAdapter {

	private final Context mContext;
	private List<SortModelPpzs> mList;
	private ItemSelectedListener mItemSelectedListener;

	public MaterialListViewAdapter(Context context, List<SortModelPpzs> list) {
		mContext = context;
		mList = list;
	}

	/** Shows a new (filtered) list. */
	public void updateListView(List<SortModelPpzs> list) {
		// The list reference is stored rather than copied, so later changes to the caller's list
		// appear after the next refresh.
		mList = list;
		notifyDataSetChanged();
	}

	public void setItemSelectedListener(ItemSelectedListener listener) {
		mItemSelectedListener = listener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SortModelPpzs getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.section_step1_fragment_list_item, null);
		}
		TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		GridView grid = (GridView) convertView.findViewById(R.id.gridview);

		SortModelPpzs model = mList.get(position);
		// Example: for letters A, A, B, rows 0 and 2 show a header; row 1 finds its A section at 0
		// and hides its header.
		if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(model.getSortLetters());
		} else {
			catalog.setVisibility(View.GONE);
		}
		title.setText(model.getName());

		// A new grid adapter on every bind keeps a recycled row from showing the previous brand's
		// models; a null model list is not passed on.
		final MaterialGridViewAdapter gridAdapter = new MaterialGridViewAdapter(mContext);
		if (model.getList() != null) {
			gridAdapter.setList(model.getList());
		}
		grid.setAdapter(gridAdapter);
		// The listener captures this row's gridAdapter, so a tap resolves against the models bound
		// here. mItemSelectedListener is read only at tap time, so a listener set later still
		// receives taps.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (mItemSelectedListener != null) {
					mItemSelectedListener.onItemSelected(gridAdapter.getItem(pos));
				}
			}
		});
		return convertView;
	}

	/**
	 * Position of the first row whose letter is the given one, or -1 if no row has it.
	 */
	public int getPositionForSection(char section) {
		for (int i = 0; i < mList.size(); i++) {
			String letters = mList.get(i).getSortLetters();
			// Only the first character counts and case is ignored, so "a" and "A" fall in the same
			// section.
			if (Character.toUpperCase(letters.charAt(0)) == Character.toUpperCase(section)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Told with the model tapped in a brand's grid.
	 */
	public interface ItemSelectedListener {
		void onItemSelected(Ppzscar car);
	}
}
