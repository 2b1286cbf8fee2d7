/*
 * Fills leaderboard rows from a list of RankBean. setData swaps in the list reference and the
 * isTime flag without notifying, so the caller must call notifyDataSetChanged. getView reuses rows
 * through ViewHolder and shows avatar, nickname, "hometown/city/level", rank value, optional
 * practice time, and a rank number colored gold for the top three.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school.rank;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.util.IconUtil;

import java.util.List;

public class RankAdapter extends BaseAdapter {

	private Context mContext;
	private List<RankBean> mList;
	
	/**
	 * When true, rows show the practice-time column.
	 */
	private boolean isTime;
	
	
	public RankAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<RankBean> list,boolean isTime){
		// Kept by reference, so items the caller later adds show up after notifyDataSetChanged.
		mList = list;
		this.isTime = isTime;
	}
	@Override
	public int getCount() {
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.school_rank_item,
					null);
			holder.tv_rank = (TextView) convertView
					.findViewById(R.id.school_rank_num);
			holder.iv_icon = (CircleImageView) convertView
					.findViewById(R.id.school_rank_icon);
			holder.tv_nick = (TextView) convertView
					.findViewById(R.id.school_rank_nick);
			holder.tv_information = (TextView) convertView
					.findViewById(R.id.school_rank_information);
			holder.tv_score = (TextView) convertView
					.findViewById(R.id.school_rank_score);
			// The time view is only looked up and shown when isTime is true at the moment a row is
			// first inflated.
			if(isTime){
				holder.tv_times = (TextView) convertView
						.findViewById(R.id.school_rank_times);
				holder.tv_times.setVisibility(View.VISIBLE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//数据填充
		RankBean bean = mList.get(position);
		//头像
		IconUtil.getImageViewLoa(holder.iv_icon, bean.getImgUrl(), 0);
		//昵称
		holder.tv_nick.setText(bean.getNick());
		//个人信息
		holder.tv_information.setText(bean.getHometown()+"/"+bean.getCity()+"/"+bean.getLevel());
		//分数
		holder.tv_score.setText(bean.getRankvalue());
		//练习时长
		if(isTime){
			holder.tv_times.setText(bean.getTime());
		}
		//排名
		String rankSort = bean.getRanksort()+"";
		holder.tv_rank.setText(bean.getRanksort()+"");
		// Ranks 1–3 are drawn in #ffc048, everything from 4 on in #808080; e.g. ranksort 3 is gold
		// and 4 is grey.
		if(Integer.valueOf(rankSort)<4){
			holder.tv_rank.setTextColor(Color.parseColor("#ffc048"));
		}else{
			holder.tv_rank.setTextColor(Color.parseColor("#808080"));
		}
		return convertView;
	}

	/**
	 * 存放控件的类
	 * 
	 */
	class ViewHolder {
		TextView tv_rank;
		CircleImageView iv_icon;
		TextView tv_nick;
		TextView tv_information;
		TextView tv_score;
		TextView tv_times;
	}
}
