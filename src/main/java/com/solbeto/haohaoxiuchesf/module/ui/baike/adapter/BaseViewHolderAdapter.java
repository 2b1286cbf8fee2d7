/*
 * Gives list adapters a fixed row cycle. getView inflates a row through createItemView only when
 * the list offers no recycled row, builds its holder once with createAndBindViewHolder, and keeps
 * that holder as the row's tag. It then calls bindDataToView on every display. Rows live in
 * mDatas: setData replaces them and addData extends them, and both then call notifyDataSetChanged.
 */
package com.solbeto.haohaoxiuchesf.module.ui.baike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter template: a subclass makes the row view, builds its holder once, and binds one item
 * to a holder. The holder is kept as the row's tag and reused with recycled rows.
 */
public abstract class BaseViewHolderAdapter<T, VH> extends BaseAdapter {

	protected Context mCtx;
	protected List<T> mDatas = new ArrayList<T>();

	public BaseViewHolderAdapter(Context ctx) {
		mCtx = ctx;
	}

	/** Replaces the rows and refreshes the list. */
	public void setData(List<T> datas) {
		mDatas.clear();
		mDatas.addAll(datas);
		// Without this notify the list keeps showing the old count and rows.
		notifyDataSetChanged();
	}

	/** Appends rows (the next page) and refreshes the list. */
	public void addData(List<T> datas) {
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setData or addData.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VH holder;
		if (convertView == null) {
			convertView = createItemView(LayoutInflater.from(mCtx), position);
			holder = createAndBindViewHolder(convertView, position);
			convertView.setTag(holder);
		} else {
			// A recycled row always has a holder here, because every row this adapter creates gets
			// one as its tag right after inflation.
			holder = (VH) convertView.getTag();
		}
		// Binding runs on new and recycled rows alike, so bindDataToView must set every view it
		// uses; otherwise a recycled row keeps the previous item's values.
		bindDataToView(holder, getItem(position), position);
		return convertView;
	}

	/** Loads the image at url into iv, showing defaultRes while loading, for no url or on failure. */
	protected void loadImage(String url, int defaultRes, ImageView iv) {
		// One drawable covers loading, an empty url and failure; results are cached in memory and
		// on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, iv, options);
	}

	public abstract View createItemView(LayoutInflater inflater, int position);

	public abstract VH createAndBindViewHolder(View convertView, int position);

	public abstract void bindDataToView(VH holder, T item, int position);
}
