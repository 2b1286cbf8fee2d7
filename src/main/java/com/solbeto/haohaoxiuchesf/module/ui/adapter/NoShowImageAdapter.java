/*
 * Shows a row or grid of Media pictures, one ImageView per entry, from the list given to the
 * constructor. getItem always returns null and getItemId always returns 0, so callers keep their
 * own reference to the list. getView reuses views through ViewHolder and sends each picture name
 * to Universal Image Loader, with default_pic as the placeholder.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class NoShowImageAdapter extends BaseAdapter {
	private Context context;
	private List<Media> mediaList;
	Bitmap icon = null;
	private int selectPos = -1;

	public NoShowImageAdapter(Context context, List<Media> mediaList) {
		this.context = context;
		this.mediaList = mediaList;
	}

	public void setSelectPos(int selectPos) {
		if (this.selectPos != selectPos) {
			this.selectPos = selectPos;
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return mediaList.size();
	}

	public Object getItem(int position) {

		return null;
	}

	public long getItemId(int position) {

		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.iamge_pic_item, null);
			holder = new ViewHolder();
			holder.iamge = (ImageView) convertView.findViewById(R.id.id_item_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Items with no picture name load nothing and show the default picture.
		if (mediaList.get(position).getMpic() != null && !mediaList.get(position).getMpic().equals("")) {
			// The stored name plus ".png" is passed directly as the loader URI, so the name must
			// already carry whatever scheme or host the loader needs.
			getImageViewLoa(holder.iamge, mediaList.get(position).getMpic() + ".png", R.drawable.default_pic);

		} else {
			// Cancelling first matters for recycled views, or a load still running for an earlier
			// row could replace the default picture.
			ImageLoader.getInstance().cancelDisplayTask(holder.iamge);
			holder.iamge.setImageResource(R.drawable.default_pic);
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView iamge;
	}

	public void getImageViewLoa(ImageView mImageView, String imageUrl, int ImageOnFail) {

		// The same default picture serves as the placeholder while loading, for an empty URI and
		// on failure. RGB_565 uses two bytes per pixel and has no alpha channel.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(ImageOnFail).showImageForEmptyUri(ImageOnFail).showImageOnFail(ImageOnFail)

		.cacheInMemory(true).cacheOnDisc(true)

				.cacheInMemory(true).cacheOnDisk(true)

				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// A null URL or view returns without loading anything.
		if (imageUrl == null || mImageView == null) {
			return;
		}
		if (ImageLoader.getInstance() == null) {
			LogUtils.info("dddddd", "ddddddddddddddddddddddddddd");
			ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
			ImageLoader.getInstance().init(configuration);
		}
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}
}
