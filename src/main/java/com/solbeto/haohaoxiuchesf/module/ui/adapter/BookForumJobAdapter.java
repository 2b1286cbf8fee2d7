/*
 * Lists job posts, each row showing post time, level, experience, city, message count, a shared
 * host label and a new-reply marker. setDataList must run before the list asks for a count, since
 * getCount reads mList directly. getItem is not a plain lookup: it records the position as
 * selected and clears that post's new-reply flag, so the next getView for that row hides the
 * marker.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.BookForumJob;

import java.util.List;

public class BookForumJobAdapter extends BaseAdapter {
	private Context context;
	private List<BookForumJob> mList;
	private BookForumJob mBookForumJob;
	private String hostinfo;

	private int selectposition = -1;

	public BookForumJobAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The host label is the same for every row. Nothing is redrawn here; the caller decides when
	 * to refresh.
	 */
	public void setDataList(List<BookForumJob> mList, String hostinfo) {
		this.mList = mList;
		this.hostinfo = hostinfo;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public BookForumJob getItem(int position) {
		// Side effects: the position becomes the selected one and the flag on the stored object is
		// set to "0", so calling getItem just to read a row also clears its marker.
		selectposition = position;
		mList.get(position).setNewreply("0");
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_book_forum_job,
					null);
			mHolder.tv_postTime = (TextView) convertView
					.findViewById(R.id.tv_posttime_book_forum_job);
			mHolder.tv_level = (TextView) convertView
					.findViewById(R.id.tv_level_book_forum_job);
			mHolder.tv_experience = (TextView) convertView
					.findViewById(R.id.tv_experience_book_forum_job);
			mHolder.tv_city = (TextView) convertView
					.findViewById(R.id.tv_city_book_forum_job);
			mHolder.tv_messages = (TextView) convertView
					.findViewById(R.id.count);
			mHolder.tv_hostinfo = (TextView) convertView
					.findViewById(R.id.hostinfo);

			mHolder.iv_newreply = (ImageView) convertView
					.findViewById(R.id.iv_newreply_book_forum_job);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mBookForumJob = mList.get(position);
		mHolder.tv_postTime.setText(mBookForumJob.getPosttime());
		mHolder.tv_level.setText(mBookForumJob.getLevel());
		mHolder.tv_experience.setText(mBookForumJob.getExperience());
		mHolder.tv_city.setText(mBookForumJob.getCity());
		mHolder.tid = (mBookForumJob.getTid());
		mHolder.tv_messages.setText(mBookForumJob.getMessages());
		mHolder.tv_hostinfo.setText(hostinfo);
		// 0无新回复1有新回复
		if (mBookForumJob.getNewreply().equals("1")) {

			// getNewreply must not be null here, since equals is called on its result.
			mHolder.iv_newreply.setVisibility(View.VISIBLE);
		} else

		{

			mHolder.iv_newreply.setVisibility(View.INVISIBLE);
		}		
		// The selected row uses GONE rather than INVISIBLE, so the marker gives up its space in
		// the layout instead of leaving a blank gap.
		if (selectposition == position) {
			mHolder.iv_newreply.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_postTime;
		TextView tv_level;
		TextView tv_experience;
		TextView tv_city;
		TextView tv_messages;
		TextView tv_hostinfo;
		String tid;

		ImageView iv_newreply;
	}
}
