/*
 * Shows the pictures of a list of Media in image cells, loading each one through the shared
 * ImageLoader with ".png" appended to its mpic value. A null or empty mpic clears the cell.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Picture cells of a reply: one image cell per Media; a Media without a picture leaves its cell
 * empty.
 */
public class DeletAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<Media> mList;

	public DeletAdapter(Context context, List<Media> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Media getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.iamge_pic_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.id_item_image);
		String pic = mList.get(position).getMpic();
		// Clearing is needed because a reused cell would otherwise keep showing the previous
		// item's image.
		if (pic == null || pic.equals("")) {
			image.setImageDrawable(null);
		} else {
			// For example, an mpic of "a/b" loads "a/b.png", so mpic is stored without an
			// extension.
			ImageLoader.getInstance().displayImage(pic + ".png", image);
		}
		return convertView;
	}
}
