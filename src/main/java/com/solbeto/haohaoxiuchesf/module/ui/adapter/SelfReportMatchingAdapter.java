/*
 * Binds a list of SelfMatchingReport entries to rows of the item_self_report_matching layout,
 * showing title, save time, phenomenon, breakdown point, part, baike text and a numbered solution.
 * Rows are recycled through a ViewHolder kept in each view's tag. View lookups and the
 * expand/collapse listeners therefore run only when a row is first inflated, while the texts are
 * rebound on every getView call.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.SelfMatchingReport;

import java.util.List;

public class SelfReportMatchingAdapter extends BaseAdapter {

	Context context;
	List<SelfMatchingReport> list;

	public SelfReportMatchingAdapter(Context context,
			List<SelfMatchingReport> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Swaps in the new list by reference and asks the attached list view to redraw; passing null
	 * empties the list, because getCount then reports zero.
	 */
	public void setList(List<SelfMatchingReport> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Only a freshly inflated row gets its views looked up and its listeners attached. A
		// recycled row reuses the holder from its tag, so its listeners keep acting on that row's
		// own layouts whatever item it shows later.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_self_report_matching, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_self_matching_report);
			holder.tvSavaTime = (TextView) convertView.findViewById(R.id.tv_time_self_matching_report);
			holder.tvPheno = (TextView) convertView.findViewById(R.id.tv_matching_self_matching_report);
			holder.tvPoint = (TextView) convertView.findViewById(R.id.tv_point__self_matching_report);
			holder.tvPart = (TextView) convertView.findViewById(R.id.tv_part_self_matching_report);
			holder.tvBaike = (TextView) convertView.findViewById(R.id.tv_baike_self_matching_report);
			holder.tvSolution = (TextView) convertView.findViewById(R.id.tv_solution_self_matching_report);
			ImageView ivArrowDown = (ImageView) convertView.findViewById(R.id.iv_arrow_down_self_matching_report);
			final ImageView iv_arrow_up_self_matching_report = (ImageView) convertView
					.findViewById(R.id.iv_arrow_up_self_matching_report);
			final LinearLayout ll_arrow_self_matching_report = (LinearLayout) convertView
					.findViewById(R.id.ll_arrow_self_matching_report);
			final LinearLayout ll_content_self_matching_report = (LinearLayout) convertView
					.findViewById(R.id.ll_content_self_matching_report);
			
			// Tapping the arrow row keeps the arrow row shown and hides the content block; tapping
			// the up arrow below does the reverse, hiding the arrow row and showing the content.
			ll_arrow_self_matching_report.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ll_arrow_self_matching_report.setVisibility(View.VISIBLE);
					ll_content_self_matching_report.setVisibility(View.GONE);

				}
			});
			iv_arrow_up_self_matching_report.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ll_arrow_self_matching_report.setVisibility(View.GONE);
					ll_content_self_matching_report.setVisibility(View.VISIBLE);
				}
			});
			
			// The holder must be stored here, since the else branch reads it back from the tag
			// when the view is reused.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvTitle.setText(list.get(position).getTitle());
		holder.tvSavaTime.setText(list.get(position).getSavetime());
		holder.tvPheno.setText(list.get(position).getPheno());
		holder.tvPoint.setText(list.get(position).getBreakdownPoint());
		holder.tvPart.setText(list.get(position).getPart());
		holder.tvBaike.setText(list.get(position).getBaike());
		List<String> solutionList = list.get(position).getSolutionList();
		StringBuilder sb = new StringBuilder();
		// Each step becomes a heading and its text, each followed by a newline, so steps "a" and
		// "b" read 步骤1:, a, 步骤2:, b on four lines. An empty list leaves the text blank; the list
		// must not be null.
		for (int i = 0; i < solutionList.size(); i++) {
			sb.append("步骤" + (i + 1) + ":\n" + solutionList.get(i) + "\n");
		}
		holder.tvSolution.setText(sb.toString());

		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvSavaTime;
		TextView tvPheno;
		TextView tvPoint;
		TextView tvPart;
		TextView tvBaike;
		TextView tvSolution;
	}
}
