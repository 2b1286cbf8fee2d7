/*
 * Lists question posts with title, post time, body text, message count and an icon that shows
 * book_newreply for posts with unread replies and repyimage otherwise. Rows reuse views through a
 * ViewHolder kept in each view's tag. getItem marks a position as selected and clears that post's
 * flag, which is how opening a post switches its icon back.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.BookForumQa;

import java.util.List;

public class BookForumQaAdapter extends BaseAdapter {
	private Context context;
	private List<BookForumQa> mList;
	private BookForumQa mBookQaForum;
	private int selectposition = -1;

	public BookForumQaAdapter(Context context) {
		this.context = context;
	}

	public void setDataList(List<BookForumQa> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public BookForumQa getItem(int position) {
		// Reading an item clears its "1" flag on the shared object, so the next redraw of that row
		// shows repyimage.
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
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_book_forum_qa,
					null);
			mViewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title_book_forum_qa);
			mViewHolder.tv_postTime = (TextView) convertView
					.findViewById(R.id.tv_posttime_book_forum_qa);
			mViewHolder.tv_context = (TextView) convertView
					.findViewById(R.id.tv_context_book_forum_qa);
			mViewHolder.iv_newreply = (ImageView) convertView
					.findViewById(R.id.iv_newreply_book_forum_qa);

			mViewHolder.tv_messages = (TextView) convertView
					.findViewById(R.id.tv_messages_book_forum_qa);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mBookQaForum = mList.get(position);
		mViewHolder.tid = (mBookQaForum.getTid());
		mViewHolder.tv_title.setText(mBookQaForum.getTitle());
		mViewHolder.tv_postTime.setText(mBookQaForum.getPosttime());
		mViewHolder.tv_context.setText(mBookQaForum.getContext());
		// The constant comes first in the check below, so a null flag counts as no new reply.
		mViewHolder.tv_messages.setText(mBookQaForum.getMessages());

		// 0无新回复1有新回复
		if ("1".equals(mBookQaForum.getNewreply())) {
			// The selected row shows repyimage even when its flag reads "1" again, for example
			// when the list holds a fresh object with the flag set at that position.
			if (selectposition == position) {

				mViewHolder.iv_newreply
						.setImageResource(R.drawable.repyimage);
			} else {
				mViewHolder.iv_newreply
						.setImageResource(R.drawable.book_newreply);

			}

		} else

		{

			mViewHolder.iv_newreply
					.setImageResource(R.drawable.repyimage);

		}

		return convertView;

	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_postTime;
		TextView tv_context;
		String tid;
		ImageView iv_newreply;
		TextView tv_messages;

	}
}
