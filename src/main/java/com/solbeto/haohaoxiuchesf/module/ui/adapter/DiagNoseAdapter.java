/*
 * Lists Report entries, each showing a date, the titles of its phe and bsphe, and its fault's
 * title, solution, part name and part wiki. One row at a time can be expanded. showPos holds that
 * row, or -1 for none. The row's rl_show area toggles it and redraws, and getView then shows
 * ll_show and rotates rl_show only for that row. Every Report needs non-null getFault, getPhe and
 * getBsphe results, because getView reads through them directly.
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
import com.solbeto.haohaoxiuchesf.module.entry.Report;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;

import java.util.List;

public class DiagNoseAdapter extends BaseAdapter {
	private Context context;
	private List<Report> list;
	//当前显示的pos
	private int showPos = -1;
	
	
	public DiagNoseAdapter(Context context, List<Report> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView==null) {
			convertView = View.inflate(context, R.layout.item_lv_collte_diagnose, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_collte_diagnose_title);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_collte_diagnose_date);
			holder.tv_phe = (TextView) convertView.findViewById(R.id.tv_collte_diagnose_phe);
			holder.tv_bsphe = (TextView) convertView.findViewById(R.id.tv_collte_diagnose_bsphe);
			holder.tv_fault = (TextView) convertView.findViewById(R.id.tv_collte_diagnose_faultdesc);
			holder.tv_solu = (TextView) convertView.findViewById(R.id.tv_collte_diagnose_solu);
			holder.tv_part = (TextView) convertView.findViewById(R.id.tv_collte_diagnose_part);
			holder.tv_partwiki = (TextView) convertView.findViewById(R.id.tv_collte_diagnose_partwiki);
			holder.rl_show = (RelativeLayout) convertView.findViewById(R.id.rl_item_collte_diagnose_show);
			holder.ll_show = (LinearLayout) convertView.findViewById(R.id.ll_lv_diagnose_show);
			// Read by the click listener below, which is built only once per inflated view.
			holder.position = position;
			holder.rl_show.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the open row closes it. Tapping another row opens that one instead:
					// with row 1 open, tapping row 3 gives 3. Either way the whole list redraws.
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
			// A reused view gets the current position, so its one listener toggles the row now
			// shown.
			holder.position = position;
		}
		// Every text is rebound on each call, so a reused view keeps nothing from its old report.
		// tv_title and tv_fault both receive the fault's title.
		Report info = list.get(position);
		holder.tv_title.setText(info.getFault().getTitle());
		holder.tv_date.setText(info.getDate());
		holder.tv_phe.setText(info.getPhe().getTilte());
		holder.tv_bsphe.setText(info.getBsphe().getTilte());
		holder.tv_fault.setText(info.getFault().getTitle());
		// The fault's solution passes through EngineUtil.getSoluStr before it is shown.
		holder.tv_solu.setText(EngineUtil.getSoluStr(info.getFault().getSolution()));
		holder.tv_part.setText(info.getFault().getPartname());
		holder.tv_partwiki.setText(info.getFault().getPartwiki());
		 // The held animation leaves rl_show in its rotated pose while the row stays open.
		 if(position==showPos){
			 holder.ll_show.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate_fanzhuan);
			anim.setFillAfter(true);
			holder.rl_show.startAnimation(anim);
		}else{
			// Clearing the animation resets a recycled view whose rl_show was left rotated by an
			// earlier open row.
			holder.rl_show.clearAnimation();
			 holder.ll_show.setVisibility(View.GONE);
		}
		 
		return convertView;
	}

	class ViewHolder{
		TextView tv_title;
		TextView tv_date;
		TextView tv_phe;
		TextView tv_bsphe;
		TextView tv_fault;
		TextView tv_solu;
		TextView tv_part;
		TextView tv_partwiki;
		RelativeLayout rl_show;
		LinearLayout ll_show;
		
		
		//成员自身位置
		int position;
	}
}
