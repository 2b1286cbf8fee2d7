package com.solbeto.haohaoxiuchesf.module.ui.img_select.single;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.img_select.adapter.ImageModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of local pictures. Each cell shows the picture, a dark cover while it is selected and a
 * selection mark in its corner; tapping the mark is reported to OnSelectItemTouch, which decides
 * whether the picture becomes selected.
 */
public class ImageGridViewAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Starts empty, so getCount returns 0 before setData is called.
	 */
	private List<ImageModel> mList = new ArrayList<ImageModel>();
	private OnSelectItemTouch mOnSelectItemTouch;

	public ImageGridViewAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<ImageModel> list) {
		// Keeps the caller's list itself and triggers no redraw, so the caller must call
		// notifyDataSetChanged.
		mList = list;
	}

	public void setOnSelectItemTouch(OnSelectItemTouch onSelectItemTouch) {
		mOnSelectItemTouch = onSelectItemTouch;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ImageModel getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Cell height is 100dp in pixels; the width follows the grid column.
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
					mContext.getResources().getDisplayMetrics());
			FrameLayout cell = new FrameLayout(mContext);
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
			holder = new ViewHolder();
			holder.image = new ImageView(mContext);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(holder.image, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			holder.touchView = new View(mContext);
			// Translucent black cover, shown only while the picture is selected.
			holder.touchView.setBackgroundColor(Color.argb(100, 0, 0, 0));
			cell.addView(holder.touchView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			holder.isSelected = new ImageView(mContext);
			// The mark is a third of the cell height and pinned top-right; for example, 100dp at
			// density 3 is 300px, giving a 100px mark.
			cell.addView(holder.isSelected, new FrameLayout.LayoutParams(size / 3, size / 3,
					Gravity.TOP | Gravity.RIGHT));
			cell.setTag(holder);
			convertView = cell;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ImageModel model = mList.get(position);
		ImageLoader.getInstance().displayImage("file://" + model.imageUrl, holder.image);
		// Both branches set the mark and the cover, so a recycled cell never keeps the previous
		// item's state.
		if (model.isSelected) {
			holder.isSelected.setImageResource(R.drawable.pictures_selected);
			holder.touchView.setVisibility(View.VISIBLE);
		} else {
			holder.isSelected.setImageResource(R.drawable.picture_unselected);
			holder.touchView.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind so it captures this position's model, not the one
		// a recycled cell showed before.
		holder.isSelected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSelectItemTouch != null) {
					mOnSelectItemTouch.onItemtTouch(holder, model);
				}
			}
		});
		return convertView;
	}

	/**
	 * Views of one grid cell.
	 */
	public static class ViewHolder {
		public ImageView image;
		public ImageView isSelected;
		public View touchView;
	}

	/**
	 * Told when the selection mark of a cell is tapped.
	 */
	public interface OnSelectItemTouch {
		/**
		 * Receives the holder so the listener can restyle the cell at once, without rebinding the
		 * grid.
		 */
		void onItemtTouch(ViewHolder holder, ImageModel model);
	}
}
