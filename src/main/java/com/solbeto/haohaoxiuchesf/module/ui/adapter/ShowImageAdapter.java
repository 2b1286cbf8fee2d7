/*
 * Binds a list of Media items to image views, loading each item's picture through Universal Image
 * Loader from its mpic value with ".png" appended. Rows reuse inflated views through a ViewHolder
 * kept in the view's tag. Tapping a picture starts ImageActivity with the whole list as an array
 * and the tapped index, so the viewer can open at that item.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.ui.ImageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShowImageAdapter extends BaseAdapter {

	private Context context;
	Bitmap icon = null;
	private List<Media> mediaList;

	public ShowImageAdapter(Context context, List<Media> mediaList) {
		super();
		this.context = context;
		this.mediaList = mediaList;
	}

	private int selectPos = -1;

	/**
	 * Redraws the list only when the position actually changes; setting the same value again
	 * causes no refresh.
	 */
	public void setSelectPos(int pos) {
		if (this.selectPos != pos) {
			this.selectPos = pos;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mediaList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup vp) {

		ViewHolder holder = null;
		// A null view means there is nothing to recycle, so the row layout is inflated and its
		// ImageView cached in the tag; later calls for a recycled view read the holder back
		// instead of searching the layout again.
		if (view == null) {
			view = View.inflate(context, R.layout.iamge_pic_item, null);
			holder = new ViewHolder();
			holder.iamge = (ImageView) view.findViewById(R.id.id_item_image);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Items with a null or empty picture skip loading; otherwise, for example, an mpic of
		// "abc" is requested as "abc.png".
		if (mediaList.get(position).getMpic() != null
				&& !mediaList.get(position).getMpic().equals("")) {

			getImageViewLoa(
					holder.iamge,
					mediaList.get(position).getMpic() + ".png",
					R.drawable.defult_icon);
		}
		holder.iamge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tapped item's picture is checked; a null or empty picture opens nothing.
				if (mediaList != null
						&& !mediaList.equals("")
						&& mediaList.get(position).getMpic() != null
						&& !mediaList.get(position).getMpic().equals("")) {
					Intent intent = new Intent(context, ImageActivity.class);
					intent.putExtra("picList", mediaList.toArray());
					intent.putExtra("image_position", position);
					// NEW_TASK lets startActivity run from a context that is not an Activity, and
					// the viewer is kept out of the recent-tasks list.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					context.startActivity(intent);
				}

			}
		});

		return view;
	}

	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {
		// The same drawable is shown while loading, for an empty URI and on failure; RGB_565
		// stores two bytes per pixel instead of four, halving bitmap memory at the cost of
		// transparency.
		DisplayImageOptions options = new DisplayImageOptions.Builder()

		.showStubImage(ImageOnFail).showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail).cacheInMemory(true)
				.cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	class ViewHolder {
		ImageView iamge;
	}

}
