package com.solbeto.haohaoxiuchesf.module.ui.mypriaise.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.face.EmojiFaceManager;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.QXRPriaiseTuTsau;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

//我的赞的item
public class MyPriaiseTTAdapter196 extends BaseAdapter {

	/**
	 * Backing list is the caller's own list, mutated in place; while null, getCount reports 0 and
	 * the add and clear methods do nothing.
	 */
	private List<QXRPriaiseTuTsau> mBookMyJobList;
	private Context context;

	public MyPriaiseTTAdapter196(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The flag is ignored and nothing is notified; the caller refreshes the view.
	 */
	public void setDataList(List<QXRPriaiseTuTsau> mBookMyJobList,
			boolean changdata) {
		this.mBookMyJobList = mBookMyJobList;
	}

	public void clearData() {
		if (mBookMyJobList != null) {
			mBookMyJobList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mBookMyJobList != null ? mBookMyJobList.size() : 0;
	}

	@Override
	public QXRPriaiseTuTsau getItem(int position) {
		// Reading an item marks it as seen by setting newpraise to "0".
		QXRPriaiseTuTsau bookMyJob = mBookMyJobList.get(position);
		mBookMyJobList.get(position).setNewpraise("0");
		return bookMyJob;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_book_me_job,null);
			holder.xiv_icon = (CircleImageView) convertView.findViewById(R.id.showimager);
			holder.tv_rNick = (TextView) convertView.findViewById(R.id.tv_rusernick_book_me);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_book_me);
			holder.newreply = (ImageView) convertView
					.findViewById(R.id.iv_newreply_book_me);
			holder.mcontext = (TextView) convertView.findViewById(R.id.tv_mcontext_book_me);
			holder.count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.rcontext = (TextView) convertView.findViewById(R.id.tv_rcontext_book_me);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QXRPriaiseTuTsau repyaska = mBookMyJobList.get(position);
		// getPraisedata and getTutsau are dereferenced unchecked; every item needs both.
		String iconUrl = NetInterface.SERVER_IMG_PRE + repyaska.getPraisedata().getUserpic();
		getImageViewLoa(holder.xiv_icon, iconUrl, R.drawable.imagehead);
		holder.tv_rNick.setText(repyaska.getPraisedata().getUsernick());

		// Uses getTutsau's posttime only when the praise time is null or empty.
		if (repyaska.getPraisedata().getPosttime() != null&&!repyaska.getPraisedata().getPosttime().equals("")) {
			
			holder.tv_time.setText(repyaska.getPraisedata().getPosttime());
		}else{
			
			holder.tv_time.setText(repyaska.getTutsau().getPosttime());
		}
			
		holder.count.setText(repyaska.getTutsau().getMessages());

		if("1".equals(repyaska.getNewpraise()))
		{
			holder.newreply.setImageResource(R.drawable.book_newreply);
		} else {
			holder.newreply.setImageResource(R.drawable.repyimage);
		}
		holder.rcontext.setText("赞了这条评论");
		// Type "1" shows getTutsau's text; other types show the reply message and require non-null
		// getRepydata.
		if(repyaska.getPraisetype()!=null&&repyaska.getPraisetype().equals("1"))
		{
			EmojiFaceManager.getInstance().setEmojiText(context,repyaska.getTutsau().getContext(),holder.mcontext);			
		}else
	      {
			EmojiFaceManager.getInstance().setEmojiText(context,repyaska.getRepydata().getMessage(),holder.mcontext);			
		  }
		return convertView;
	}

	 public void getImageViewLoa(ImageView mImageView, String imageUrl,
				int ImageOnFail) {
			// The fail drawable also acts as placeholder and empty-URI image; RGB_565 saves memory
			// by dropping alpha.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(ImageOnFail).showImageForEmptyUri(ImageOnFail)
					.showImageOnFail(ImageOnFail).cacheInMemory(true)
					.cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
		}
	class ViewHolder {
		CircleImageView xiv_icon;
		TextView tv_rNick, tv_time, mcontext, rusernick, rcontext,tv_messages,count;
		TextView tv_title;
		ImageView newreply;
	}

	public void addDataList(List<QXRPriaiseTuTsau> listswip) {
		if (mBookMyJobList != null) {
			mBookMyJobList.addAll(listswip);
			notifyDataSetChanged();
		}
	}

	/**
	 * Sends no change notification, unlike clearData.
	 */
	public void clear() {
		if (mBookMyJobList != null)
			mBookMyJobList.clear();

	}
}
