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
import com.solbeto.haohaoxiuchesf.module.entry.QXRPriaiseJob196;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

//我的赞的item
public class MyPriaiseJobAdapter196 extends BaseAdapter {

	/**
	 * Backing list is the caller's own list; the add and clear methods mutate it in place, and
	 * while it is null getCount reports 0.
	 */
	private List<QXRPriaiseJob196> mBookMyJobList;
	private Context context;

	public MyPriaiseJobAdapter196(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The flag is ignored and no notification is sent; the caller must refresh the view.
	 */
	public void setDataList(List<QXRPriaiseJob196> mBookMyJobList,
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
	public QXRPriaiseJob196 getItem(int position) {
		// Reading an item marks it as seen by setting newpraise to "0", which changes its marker
		// on the next redraw.
		QXRPriaiseJob196 bookMyJob = mBookMyJobList.get(position);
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
			convertView = View.inflate(context, R.layout.item_book_me_job,
					null);
			holder.xiv_icon = (CircleImageView) convertView
					.findViewById(R.id.showimager);
			holder.tv_rNick = (TextView) convertView
					.findViewById(R.id.tv_rusernick_book_me);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time_book_me);
			holder.newreply = (ImageView) convertView
					.findViewById(R.id.iv_newreply_book_me);
			holder.mcontext = (TextView) convertView
					.findViewById(R.id.tv_mcontext_book_me);
			holder.count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.rcontext = (TextView) convertView.findViewById(R.id.tv_rcontext_book_me);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QXRPriaiseJob196 repyaska = mBookMyJobList.get(position);
		// getPraisedata and getJob are dereferenced without null checks; every item must carry
		// both.
		String iconUrl = NetInterface.SERVER_IMG_PRE + repyaska.getPraisedata().getUserpic();
		getImageViewLoa(holder.xiv_icon, iconUrl, R.drawable.imagehead);
		holder.tv_rNick.setText(repyaska.getPraisedata().getUsernick());

		// Falls back to the job's posttime when the praise time is null or empty.
		if (repyaska.getPraisedata().getPosttime() != null&&!repyaska.getPraisedata().getPosttime().equals("")) {
			holder.tv_time.setText(repyaska.getPraisedata().getPosttime());
		}else{
			holder.tv_time.setText(repyaska.getJob().getPosttime());
		}

		holder.count.setText(repyaska.getJob().getMessages());

		if("1".equals(repyaska.getNewpraise()))
		{
			holder.newreply.setImageResource(R.drawable.book_newreply);
		} else {
			holder.newreply.setImageResource(R.drawable.repyimage);
		}
		holder.rcontext.setText("赞了这条评论");
		// Type "1" builds a summary of experience, level and post time from the job; any other
		// type shows the reply message, and a null getRepydata would then throw.
		if(repyaska.getPraisetype()!=null&&repyaska.getPraisetype().equals("1"))
		{

			String ss ="简历： 工作年限： "+repyaska.getJob().getExperience()+ "， 职位： "+
			                 repyaska.getJob().getLevel()+"， 发布时间： "+repyaska.getJob().getPosttime();
			EmojiFaceManager.getInstance().setEmojiText(context,ss,holder.mcontext);		
		}else
		      {
			EmojiFaceManager.getInstance().setEmojiText(context,repyaska.getRepydata().getMessage(),holder.mcontext);			
			  }
		return convertView;
	}

	 public void getImageViewLoa(ImageView mImageView, String imageUrl,
				int ImageOnFail) {
			// The fail drawable doubles as placeholder and empty-URI image; RGB_565 drops alpha to
			// save memory.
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

	public void addDataList(List<QXRPriaiseJob196> listswip) {
		if (mBookMyJobList != null) {
			mBookMyJobList.addAll(listswip);
			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike clearData, sends no change notification; the caller must refresh the view.
	 */
	public void clear() {
		if (mBookMyJobList != null)
			mBookMyJobList.clear();

	}
}
