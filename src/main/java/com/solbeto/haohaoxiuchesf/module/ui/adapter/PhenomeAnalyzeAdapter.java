/*
 * Lists Phenomenon entries in item_lv_phenomenon rows, showing title, main phenomenon and
 * description, each passed through EngineUtil.getKeyStr with the current search keys. Two
 * positions control the look: selectPos paints one row red, and ShowDetailPos expands one row's
 * detail section, toggled by tapping its arrow. highZlCount splits the list into a leading block
 * under a "high quality" header and the remaining items under a "may be low quality" header.
 * setList resets all three values, so setHighZlCount must be called after it, and neither method
 * redraws the list by itself.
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
import com.solbeto.haohaoxiuchesf.module.entry.Phenomenon;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;

import java.util.List;

public class PhenomeAnalyzeAdapter extends BaseAdapter {

	private Context context;
	private List<Phenomenon> list;
	private List<String> keys;
	
	private int selectPos=-1;	//被选中的位置
	/**
	 * At most one row is expanded at a time; -1 means none.
	 */
	private int ShowDetailPos=-1;	//展开详细信息的位置
	/**
	 * The first highZlCount items count as high quality; 0 shows no section headers.
	 */
	private int highZlCount=0;		//高质量的条数
	
	public PhenomeAnalyzeAdapter(Context context,List<Phenomenon> list, List<String> keys) {
		this.list = list;
		this.keys = keys;
		this.context = context;
	}
	
	public void setKeys(List<String> keys){
		this.keys = keys;
	}
	
	public void setHighZlCount(int highZlCount){
		this.highZlCount=highZlCount;
	}
	
	public void setList(List<Phenomenon> list) {
		// Clears selection, expansion and the quality split, since old positions do not refer to
		// the new list.
		this.list = list;
		ShowDetailPos =-1;
		selectPos=-1;
		highZlCount=0;
	}
	
	public void setSelectPos(int selectPos){
		if(selectPos == this.selectPos) return;
		this.selectPos=selectPos;
		// Selecting another row collapses any expanded row unless the newly selected row is the
		// expanded one; e.g. with row 3 expanded, selecting 5 collapses it, while selecting 3
		// keeps it open.
		if(selectPos != ShowDetailPos){
			ShowDetailPos =-1;
		}
		notifyDataSetChanged();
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
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_lv_phenomenon, null);
			holder = new ViewHolder();
			holder.position = position;
			holder.tv_zyxx = (TextView) convertView.findViewById(R.id.tv_item_phe_zyxx);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_phe_title);
			holder.tv_miaoshu = (TextView) convertView.findViewById(R.id.tv_item_phe_detail);
			holder.iv_show = (RelativeLayout) convertView.findViewById(R.id.iv_item_phe_showdetail);
			holder.rl_head = (RelativeLayout) convertView.findViewById(R.id.rl_item_phe_head);
			holder.ll_body = (LinearLayout) convertView.findViewById(R.id.ll_item_phe_body);
			holder.ll_show_detail= (LinearLayout) convertView.findViewById(R.id.ll_item_phe_showhide);
			holder.tv_show= (TextView) convertView.findViewById(R.id.tv_item_phe_title_show);
			
			// The listener is attached only when the row is inflated, so it reads
			// clickHolder.position, which is refreshed every time the view is rebound; tapping the
			// expanded row again collapses it.
			final ViewHolder clickHolder = holder;
			holder.iv_show.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(ShowDetailPos == clickHolder.position) ShowDetailPos = -1;
					else ShowDetailPos = clickHolder.position;
					notifyDataSetChanged();
				}
			});
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			// Keeps the one-time click listener pointing at the row this view now shows.
			holder.position = position;
		}
		
		if(selectPos==position){
			holder.rl_head.setBackgroundResource(R.drawable.shape_top_red_red);
			holder.ll_body.setBackgroundResource(R.drawable.shape_botom_red_white);
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			holder.rl_head.setBackgroundResource(R.drawable.shape_top_blue_blue);
			holder.ll_body.setBackgroundResource(R.drawable.shape_botom_blue_white);
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
		}
		if(ShowDetailPos==position){
			holder.ll_show_detail.setVisibility(View.VISIBLE);
			holder.tv_zyxx.setSingleLine(false);
			// fillAfter keeps the arrow in its rotated end state, and the collapsed branch clears
			// the animation so the arrow returns to rest. The animation restarts each time the
			// expanded row is rebound.
			Animation anim= AnimationUtils.loadAnimation(context, R.anim.rotate_fanzhuan);
			anim.setFillAfter(true);	//停止后保持最终状态
			holder.iv_show.startAnimation(anim);
		}else{
			holder.iv_show.clearAnimation();
			holder.tv_zyxx.setSingleLine(true);
			holder.ll_show_detail.setVisibility(View.GONE);
		}
		// Hidden first because a recycled view may still show a header from another row.
		holder.tv_show.setVisibility(View.GONE);
		if(highZlCount>0){
			if(position==0){
				holder.tv_show.setVisibility(View.VISIBLE);
				holder.tv_show.setText("我们认为高质量的信息：");
				holder.tv_show.setTextColor(context.getResources().getColor(R.color.black));
			}
			// e.g. highZlCount 2 with 5 items gives headers at rows 0 and 2; if all 5 items are
			// high quality, only row 0 has a header.
			if(position==highZlCount&&highZlCount!=list.size()){
				holder.tv_show.setVisibility(View.VISIBLE);
				holder.tv_show.setText("信息质量可能不高，供参考：");
				holder.tv_show.setTextColor(context.getResources().getColor(R.color.app_red));
			}
		}
		// The selected row shows the raw title in white on red; other rows get the
		// keyword-processed text.
		if(selectPos!=position){
			holder.tv_title.setText(EngineUtil.getKeyStr(context, list.get(position).getTilte(), keys));
		}else{
			holder.tv_title.setText(list.get(position).getTilte());
		}
		holder.tv_zyxx.setText(EngineUtil.getKeyStr(context, list.get(position).getMainPhe(), keys));
		holder.tv_miaoshu.setText(EngineUtil.getKeyStr(context, list.get(position).getDesc(), keys));
		
		return convertView;
	}

	class ViewHolder{
		int position;
		TextView tv_zyxx;
		TextView tv_title;
		TextView tv_miaoshu;
		RelativeLayout iv_show;
		RelativeLayout rl_head;
		LinearLayout ll_body;
		LinearLayout ll_show_detail;
		TextView tv_show;
	}
}
