/*
 * Shows saved SelfBreakdownReport entries in the expandable item_self_phenomenon_report layout.
 * getView inflates a row once, caches its seven text views in a ViewHolder, and wires its two
 * arrow images to switch between a collapsed arrow bar and the full content. It then fills the
 * text views from the report at that position on every bind. setList replaces the whole list and
 * redraws.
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
import com.solbeto.haohaoxiuchesf.module.entry.SelfBreakdownReport;

import java.util.List;

public class SelfBreakdownReportAdapter extends BaseAdapter {

    Context context;
    List<SelfBreakdownReport> list;

    /**
     * The list may be null; getCount then reports no rows.
     */
    public SelfBreakdownReportAdapter(Context context, List<SelfBreakdownReport> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Holds the new list by reference and refreshes the view at once.
     */
    public void setList(List<SelfBreakdownReport> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Returns null for every row, so getItemAtPosition on the owning list yields no report; row
     * data is read only inside getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row gets id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_self_phenomenon_report, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_self_phenomenon_report);
            holder.tvSavaTime = (TextView) convertView.findViewById(R.id.tv_time_self_phenomenon_report);
            holder.tvPheno = (TextView) convertView.findViewById(R.id.tv_phenomenon_self_phenomenon_report);
            holder.tvPoint = (TextView) convertView.findViewById(R.id.tv_point__self_phenomenon_report);
            holder.tvPart = (TextView) convertView.findViewById(R.id.tv_part_self_phenomenon_report);
            holder.tvBaike = (TextView) convertView.findViewById(R.id.tv_baike_self_phenomenon_report);
            holder.tvSolution = (TextView) convertView.findViewById(R.id.tv_solution_self_phenomenon_report);
            //加载
            final LinearLayout ll_arrow_self_phenomenon_report = (LinearLayout) convertView
                    .findViewById(R.id.ll_arrow_self_phenomenon_report);

            final LinearLayout ll_content_self_phenomenon_report = (LinearLayout) convertView
                    .findViewById(R.id.ll_content_self_phenomenon_report);

            ImageView iv_arrow_down_self_phenomenon_report = (ImageView) convertView
                    .findViewById(R.id.iv_arrow_down_self_phenomenon_report);
            ImageView iv_arrow_up_self_phenomenon_report = (ImageView) convertView
                    .findViewById(R.id.iv_arrow_up_self_phenomenon_report);

            // Listeners are attached only when a row is first inflated and capture that row's own
            // layouts. The open or closed state therefore belongs to the view and carries over
            // when the view is reused for another report. The down arrow shows the arrow bar and
            // hides the content; the up arrow below does the reverse.
            iv_arrow_down_self_phenomenon_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_arrow_self_phenomenon_report.setVisibility(View.VISIBLE);
                    ll_content_self_phenomenon_report.setVisibility(View.GONE);
                }
            });
            iv_arrow_up_self_phenomenon_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_arrow_self_phenomenon_report.setVisibility(View.GONE);
                    ll_content_self_phenomenon_report.setVisibility(View.VISIBLE);
                }
            });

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

        // Numbers each solution step from 1, putting each label and step on its own line. For
        // steps A and B the text is 步骤1:\nA\n步骤2:\nB\n with a trailing newline, and an empty list
        // leaves the view blank.
        List<String> solutionList = list.get(position).getSolutionList();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < solutionList.size(); i++) {
            sb.append("步骤" + (i + 1) + ":\n" + solutionList.get(i) + "\n");
        }
        holder.tvSolution.setText(sb.toString());

        return convertView;
    }

    /**
     * Holds the seven text views found at inflation so that rebinding a reused row needs no
     * lookups.
     */
    class ViewHolder {
        TextView tvTitle, tvSavaTime, tvPheno, tvPoint, tvPart, tvBaike, tvSolution;
    }

}
