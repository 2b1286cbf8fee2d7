/*
 * Binds SelfPhenomenonReport entries to rows of the item_self_report_phenomenon layout, filling
 * title, save time, phenomenon, breakdown point, part, baike and a numbered solution text. A
 * ViewHolder kept in each row's tag caches the text views, and the open/close listeners are wired
 * once per inflated row. Callers hand over a whole new list through setList, which triggers a
 * redraw.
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
import com.solbeto.haohaoxiuchesf.module.entry.SelfPhenomenonReport;

import java.util.List;

public class SelfReportPhenomenonAdapter extends BaseAdapter {

	Context context;
	List<SelfPhenomenonReport> list;

	public SelfReportPhenomenonAdapter(Context context,
			List<SelfPhenomenonReport> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the list reference outright and redraws; a null list shows no rows, because
	 * getCount returns zero for it.
	 */
	public void setList(List<SelfPhenomenonReport> list) {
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
		// Lookups and listeners happen only on first inflation. Recycled rows reuse the holder, so
		// their listeners keep acting on that row's own layouts.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_self_report_phenomenon, null);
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
			ImageView ivArrowDown = (ImageView) convertView
					.findViewById(R.id.iv_arrow_down_self_phenomenon_report);
			ImageView ivArrowUp = (ImageView) convertView
					.findViewById(R.id.iv_arrow_up_self_phenomenon_report);
			final LinearLayout ll_arrow_self_phenomenon_report = (LinearLayout) convertView
					.findViewById(R.id.ll_arrow_self_phenomenon_report);
			final LinearLayout ll_content_self_phenomenon_report = (LinearLayout) convertView
					.findViewById(R.id.ll_content_self_phenomenon_report);

			// Clicking the collapsed arrow row hides it and reveals the content block. Clicking
			// the content block, below, hides it again and brings the arrow row back, so after
			// either click only one of the two is visible.
			ll_arrow_self_phenomenon_report
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ll_arrow_self_phenomenon_report
									.setVisibility(View.GONE);
							ll_content_self_phenomenon_report
									.setVisibility(View.VISIBLE);

						}
					});
			ll_content_self_phenomenon_report
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ll_content_self_phenomenon_report
									.setVisibility(View.GONE);
							ll_arrow_self_phenomenon_report
									.setVisibility(View.VISIBLE);
						}
					});

			// Stored so the else branch can recover the holder from a recycled view.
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
		// Steps at index 0 and 1 end with a newline and later ones do not. With three steps "a",
		// "b" and "c" the text is 步骤1:, a, 步骤2:, b, 步骤3:, c on six lines, with no trailing line
		// break. The list must not be null here.
		for (int i = 0; i < solutionList.size(); i++) {
			if (i < 2) {
				sb.append("步骤" + (i + 1) + ":\n" + solutionList.get(i) + "\n");
			} else {
				sb.append("步骤" + (i + 1) + ":\n" + solutionList.get(i));
			}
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
