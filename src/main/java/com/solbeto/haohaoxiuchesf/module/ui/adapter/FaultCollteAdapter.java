/*
 * Lists Fault entries, each showing its title, part name, part wiki, solution text and two star
 * ratings, with a detail panel that one row at a time can open. showPos is the open row, or -1 for
 * none. A row's rl_detail area toggles showPos and redraws the list, and getView then shows
 * ll_show and rotates rl_detail with a held animation for that row only.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.StarView;
import com.solbeto.haohaoxiuchesf.module.entry.Fault;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;

import java.util.List;

public class FaultCollteAdapter extends BaseAdapter {
	
	//显示详细内容的pos
	private int showPos = -1;
	
	
	private Context context;
	private List<Fault> list;
	
	public FaultCollteAdapter(Context context, List<Fault> list) {
		super();
		this.context = context;
		this.list = list;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView==null) {
			convertView = View.inflate(context, R.layout.item_lv_faultlist, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_fault_title);
			holder.tv_partname = (TextView) convertView.findViewById(R.id.tv_fault_part);
			holder.tv_solution = (TextView) convertView.findViewById(R.id.tv_solu_desc);
			holder.sv_fault = (StarView) convertView.findViewById(R.id.sv_fault_fault);
			holder.sv_solu = (StarView) convertView.findViewById(R.id.sv_fault_solu);
			holder.tv_partwiki = (TextView) convertView.findViewById(R.id.tv_fault_bjbk);
			holder.ll_show = (LinearLayout) convertView.findViewById(R.id.ll_item_faultlist_show);
			holder.rl_detail = (RelativeLayout) convertView.findViewById(R.id.rl_item_faultlist_showdetail);
			// Read by the click listener below, which is attached once per inflated view.
			holder.position = position;
			holder.rl_detail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the open row sets -1. Tapping any other row moves the single open
					// slot there: with row 0 open, tapping row 2 gives 2. The list then redraws.
					if (showPos==holder.position) {
						showPos = -1;
					}else{
						showPos = holder.position;
					}
					notifyDataSetChanged();
				}
			});
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			// Points the listener from inflation at the row this reused view now shows.
			holder.position = position;
		}
		//界面显示
		 if(showPos==position){
			holder.ll_show.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate_fanzhuan);
			anim.setFillAfter(true);
			holder.rl_detail.startAnimation(anim);
		}else{
			holder.rl_detail.clearAnimation();
			 holder.ll_show.setVisibility(View.GONE);
		}
		
		Fault info = list.get(position);
		holder.tv_title.setText(info.getTitle());
		// One star view shows getStarnum and the other shows getStarsolumun.
		holder.sv_fault.setNum(info.getStarnum());
		holder.sv_solu.setNum(info.getStarsolumun());
		holder.tv_partname.setText(info.getPartname());
		holder.tv_partwiki.setText(info.getPartwiki());
		// The solution text passes through EngineUtil.getSoluStr before display.
		holder.tv_solution.setText(EngineUtil.getSoluStr(info.getSolution()));
		return convertView;
	}
	class ViewHolder{
		TextView tv_title;
		TextView tv_partname;
		TextView tv_solution;
		StarView sv_fault;
		StarView sv_solu;
		TextView tv_partwiki;
		LinearLayout ll_show;
		RelativeLayout rl_detail;
		//成员自身位置
		int position;
	}

}
