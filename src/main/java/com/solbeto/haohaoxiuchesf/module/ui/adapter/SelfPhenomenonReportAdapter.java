/*
 * Shows a list of SelfPhenomenonReport entries as rows that can be collapsed and expanded, for the
 * phenomenon-report list. The list comes from the constructor or from setList, which also asks the
 * list view to redraw. getCount reports how many rows there are, and getView binds each position.
 * A row is inflated once and its views are cached in a ViewHolder kept as the view's tag. The down
 * arrow expands the content and the up arrow collapses it back to the arrow bar, and the solution
 * steps are numbered into a single text.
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
 * 自适应故障现象报告列表的adpter
 */
public class SelfPhenomenonReportAdapter extends BaseAdapter {

	/**
	 * Used only to inflate row layouts.
	 */
	Context context;
	/**
	 * Holds the caller's list by reference; null is allowed and counts as empty.
	 */
	List<SelfPhenomenonReport> list;

	public SelfPhenomenonReportAdapter(Context mContext, List<SelfPhenomenonReport> mlist) {
		this.context = mContext;
		this.list = mlist;
	}

	/**
	 * Swaps the data reference and calls notifyDataSetChanged so visible rows are rebuilt from the
	 * new list.
	 */
	public void setList(List<SelfPhenomenonReport> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never reached in that case.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; read row data from the supplied list instead.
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
		// Inflation and view lookup happen only for a new row; a recycled row takes the else
		// branch and reuses its holder.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_self_report_phenomenon,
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
			// The down arrow hides the arrow bar and shows the content; the up arrow restores the
			// arrow bar. Because the listeners capture this row's layouts, a recycled row keeps
			// whatever state it had when it scrolled away.
			iv_arrow_down_self_phenomenon_report
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							ll_arrow_self_phenomenon_report
									.setVisibility(View.GONE);
							ll_content_self_phenomenon_report
									.setVisibility(View.VISIBLE);
						}
					});
			iv_arrow_up_self_phenomenon_report
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							ll_arrow_self_phenomenon_report
									.setVisibility(View.VISIBLE);
							ll_content_self_phenomenon_report
									.setVisibility(View.GONE);
						}
					});
			// The tag carries the holder so reused rows can skip the lookups above.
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

		// getSolutionList must return a non-null list, because the loop reads its size.
		List<String> solutionList = list.get(position)
				.getSolutionList();

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < solutionList.size(); i++) {
			// Only the first two steps end with a newline; for ["a", "b", "c"] the text is
			// 步骤1:\na\n步骤2:\nb\n步骤3:\nc, with no trailing newline.
			if (i < 2) {
				sb.append("步骤" + (i + 1) + ":\n" + solutionList.get(i)+"\n");
			}else{
				sb.append("步骤" + (i + 1) + ":\n" + solutionList.get(i));
			}
		}
		holder.tvSolution.setText(sb.toString());
		return convertView;
	}

	/**
	 * Caches one row's text views for reuse across recycled rows.
	 */
	class ViewHolder {
		TextView tvTitle, tvSavaTime, tvPheno, tvPoint, tvPart, tvBaike,
				tvSolution;
	}
}
