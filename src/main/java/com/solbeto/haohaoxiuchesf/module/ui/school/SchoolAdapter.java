/*
 * Feeds a ListView from a list of SchoolItemBean. Each row shows a title, editor, time and icon,
 * with a divider under every row except the last. Row views are reused through convertView, with
 * their child views cached in a ViewHolder stored as the view's tag.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.util.IconUtil;

import java.util.ArrayList;
import java.util.List;

public class SchoolAdapter extends BaseAdapter{

	/**
	 * Held by reference, not copied, so changes to the caller's list change what getCount and
	 * getView see.
	 */
	private List<SchoolItemBean> mListData;
	private Context mContext;
	private List<Integer> mIconList;
	
	public SchoolAdapter(Context mContext,List<SchoolItemBean> mListData) {
		super();
		this.mContext = mContext;
		this.mListData = mListData;
		
		mIconList = new ArrayList<Integer>();
		mIconList.add(R.drawable.book_1);
		mIconList.add(R.drawable.book_2);
		mIconList.add(R.drawable.book_3);
		mIconList.add(R.drawable.book_4);
		mIconList.add(R.drawable.book_5);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// The first use of a row inflates it and stores the holder in the tag; reused rows take
		// the holder back from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.school_lesson_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.school_item_title);
			holder.tv_editor = (TextView) convertView.findViewById(R.id.school_item_editor);
			holder.tv_time = (TextView) convertView.findViewById(R.id.school_item_time);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.school_item_icon);
			holder.v_line = convertView.findViewById(R.id.school_item_line);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		SchoolItemBean itemBean = mListData.get(position);
		holder.tv_title.setText(itemBean.getTitle());
		holder.tv_editor.setText(itemBean.getEditor());
		holder.tv_time.setText(itemBean.getTime());
		// Passes the item's pic value and school_item_icon_default to IconUtil for the row icon.
		IconUtil.getImageViewLoaWithHoldURL(holder.iv_icon, itemBean.getPic(), R.drawable.school_item_icon_default);
		
		// Only the last row hides its divider, e.g. with 5 items, position 4. The else branch
		// restores the divider on a reused view that was last shown as the final row.
		if(position == (mListData.size()-1)){
			holder.v_line.setVisibility(View.GONE);
		}else{
			holder.v_line.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	class ViewHolder{
		TextView tv_title;
		TextView tv_editor;
		TextView tv_time;
		ImageView iv_icon;
		View v_line;
	}
}
