/*
 * Binds SortModel categories to rows of section_step1_fragment_list_item, hiding the row's grid
 * and using only its catalog header and title. A row shows its header only when it is the first
 * row with that first letter, so headers come out right only if mList is already grouped by
 * letter.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.code.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.search.section.entity.SortModel;

import java.util.List;

/**
 * Fault-code categories grouped by letter: the letter header shows on the first row of its
 * letter, and tapping a category passes its name to the callback.
 */
public class CodeSectionListAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<SortModel> mList;
	private CodeSectionCallBack mCallBack;

	public CodeSectionListAdapter(Context context, List<SortModel> list) {
		mContext = context;
		mList = list;
	}

	public void setCallBack(CodeSectionCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SortModel getItem(int position) {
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
		// This adapter has no use for the grid in the shared layout; CodeStep2Adapter uses the
		// same layout with the grid shown.
		convertView.findViewById(R.id.gridview).setVisibility(View.GONE);

		final SortModel model = mList.get(position);
		// sortLetters must be non-null and non-empty, or charAt(0) throws. Example: for rows B, B,
		// C, row 1 finds the first B at 0 and hides its header, while row 2 is the first C and
		// shows it.
		if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(model.getSortLetters());
		} else {
			catalog.setVisibility(View.GONE);
		}
		title.setText(model.getName());
		// A new listener is set on every bind; otherwise a recycled row would report the category
		// it showed before.
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.addKey(model.getName());
				}
			}
		});
		return convertView;
	}

	/**
	 * Position of the first category under the given letter, or -1 if there is none.
	 */
	public int getPositionForSection(char section) {
		for (int i = 0; i < mList.size(); i++) {
			String letters = mList.get(i).getSortLetters();
			// Both sides are compared in upper case, so a lower-case sortLetters still matches its
			// section. The scan runs from the top on every call.
			if (Character.toUpperCase(letters.charAt(0)) == Character.toUpperCase(section)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Told with the name of the tapped category.
	 */
	public interface CodeSectionCallBack {
		void addKey(String key);
	}
}
