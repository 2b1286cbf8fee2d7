/*
 * Shows a list of SelfCodeReport entries as rows that can be collapsed and expanded, for the
 * fault-code report list. The list comes from the constructor or setList, which triggers a redraw.
 * getView inflates a row once, caches its text views in a ViewHolder tag, and binds the entry at
 * each position. Tapping the arrow bar expands the row and tapping the content collapses it, and
 * the solution steps are joined into numbered text.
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
import com.solbeto.haohaoxiuchesf.module.entry.SelfCodeReport;

import java.util.List;

/**
 * 自适应故障代码报告列表的adpter
 */
public class SelfReportCodeAdapter extends BaseAdapter {

	/**
	 * Used only to inflate row layouts.
	 */
	Context context;
	/**
	 * Holds the caller's list by reference; null counts as empty.
	 */
	List<SelfCodeReport> list;

	public SelfReportCodeAdapter(Context mContext, List<SelfCodeReport> mlist) {
		this.context = mContext;
		this.list = mlist;
	}

	/**
	 * Swaps the data reference and calls notifyDataSetChanged so the list view rebinds its rows.
	 */
	public void setList(List<SelfCodeReport> list) {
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
		// Only a new row is inflated and wired; a recycled row takes its holder from the tag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_self_report_code,
					null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title_self_code_report);
			holder.tvSavaTime = (TextView) convertView
					.findViewById(R.id.tv_time_self_code_report);
			holder.tvPheno = (TextView) convertView
					.findViewById(R.id.tv_code_self_code_report);
			holder.tvPoint = (TextView) convertView
					.findViewById(R.id.tv_point__self_code_report);
			holder.tvBaike = (TextView) convertView
					.findViewById(R.id.tv_baike_self_code_report);
			holder.tvSolution = (TextView) convertView
					.findViewById(R.id.tv_solution_self_code_report);

			ImageView ivArrowDown = (ImageView) convertView
					.findViewById(R.id.iv_arrow_down_self_code_report);
			ImageView ivArrowUp = (ImageView) convertView
					.findViewById(R.id.iv_arrow_up_self_code_report);
			final LinearLayout ll_arrow_self_code_report = (LinearLayout) convertView
					.findViewById(R.id.ll_arrow_self_code_report);
			final LinearLayout ll_content_self_code_report = (LinearLayout) convertView
					.findViewById(R.id.ll_content_self_code_report);
			// Tapping the arrow bar hides it and shows the content, and tapping the content
			// reverses this. The state stays with the recycled row view.
			ll_arrow_self_code_report
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ll_arrow_self_code_report
									.setVisibility(View.GONE);
							ll_content_self_code_report
									.setVisibility(View.VISIBLE);
						}
					});
			ll_content_self_code_report.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ll_content_self_code_report.setVisibility(View.GONE);
					ll_arrow_self_code_report.setVisibility(View.VISIBLE);
				}
			});

			// The tag lets the else branch reuse the cached views.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvTitle.setText(list.get(position)
				.getTitle());
		holder.tvSavaTime.setText(list.get(position)
				.getSavetime());
		// tvPheno is filled from getPart.
		holder.tvPheno.setText(list.get(position)
				.getPart());
		holder.tvPoint.setText(list.get(position)
				.getBreakdownPoint());
		holder.tvBaike.setText(list.get(position)
				.getBaike());

		// getSolutionList must not return null, because the loop reads its size.
		List<String> solutionList = list.get(position)
				.getSolutionList();

		// Every step ends with a newline; for ["a", "b"] the text is 步骤1:\na\n步骤2:\nb\n.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < solutionList.size(); i++) {
				sb.append("步骤" + (i + 1) + ":\n" + solutionList.get(i)+"\n");
		}
		holder.tvSolution.setText(sb.toString());
		return convertView;
	}

	/**
	 * Caches one row's text views for reuse.
	 */
	class ViewHolder {
		TextView tvTitle, tvSavaTime, tvPheno,  tvPoint,  tvPart,  tvBaike,  tvSolution ;
	}
}
