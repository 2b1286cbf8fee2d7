/*
 * Supplies the cells of a horizontal strip of labels, each a fixed quarter of the screen wide. The
 * constructor works out the cell width once from the display metrics. setDatas replaces the
 * backing list and refreshes the strip. getView inflates a cell or reuses one, sizes new cells to
 * that width, and shows the item's label name.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.BeanApi130;

import java.util.ArrayList;
import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
	private List<BeanApi130> mList = new ArrayList<BeanApi130>();

	Context mCtx;
	int rowWidth = 0;

	public HorizontalListViewAdapter(Context ctx) {
		mCtx = ctx;
		DisplayMetrics metrics = mCtx.getResources().getDisplayMetrics();
		// Integer division drops the remainder. On a 1080-pixel-wide display this gives (1080 - 3)
		// / 4 = 269 pixels per cell.
		rowWidth = (metrics.widthPixels - 3) / 4;
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public BeanApi130 getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Replaces the items rather than appending. The old items are cleared, the given list is
	 * copied in, and then the view is refreshed. ArrayList.addAll throws on a null list.
	 */
	public void setDatas(List<BeanApi130> list) {
		if (mList != null && !mList.isEmpty()) {
			mList.clear();
		}
		mList.addAll(list);
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		TextView txt, leftline, bottomline;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mCtx).inflate(
					R.layout.item_qxr_hrzlistview_layout, null);
			// The width is only applied when a cell is first inflated. Recycled cells keep the
			// params they already carry.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rowWidth,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			convertView.setLayoutParams(params);
			holder.txt = (TextView) AppUtil.findViewById(convertView, R.id.txt);
			holder.leftline = (TextView) AppUtil.findViewById(convertView,
					R.id.left_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches are needed because a recycled cell may arrive with its left line hidden.
		// INVISIBLE rather than GONE keeps the line's space, so the first cell is laid out like
		// the rest.
		if (position == 0) {
			holder.leftline.setVisibility(View.INVISIBLE);
		} else {
			holder.leftline.setVisibility(View.VISIBLE);
		}
		BeanApi130 model = getItem(position);
		holder.txt.setText(model.getLabelName());

		return convertView;
	}

}
