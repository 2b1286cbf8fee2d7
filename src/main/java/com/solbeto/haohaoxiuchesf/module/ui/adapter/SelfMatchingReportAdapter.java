/*
 * Shows a list of SelfPhenomenonReport entries as rows that can be collapsed and expanded, for the
 * matching-report list. The caller passes the list to the constructor or swaps it with setList,
 * which also asks the list view to redraw. getCount reports the list's size, and getView fills one
 * row for each position. A row is inflated once and its text views are cached in a ViewHolder
 * stored as the view's tag. Two arrow images switch the row between a collapsed arrow bar and the
 * full content, and the solution steps are joined into one numbered text.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.SelfPhenomenonReport;

import java.util.List;

/**
 * 自适应匹配报告列表的adpter
 */
public class SelfMatchingReportAdapter extends BaseAdapter {

	/**
	 * Used only to inflate row layouts.
	 */
	Context context;
	/**
	 * Holds the caller's list by reference, not a copy; it may be null, which getCount treats as
	 * empty.
	 */
	List<SelfPhenomenonReport> list;


	public SelfMatchingReportAdapter(Context mContext, List<SelfPhenomenonReport> mlist) {
		this.context = mContext;
		this.list = mlist;
	}

	/**
	 * Replaces the data reference and calls notifyDataSetChanged, so the attached list view asks
	 * for its rows again through getCount and getView.
	 */
	public void setList(List<SelfPhenomenonReport> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not asked for any position.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so row data must be read from the list the caller
		// supplied.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// convertView is null only when no recycled row is available; the layout is then inflated
		// and its child views are looked up once and cached in the holder.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_self_phenomenon_report,
					null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title_self_phenomenon_report);
			holder.tvSavaTime = (TextView) convertView
					.findViewById(R.id.tv_time_self_phenomenon_report);
			holder.tvPheno = (TextView) convertView
					.findViewById(R.id.tv_phenomenon_self_phenomenon_report);
			
			holder.tvPoint = (TextView) convertView
					.findViewById(R.id.tv_point__self_phenomenon_report);
			holder.tvPart = (TextView) convertView
					.findViewById(R.id.tv_part_self_phenomenon_report);
			holder.tvBaike = (TextView) convertView
					.findViewById(R.id.tv_baike_self_phenomenon_report);
			holder.tvSolution = (TextView) convertView
					.findViewById(R.id.tv_solution_self_phenomenon_report);

			final LinearLayout ll_arrow_self_phenomenon_report = (LinearLayout) convertView
					.findViewById(R.id.ll_arrow_self_phenomenon_report);
			final LinearLayout ll_content_self_phenomenon_report = (LinearLayout) convertView
					.findViewById(R.id.ll_content_self_phenomenon_report);
			ImageView iv_arrow_down_self_phenomenon_report = (ImageView) convertView
					.findViewById(R.id.iv_arrow_down_self_phenomenon_report);
			ImageView iv_arrow_up_self_phenomenon_report = (ImageView) convertView
					.findViewById(R.id.iv_arrow_up_self_phenomenon_report);

			// Tapping the down arrow shows the arrow bar and hides the content; the up arrow does
			// the reverse. The listeners capture this row's own layouts, so the shown or hidden
			// state stays with the recycled view, not with a list position.
			iv_arrow_down_self_phenomenon_report
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							ll_arrow_self_phenomenon_report
									.setVisibility(View.VISIBLE);
							ll_content_self_phenomenon_report
									.setVisibility(View.GONE);
						}
					});
			iv_arrow_up_self_phenomenon_report
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							ll_arrow_self_phenomenon_report
									.setVisibility(View.GONE);
							ll_content_self_phenomenon_report
									.setVisibility(View.VISIBLE);
						}
					});
			// Storing the holder as the tag lets the else branch reuse the cached views without
			// calling findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvTitle.setText(list.get(position)
				.getTitle());
		holder.tvSavaTime.setText(list.get(position)
				.getSavetime());
		holder.tvPheno.setText(list.get(position)
				.getPheno());
		holder.tvPoint.setText(list.get(position)
				.getBreakdownPoint());
		holder.tvPart.setText(list.get(position)
				.getPart());
		holder.tvBaike.setText(list.get(position)
				.getBaike());

		// getSolutionList must not return null, because the loop below reads its size.
		List<String> solutionList = list.get(position)
				.getSolutionList();

		// Each step becomes a label line followed by its text line; for ["a", "b"] the result is
		// 步骤1:\na\n步骤2:\nb\n, ending with a newline.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < solutionList.size(); i++) {
				sb.append("步骤" + (i + 1) + ":\n" + solutionList.get(i)+"\n");
		}
		holder.tvSolution.setText(sb.toString());
		return convertView;
	}

	/**
	 * Caches one row's text views so a reused row skips the view lookups.
	 */
	class ViewHolder {
		TextView tvTitle, tvSavaTime, tvPheno,  tvPoint,  tvPart,  tvBaike,  tvSolution ;
	}
}
