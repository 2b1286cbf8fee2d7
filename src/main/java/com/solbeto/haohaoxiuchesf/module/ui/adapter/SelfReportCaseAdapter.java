/*
 * Shows a list of SelfCaseReport entries as rows that can be collapsed and expanded, for the
 * case-report list. The list comes from the constructor or setList, and setList triggers a redraw.
 * getView inflates a row once, caches its title, time, case and solution views in a ViewHolder
 * tag, and fills them from the entry at that position. Tapping the arrow bar expands the row and
 * lets the case text wrap; tapping the content collapses the row and returns that text to a single
 * line.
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
import com.solbeto.haohaoxiuchesf.module.entry.SelfCaseReport;

import java.util.List;

/**
 * 自适应案例报告列表的adpter
 */
public class SelfReportCaseAdapter extends BaseAdapter {

	/**
	 * Used only to inflate row layouts.
	 */
	Context context;
	/**
	 * Holds the caller's list by reference; null counts as empty.
	 */
	List<SelfCaseReport> list;

	public SelfReportCaseAdapter(Context mContext, List<SelfCaseReport> mlist) {
		this.context = mContext;
		this.list = mlist;
	}
	/**
	 * Swaps the data reference and calls notifyDataSetChanged so rows are rebound.
	 */
	public void setList(List<SelfCaseReport> list) {
		this.list = list;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		// A null list gives zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; read data from the supplied list.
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
		// A new row is inflated and wired here; a recycled row reuses its tagged holder and
		// listeners.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_self_report_case,
					null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title_self_case_report);
			holder.tvSavaTime = (TextView) convertView
					.findViewById(R.id.tv_time_self_case_report);
			holder.tvPheno = (TextView) convertView
					.findViewById(R.id.tv_case_self_case_report);
			
			holder.tvSolution = (TextView) convertView
					.findViewById(R.id.tv_solution_self_case_report);

			ImageView ivArrowDown = (ImageView) convertView
					.findViewById(R.id.iv_arrow_down_self_case_report);
			ImageView ivArrowUp = (ImageView) convertView
					.findViewById(R.id.iv_arrow_up_self_case_report);
			final LinearLayout ll_arrow_self_case_report = (LinearLayout) convertView
					.findViewById(R.id.ll_arrow_self_case_report);
			final LinearLayout ll_content_self_case_report = (LinearLayout) convertView
					.findViewById(R.id.ll_content_self_case_report);
			// holder is assigned in both branches, so it is not effectively final; this final copy
			// lets the anonymous listeners below reach the same holder.
			final ViewHolder caseHolder = holder;
			// Expanding also turns off single-line mode so the full case text wraps; collapsing
			// turns it back on. Because the listeners capture this row's views, the expand state
			// moves with the recycled view, not with a list position.
			ll_arrow_self_case_report.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ll_arrow_self_case_report.setVisibility(View.GONE);
					ll_content_self_case_report.setVisibility(View.VISIBLE);
					caseHolder.tvPheno.setSingleLine(false);
				}
			});
			ll_content_self_case_report.setOnClickListener(new OnClickListener() {//点击整个条目
				
				@Override
				public void onClick(View v) {
					ll_arrow_self_case_report.setVisibility(View.VISIBLE);
					ll_content_self_case_report.setVisibility(View.GONE);
					caseHolder.tvPheno.setSingleLine(true);
				}
			});
			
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
		// The solution is shown as one string from getSolution, without step numbering.
		holder.tvSolution.setText(list.get(position)
				.getSolution());
		return convertView;
	}

	/**
	 * Caches one row's text views for reuse.
	 */
	class ViewHolder {
		TextView tvTitle, tvSavaTime, tvPheno, tvSolution ;
	}
}
