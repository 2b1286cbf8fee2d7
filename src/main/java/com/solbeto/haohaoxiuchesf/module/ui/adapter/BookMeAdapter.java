/*
 * Lists the user's own posts paired with the reply each received: the replier's avatar, nickname
 * and reply time, the reply text and the original text, plus a new-reply icon. setDataList stores
 * the list as given and must run before getCount. getItem marks a row as selected and clears its
 * new-reply flag, and getView picks the icon from that flag and the selected position.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.XCRoundImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.BookMyJob;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookMeAdapter extends BaseAdapter {
	private Context context;
	private List<BookMyJob> mBookMyJobList;
	private int selectposition = -1;

	public BookMeAdapter(Context context) {
		this.context = context;
	}

	public void setDataList(List<BookMyJob> mBookMyJobList, boolean changdata) {
		this.mBookMyJobList = mBookMyJobList;
	}

	@Override
	public int getCount() {
		return mBookMyJobList.size();
	}

	@Override
	public BookMyJob getItem(int position) {
		selectposition = position;

		// bean and the list element are the same object, so the returned bean already reads "0"
		// when the caller gets it.
		BookMyJob bean = mBookMyJobList.get(position);
		mBookMyJobList.get(position).setNewreply("0");
		return bean;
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
			// A row is inflated only when no recycled view is offered; otherwise the holder stored
			// in the tag supplies the child views without new lookups.
			convertView = View.inflate(context, R.layout.item_book_me_job, null);
			mHolder.xiv_icon = (XCRoundImageView) convertView
					.findViewById(R.id.showimager);
			mHolder.tv_rNick = (TextView) convertView
					.findViewById(R.id.tv_rusernick_book_me);
			mHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time_book_me);
			mHolder.newreply = (ImageView) convertView
					.findViewById(R.id.iv_newreply_book_me);

			mHolder.mcontext = (TextView) convertView
					.findViewById(R.id.tv_mcontext_book_me);
			mHolder.rcontext = (TextView) convertView
					.findViewById(R.id.tv_rcontext_book_me);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		BookMyJob mBookMyJob = mBookMyJobList.get(position);
		// The avatar address is the replier's picture name appended to the image base; imagehead
		// shows while loading and when the address is empty or the load fails.
		String iconUrl = NetInterface.SERVER_IMG_PRE
				+ mBookMyJob.getRuserpic();

		getImageViewLoa(mHolder.xiv_icon, iconUrl, R.drawable.imagehead);
		mHolder.tv_rNick.setText(mBookMyJob.getRusernick());
		mHolder.tv_time.setText(mBookMyJob.getRposttime());

		// 0无新回复1有新回复
		if ("1".equals(mBookMyJob.getNewreply())) {

			// A flag of "1" shows book_newreply unless this is the selected row, and null or any
			// other value falls to repyimage. For example, after getItem(2), row 2 shows repyimage
			// while row 5 with "1" still shows book_newreply.
			if (selectposition == position) {

				mHolder.newreply.setImageResource(R.drawable.repyimage);
			} else {
				mHolder.newreply.setImageResource(R.drawable.book_newreply);
			}

		} else

		{

			mHolder.newreply.setImageResource(R.drawable.repyimage);

		}
		mHolder.rcontext.setText(mBookMyJob.getRcontext());
		mHolder.mcontext.setText(mBookMyJob.getMcontext());
		return convertView;
	}

	class ViewHolder {
		ImageView newreply;
		TextView tv_title;
		XCRoundImageView xiv_icon;
		TextView rusernick;

		TextView tv_rNick;
		TextView tv_time;
		TextView tv_messages;
		TextView rcontext;
		TextView mcontext;
	}

	/**
	 * 设置显示图片
	 * 
	 * @param mImageView
	 * @param imageUrl
	 * @param ImageOnFail
	 *            异常时显示的图片
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {

		// RGB_565 halves memory per pixel compared with ARGB_8888 and drops transparency; the
		// image is cached in memory and on disk, so scrolling back reuses it.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail).showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail).cacheInMemory(true)
				.cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}
}
