/*
 * Feeds a list view of CaseDetail rows, each with a colored head and body, a two-line description
 * and two buttons that report their row to a CaseAdapterHelper. Two positions, both starting at -1
 * so that no row matches, shape every row. selectPos comes from outside through setSelectPos and
 * paints one row red. ShowDetailPos is toggled by a row's own expand area and opens one row.
 * setHelper must run before any row is expanded, because the expand click calls helper.clickZk
 * directly.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.CaseDetail;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;

import java.util.List;

public class CaseAdapter extends BaseAdapter{
	
	//上下文
	private Context context;
	//回调
		private CaseAdapterHelper helper;
		public void setHelper(CaseAdapterHelper helper) {
			this.helper = helper;
		}
		//回掉接口
		public interface CaseAdapterHelper{
			void clickCheckError(int pos);//纠错
			void clickCollte(int pos);//收藏
			void clickZk(int pos);//展开
		}
		//展开数据的位置
		private int ShowDetailPos = -1;
		//选择项
		private int selectPos = -1;
		//数据
		private List<CaseDetail> list;
	
	//关键字
	private List<String> keys;
		
		
	public CaseAdapter(Context context, List<CaseDetail> list,List<String> keys) {
		super();
		this.list = list;
		this.context = context;
		this.keys = keys;
	}

		
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Keeps the caller's list reference, not a copy, and redraws. ShowDetailPos and selectPos are
	 * left as they are, so after a swap they may mark a different case.
	 */
	public void setList(List<CaseDetail> list) {
		this.list = list;
		notifyDataSetChanged();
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
					// Tapping the open row sets -1 and redraws. Tapping another row moves the open
					// slot there: with row 3 open, tapping row 5 gives 5. It then calls clickZk
					// but does not redraw, so the opened look appears only at the next
					// notifyDataSetChanged, such as from setList or setSelectPos.
					if (ShowDetailPos==holder.position) {
						ShowDetailPos = -1;
						notifyDataSetChanged();
					}else{
						ShowDetailPos = holder.position;
						helper.clickZk(holder.position);
					}
				}
			});
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			// The expand listener was attached once, when the view was inflated, and it reads
			// holder.position. Updating the position here makes it act on the row now shown rather
			// than the one the view was first built for.
			holder.position = position;
		}
		// These listeners are replaced on every bind and capture this bind's final position, so a
		// recycled view never reports its earlier row.
		holder.bt_jc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (helper!=null) {
					helper.clickCheckError(position);
				}
			}
		});
		holder.bt_pj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (helper!=null) {
					helper.clickCollte(position);
				}
			}
		});
		// The selected row gets red shapes, white text and the raw title. Other rows get blue
		// shapes, black text and the title passed through EngineUtil.getKeyStr with the keys.
		if (selectPos==position) {
			holder.rl_head.setBackgroundResource(R.drawable.shape_top_red_red);
			holder.ll_body.setBackgroundResource(R.drawable.shape_botom_red_white);
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_title.setText(list.get(position).getTitle());
			holder.tv_xxdesc.setText(list.get(position).getPhedesc());
		}else{
			holder.rl_head.setBackgroundResource(R.drawable.shape_top_blue_blue);
			holder.ll_body.setBackgroundResource(R.drawable.shape_botom_blue_white);
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
			holder.tv_title.setText(EngineUtil.getKeyStr(context,list.get(position).getTitle(), keys));
			// Both branches set tv_xxdesc, so a recycled view never keeps its old text.
			holder.tv_xxdesc.setText(list.get(position).getPhedesc());
		}
		// The expanded row shows its whole description and the case text that clickZk fetched.
		boolean open = ShowDetailPos == position;
		// Setting the line limit on every bind resets a recycled view that was last open. Open
		// rows allow thirty lines and closed rows two.
		holder.tv_xxdesc.setMaxLines(open ? 30 : 2);
		holder.ll_show_detail.setVisibility(open ? View.VISIBLE : View.GONE);
		// Bound even for closed rows, where ll_show_detail is GONE and hides it.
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
	
	/**
	 * Redraws only when the value actually changes; passing -1 clears the selection.
	 */
	public void setSelectPos(int pos){
		if (selectPos!=pos) {
			this.selectPos = pos;
			notifyDataSetChanged();
		}
		
		
	}
	
	
	
}
