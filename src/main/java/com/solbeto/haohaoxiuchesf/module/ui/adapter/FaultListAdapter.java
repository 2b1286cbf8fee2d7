/*
 * Lists Fault entries as a part name and title on colored head and body shapes, with one row that
 * can be marked selected. selectPos is set from outside through setSelectPos, starts at -1 so no
 * row matches, and redraws the list when it changes. The selected row is painted red with its raw
 * title. Other rows are blue, with the title passed through EngineUtil.getKeyStr together with the
 * keyword list.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.Fault;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;

import java.util.List;

public class FaultListAdapter extends BaseAdapter {
	//获取环境
	private Context context;
	//数据
	private List<Fault> faultList;
	//选择项
	private int selectPos = -1;
	
	//关键字
	private List<String> keys;
	
	public FaultListAdapter(Context context, List<String> keys, List<Fault> faultList) {
		super();
		this.context = context;
		this.keys = keys;
		this.faultList = faultList;
	}
	
	/**
	 * Redraws only when the value differs, so setting the same position again does nothing; -1
	 * clears the selection.
	 */
	public void setSelectPos(int selectPos) {
		if (this.selectPos!=selectPos) {
			this.selectPos = selectPos;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return faultList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is not final, since this row attaches no listeners that would capture it.
		ViewHolder holder;
		if (convertView==null) {
			convertView = View.inflate(context, R.layout.item_lv_fault, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_fault_title);
			holder.tv_part = (TextView) convertView.findViewById(R.id.tv_item_fault_partname);
			holder.rl_head = (RelativeLayout) convertView.findViewById(R.id.rl_item_fault_head);
			holder.ll_body = (LinearLayout) convertView.findViewById(R.id.ll_item_fault_body);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Fault info = faultList.get(position);
		// The part name goes through EngineUtil.getKeyStr on every row, selected or not.
		holder.tv_part.setText(EngineUtil.getKeyStr(context,info.getPartname(), keys));
		// Background, text color and title are all set in both branches, so a recycled view never
		// keeps the last row's selected look.
		if (selectPos==position) {
			holder.rl_head.setBackgroundResource(R.drawable.shape_top_red_red);
			holder.ll_body.setBackgroundResource(R.drawable.shape_botom_red_white);
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_title.setText(info.getTitle());
		}else{
			holder.rl_head.setBackgroundResource(R.drawable.shape_top_blue_blue);
			holder.ll_body.setBackgroundResource(R.drawable.shape_botom_blue_white);
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
			holder.tv_title.setText(EngineUtil.getKeyStr(context,info.getTitle(), keys));
		}
		return convertView;
	}

	class ViewHolder{
		TextView tv_title;
		TextView tv_part;
		RelativeLayout rl_head;
		LinearLayout ll_body;

	}

}
