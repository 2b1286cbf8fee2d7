/*
 * Shows rows of brand entries, each with a name and a count, in a sectioned list built by
 * BaseListAdapter. The rows are filled by code in two places, and they differ only in where the
 * name comes from.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.cityfastnav.base.AdapterHelper;
import com.solbeto.haohaoxiuchesf.common.view.cityfastnav.base.BaseItem;
import com.solbeto.haohaoxiuchesf.common.view.cityfastnav.base.BaseListAdapter;

import java.util.List;

/**
 * 品牌展示
 */
public class PpzsCarAdapter extends BaseListAdapter {
	public PpzsCarAdapter(Context _context, int _resource, List<BaseItem> _items) {
		// The helper passed to the base class fills the name from getItemForIndex and finds the
		// section header by its id.
		super(_context, _resource, _items, new AdapterHelper() {

			public void populateDataForRow(View parentView, BaseItem item, int position) {
				View infoView = parentView.findViewById(R.id.infoRowContainer);
				TextView nameView = (TextView) infoView.findViewById(R.id.carName);
				TextView conutView = (TextView) infoView.findViewById(R.id.carConut);
				nameView.setText(item.getItemForIndex());
				conutView.setText(item.getItemForConut());

			}

			// Returns the section header view found inside the row.
			public TextView getSectionTextView(View rowView) {
				TextView sectionTextView = (TextView) rowView.findViewById(R.id.sectionTextView);
				return sectionTextView;
			}
		});
	}

	/**
	 * This override fills the name from getDisplayInfo instead of getItemForIndex; the count is
	 * the same in both.
	 */
	@Override
	public void populateDataForRow(View parentView, BaseItem item, int position) {
		View infoView = parentView.findViewById(R.id.infoRowContainer);
		TextView nicknameView = (TextView) infoView.findViewById(R.id.carName);
		TextView conutView = (TextView) infoView.findViewById(R.id.carConut);
		nicknameView.setText(item.getDisplayInfo());
		conutView.setText(item.getItemForConut());
		
	}
}
