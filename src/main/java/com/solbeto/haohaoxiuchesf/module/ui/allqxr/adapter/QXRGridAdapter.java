/*
 * Feeds a grid of menu cells from an internal list of GridMenuModel; each cell is an icon loaded
 * from a URL plus a caption. setDatas swaps the list contents and refreshes the grid. addDatas and
 * addItem only append, and leave the refresh to the caller. getView reuses inflated cells through
 * a ViewHolder kept in the view's tag, and hands the icon to the shared Universal Image Loader
 * instance.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.GridMenuModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class QXRGridAdapter extends BaseAdapter {

	List<GridMenuModel> mList = new ArrayList<GridMenuModel>();

	Context mCtx;

	public QXRGridAdapter(Context ctx) {
		mCtx = ctx;
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public GridMenuModel getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	class ViewHolder {
		public ImageView icon;
		public TextView title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no cell to recycle. A new one is inflated, and its
		// child views are looked up once and cached in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mCtx).inflate(
					R.layout.item_qxr_grid_layout, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) AppUtil.findViewById(convertView, R.id.icon);
			holder.title = (TextView) AppUtil.findViewById(convertView, R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GridMenuModel model = getItem(position);
		// voice_icon is shown while the icon loads, for an empty URL, and when the download fails.
		getImageViewLoa(holder.icon, model.getIconUrl(), R.drawable.voice_icon);
		holder.title.setText(model.getTxt());
		return convertView;
	}

	public void setDatas(List<GridMenuModel> list) {
		if (!mList.isEmpty()) {
			mList.clear();
		}
		mList.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Appends without calling notifyDataSetChanged. The grid shows the new items only after the
	 * caller refreshes it or calls setDatas.
	 */
	public void addDatas(List<GridMenuModel> list) {
		mList.addAll(list);
	}

	public void addItem(GridMenuModel model) {
		// Null models are skipped silently, so getItem never returns null for an added item.
		if (model != null) {
			mList.add(model);
		}
	}

	/**
	 * Universal调用网络图片
	 * 
	 * @param mImageView
	 * @param imageUrl
	 * @param ImageOnFail
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {
		// The options are rebuilt on every call. Images are cached both in memory and on disk, and
		// decoded as RGB_565, which stores two bytes per pixel instead of four and has no alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail).showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail).cacheInMemory(true)
				.cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

}
