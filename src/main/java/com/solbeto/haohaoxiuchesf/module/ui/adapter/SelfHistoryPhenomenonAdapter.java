/*
 * Shows SelfHistoryBean search history entries as date and content rows, tinting each row's
 * background and divider by a theme code. getView reads the code that setFrame stores on each
 * bind. It also keeps the content of the last bound row for setItemContent to return.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.SelfHistoryBean;

import java.util.List;

/**
 * 类描述: 历史记录适配器
 *
 */

public class SelfHistoryPhenomenonAdapter extends BaseAdapter {
	private Context context;
	private List<SelfHistoryBean> list;
	/**
	 * Overwritten by every getView call, so it holds the content of the most recently bound row,
	 * which depends on scrolling order.
	 */
	private String content;
	/**
	 * Stays 0 until setFrame is called; 0 matches no case below and leaves the layout's own
	 * styling.
	 */
	private int code;

	/**
	 * The list starts null, so the adapter shows no rows until setList is called.
	 */
	public SelfHistoryPhenomenonAdapter(Context context) {
		this.context = context;
	}

	public SelfHistoryPhenomenonAdapter(Context context, List<SelfHistoryBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setList(List<SelfHistoryBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_self_history_phenomenon, null);
			holder = new ViewHolder();
			holder.tv_data = (TextView) convertView.findViewById(R.id.tv_item_self_history_date);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_item_self_history_content);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		content = list.get(position).getContent();
		holder.tv_content.setText(list.get(position).getContent());
		holder.tv_data.setText(list.get(position).getSearchtime());
		//改变颜色
		View line=convertView.findViewById(R.id.view_history_line);
		// Codes 1 to 4 choose blue, yellow, red or purple for both the background shape and the
		// divider line.
		switch (code) {
		case 1:
			convertView.setBackgroundResource(R.drawable.shape_both_blue_white);
			line.setBackgroundColor(context.getResources().getColor(R.color.self_blue));
			break;
		case 2:
			convertView.setBackgroundResource(R.drawable.shape_both_yellow_white);
			line.setBackgroundColor(context.getResources().getColor(R.color.self_yellow));
			break;
		case 3:
			convertView.setBackgroundResource(R.drawable.shape_both_red_white);
			line.setBackgroundColor(context.getResources().getColor(R.color.self_red));
			break;
		case 4:
			convertView.setBackgroundResource(R.drawable.shape_both_purple_white);
			line.setBackgroundColor(context.getResources().getColor(R.color.self_purple));
			break;
		default:
			break;
		}

		return convertView;
	}

	public String setItemContent() {
		return content;
	}

	/**
	 * Does not redraw by itself, so call it before the list is shown or before setList so that the
	 * rows pick up the new code.
	 */
	public void setFrame(int code) {
		this.code = code;
	}

	class ViewHolder {
		TextView tv_content, tv_data;
	}

}
