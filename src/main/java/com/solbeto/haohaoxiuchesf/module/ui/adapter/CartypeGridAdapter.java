/*
 * Shows one section of car types as check boxes built in code, each full width and 35dp high. Each
 * box's checked state is read from a shared selection list of full-list positions stored as
 * strings. User toggles go to the gridHelper set by setHelper. The adapter never edits selectPos
 * itself, so the helper must update it for a check to survive scrolling.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solbeto.haohaoxiuchesf.module.entry.Cartype;

import java.util.List;

/**
 * Grid of car types of one letter section, one check box each. start is the section's offset in
 * the full list, so the positions reported to the helper and looked up in the selection are
 * positions in the full list.
 */
public class CartypeGridAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<Cartype> mList;
	/**
	 * Offset of this section in the full list. For example, with start 10, grid position 2 is
	 * reported and matched as 12.
	 */
	private final int mStart;
	/**
	 * Positions stored as strings, such as "12"; they are matched with contains, so entries must
	 * be written in the same form.
	 */
	private final List<String> mSelectPos;
	/**
	 * May stay null, in which case toggles are not reported.
	 */
	private gridHelper mHelper;

	public CartypeGridAdapter(Context context, List<Cartype> list, int start, List<String> selectPos) {
		mContext = context;
		mList = list;
		mStart = start;
		mSelectPos = selectPos;
	}

	public void setHelper(gridHelper helper) {
		mHelper = helper;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Cartype getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are always CheckBoxes created below, so the cast holds.
		CheckBox box = (CheckBox) convertView;
		if (box == null) {
			box = new CheckBox(mContext);
			box.setGravity(Gravity.CENTER_VERTICAL);
			box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			box.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
							mContext.getResources().getDisplayMetrics())));
		}
		final int fullPos = mStart + position;
		// The listener is cleared before setChecked because a recycled box still carries the
		// previous row's listener, which would otherwise report the restored state as a toggle of
		// the old position.
		box.setOnCheckedChangeListener(null);
		box.setText(mList.get(position).getName());
		box.setChecked(mSelectPos.contains(fullPos + ""));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (mHelper != null) {
					mHelper.onChecked(isChecked, fullPos);
				}
			}
		});
		return box;
	}

	/**
	 * Told when a car type is checked or unchecked, with its position in the full list.
	 */
	public interface gridHelper {
		/**
		 * checked is the new state, and position is the position in the full list.
		 */
		void onChecked(boolean checked, int position);
	}
}
