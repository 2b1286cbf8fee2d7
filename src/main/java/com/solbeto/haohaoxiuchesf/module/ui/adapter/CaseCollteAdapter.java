/*
 * Shows CaseDetail rows in the same row layout CaseAdapter uses, but with no selection state and
 * with both action buttons hidden. ShowDetailPos marks the one expanded row. Tapping a row's
 * expand area toggles that value and redraws the list. getView then opens that row, lets its
 * description run to thirty lines, shows the button strip and turns the expand control with a held
 * animation.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.CaseDetail;

import java.util.List;

public class CaseCollteAdapter extends BaseAdapter{
	
	//上下文
	private Context context;
	//回调
	private CaseAdapter.CaseAdapterHelper helper;
	public void setHelper(CaseAdapter.CaseAdapterHelper helper) {
		this.helper = helper;
	}
	
	//展开数据的位置
	private int ShowDetailPos = -1;
	//数据
	private List<CaseDetail> list;
		
		
	public CaseCollteAdapter(Context context, List<CaseDetail> list) {
		super();
		this.list = list;
		this.context = context;
	}

		
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView==null) {
			convertView = View.inflate(context, R.layout.item_lv_case, null);
			holder = new ViewHolder();
			holder.position = position;
			holder.tv_xxdesc = (TextView) convertView.findViewById(R.id.tv_item_case_xxdesc);
			holder.iv_show = (RelativeLayout) convertView.findViewById(R.id.iv_item_case_showdetail);
			holder.rl_head = (RelativeLayout) convertView.findViewById(R.id.rl_item_case_head);
			holder.ll_body = (LinearLayout) convertView.findViewById(R.id.ll_item_case_body);
			holder.ll_show_detail = (LinearLayout) convertView.findViewById(R.id.ll_item_case_showhide);
			holder.rl_show_bt = (RelativeLayout) convertView.findViewById(R.id.rl_item_case_showbt);
			holder.bt_jc = (Button) convertView.findViewById(R.id.bt_failures_solution_jc);
			holder.bt_pj = (Button) convertView.findViewById(R.id.bt_failures_solution_pj);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_case_title);
			holder.tv_solution = (TextView) convertView.findViewById(R.id.tv_item_case_solution);
			holder.iv_show.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the open row stores -1 and closes it. Tapping another row moves the
					// single open slot there: with row 2 open, tapping row 4 gives 4. Both cases
					// redraw at once.
					if (ShowDetailPos==holder.position) {
						ShowDetailPos = -1;
					}else{
						ShowDetailPos = holder.position;
					}
					notifyDataSetChanged();
				}
			});
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			// Keeps the listener that was built at inflation pointed at the row this view now
			// shows.
			holder.position = position;
		}
		// Reattached on every bind so that it carries this bind's position.
		holder.bt_jc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (helper!=null) {
					helper.clickCheckError(position);
				}
			}
		});
		// Both buttons are hidden on every bind. The open branch below shows only their rl_show_bt
		// container.
		holder.bt_pj.setVisibility(View.GONE);
		holder.bt_jc.setVisibility(View.GONE);
		if( ShowDetailPos==position){
			 holder.ll_show_detail.setVisibility(View.VISIBLE);
			 holder.tv_xxdesc.setMaxLines(30);
			 holder.rl_show_bt.setVisibility(View.VISIBLE);
			 // setFillAfter keeps the control at its final rotated pose. The animation is loaded
			 // and started again each time the open row is rebound.
			 Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate_fanzhuan);
			 anim.setFillAfter(true);
			 holder.iv_show.startAnimation(anim);
		 }else{
			 // Clearing the animation makes a recycled view that was open drop its rotation.
			 // rl_show_bt goes INVISIBLE and keeps its space, while the detail goes GONE.
			 holder.iv_show.clearAnimation();
			 holder.tv_xxdesc.setMaxLines(2);
			 holder.rl_show_bt.setVisibility(View.INVISIBLE);
			 holder.ll_show_detail.setVisibility(View.GONE);
		 }
		holder.tv_title.setText(list.get(position).getTitle());
		holder.tv_xxdesc.setText(list.get(position).getPhedesc());
		holder.tv_solution.setText(list.get(position).getDesc());
		return convertView;
	}
	class ViewHolder{
		TextView tv_xxdesc;
		RelativeLayout iv_show;
		RelativeLayout rl_head;
		LinearLayout ll_body;
		LinearLayout ll_show_detail;
		RelativeLayout rl_show_bt;
		Button bt_jc;
		Button bt_pj;
		TextView tv_title;
		TextView tv_solution;
		int position;
	}
	
	
	
	
	
}
