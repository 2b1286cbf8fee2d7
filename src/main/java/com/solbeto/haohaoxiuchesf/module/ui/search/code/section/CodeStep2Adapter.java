/*
 * Binds SortModels whose name is a group header and whose list holds that group's entries. It uses
 * the same row layout as CodeSectionListAdapter, but hides the title and shows the entries in the
 * grid. Step1Controller uses it for brands with their car types.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.code.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.search.section.entity.SortModel;

import java.util.List;

/**
 * Fault codes of one category, grouped under their index header; each group shows its codes in a
 * grid, and tapping a code passes it to the callback.
 */
public class CodeStep2Adapter extends BaseAdapter {

	private final Context mContext;
	private final List<SortModel> mList;
	private CodeStep2CallBack mCallBack;

	public CodeStep2Adapter(Context context, List<SortModel> list) {
		mContext = context;
		mList = list;
	}

	public void setCallBack(CodeStep2CallBack callBack) {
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
		convertView.findViewById(R.id.title).setVisibility(View.GONE);
		GridView grid = (GridView) convertView.findViewById(R.id.gridview);

		SortModel model = mList.get(position);
		// Every row here has a header, so visibility is always set to VISIBLE, including on a
		// recycled row.
		catalog.setVisibility(View.VISIBLE);
		catalog.setText(model.getName());
		final List<String> codes = model.getList();
		// A fresh ArrayAdapter on every bind replaces whatever a recycled row's grid held. codes
		// is final so the listener below reads this row's list.
		grid.setAdapter(new ArrayAdapter<String>(mContext, R.layout.common_grid_text_item, codes));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (mCallBack != null) {
					// pos indexes the same list the grid adapter shows, so it picks the tapped
					// entry.
					mCallBack.addKey(codes.get(pos));
				}
			}
		});
		return convertView;
	}

	/**
	 * Told with the tapped fault code.
	 */
	public interface CodeStep2CallBack {
		void addKey(String key);
	}
}
