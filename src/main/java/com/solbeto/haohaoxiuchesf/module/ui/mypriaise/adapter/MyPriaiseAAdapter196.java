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
import com.solbeto.haohaoxiuchesf.module.entry.QXRPriaiseAskA196;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

//我的赞的item
public class MyPriaiseAAdapter196 extends BaseAdapter {

	/**
	 * Backing list is the caller's own list, not a copy; clearData, clear and addDataList mutate
	 * it in place. While null, getCount reports 0 and the add and clear methods do nothing.
	 */
	private List<QXRPriaiseAskA196> mBookMyJobList;
	private Context context;

	public MyPriaiseAAdapter196(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The flag is ignored and no notifyDataSetChanged is sent here, so the caller must refresh the
	 * list view itself.
	 */
	public void setDataList(List<QXRPriaiseAskA196> mBookMyJobList,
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
	public QXRPriaiseAskA196 getItem(int position) {
		// Reading an item marks it as seen: newpraise becomes "0", so on the next redraw its
		// marker switches from book_newreply to repyimage.
		QXRPriaiseAskA196 bookMyJob = mBookMyJobList.get(position);
		mBookMyJobList.get(position).setNewpraise("0");//设置为已读状态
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
			// Rows use item_praise_me_job; the holder is stored in the tag so recycled rows skip
			// the findViewById calls.
			convertView = View.inflate(context, R.layout.item_praise_me_job,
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
		QXRPriaiseAskA196 repyaska = mBookMyJobList.get(position);
		// getPraisedata is dereferenced without a check, so every item must carry praise data.
		String iconUrl = NetInterface.SERVER_IMG_PRE + repyaska.getPraisedata().getUserpic();
		getImageViewLoa(holder.xiv_icon, iconUrl, R.drawable.imagehead);
		holder.tv_rNick.setText(repyaska.getPraisedata().getUsernick());
		
		
		/**1.1 posttime时间不为空*/
		if (repyaska.getPraisedata().getPosttime() != null&&!repyaska.getPraisedata().getPosttime().equals("")) {
			holder.tv_time.setText(repyaska.getPraisedata().getPosttime());
		/**1.2判断posttime时间为空进行的操作*/}else if(repyaska.getQxraska()!=null&&repyaska.getQxraska().getPosttime()!=null&&!repyaska.getQxraska().getPosttime().equals("")){
			holder.tv_time.setText(repyaska.getQxraska().getPosttime());
		}
		
		/**2.1判断评论不能等于空*/
		if (repyaska.getQxraska()!=null&&repyaska.getQxraska().getMessages()!=null&&!repyaska.getQxraska().getMessages().equals("")) {
			holder.count.setText(repyaska.getQxraska().getMessages());
		}
		
		if("1".equals(repyaska.getNewpraise()))                     //为1 说明没有读取
		{
			holder.newreply.setImageResource(R.drawable.book_newreply);
		} else {
			holder.newreply.setImageResource(R.drawable.repyimage);
		}
		holder.rcontext.setText("赞了这条评论");
		// Praise type "1" shows the original post's title; any other value, including null, shows
		// the praised reply's message. If the needed object is null the text view keeps stale
		// content.
		if(repyaska.getPraisetype()!=null&&repyaska.getPraisetype().equals("1"))
		{
		        /**3.1赞原发言的title*/	
			if(repyaska.getQxraska()!=null){
				EmojiFaceManager.getInstance().setEmojiText(context,repyaska.getQxraska().getTitle(),holder.mcontext);		
			}
		}else
		{
			/**3.2赞原回复的Message*/	
			if(repyaska.getRepydata()!=null){
				EmojiFaceManager.getInstance().setEmojiText(context, repyaska.getRepydata().getMessage(), holder.mcontext);
			}
		    
		}
		return convertView;
	}

	/**
	 * The fail drawable also serves as placeholder and empty-URI image; RGB_565 halves memory per
	 * pixel compared with ARGB_8888 at the cost of alpha.
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {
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

	public void addDataList(List<QXRPriaiseAskA196> listswip) {
		if (mBookMyJobList != null) {
			mBookMyJobList.addAll(listswip);
			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike clearData, this sends no change notification, so the view shows stale rows until the
	 * caller refreshes.
	 */
	public void clear() {
		if (mBookMyJobList != null)
			mBookMyJobList.clear();

	}
}
