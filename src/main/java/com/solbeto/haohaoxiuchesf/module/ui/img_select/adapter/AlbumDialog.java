/*
 * Lists image folders in a dialog built entirely in code, with no layout resource. onCreate sets
 * up a ListView over mList using the inner AlbumAdapter. A tap first dismisses the dialog and then
 * passes the folder and its position to the registered AlbumDialogItemClick. The adapter reads the
 * mList field on every call rather than holding a copy of its own.
 */
package com.solbeto.haohaoxiuchesf.module.ui.img_select.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.module.entry.ImageFloder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Album chooser: one row per image folder with its first picture, name and picture count. Tapping
 * a row closes the dialog and reports the folder and its position.
 */
public class AlbumDialog extends Dialog {

	private List<ImageFloder> mList = new ArrayList<ImageFloder>();
	private AlbumDialogItemClick mItemClick;

	public AlbumDialog(Context context) {
		super(context);
	}

	public void setList(List<ImageFloder> list) {
		// Stores the given list itself; rows read from it whenever the list view asks for them.
		mList = list;
	}

	public void setAlbumDialogItemClick(AlbumDialogItemClick itemClick) {
		mItemClick = itemClick;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requesting a window feature after content has been added throws, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(getContext());
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new AlbumAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing first means the dialog is already closing when the listener runs.
				dismiss();
				if (mItemClick != null) {
					mItemClick.onAlbumItemClick(mList.get(position), position);
				}
			}
		});
		setContentView(listView);
	}

	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public ImageFloder getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context ctx = getContext();
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				// 64dp converted to pixels: at density 2.0 that is 128 px, giving 16 px of padding
				// (size/8) and a 32 px text inset (size/4).
				int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
						ctx.getResources().getDisplayMetrics());
				row = new LinearLayout(ctx);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(size / 8, size / 8, size / 8, size / 8);
				ImageView image = new ImageView(ctx);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				row.addView(image, new LinearLayout.LayoutParams(size, size));
				TextView text = new TextView(ctx);
				text.setTextColor(Color.BLACK);
				text.setPadding(size / 4, 0, 0, 0);
				row.addView(text);
			}
			ImageFloder folder = mList.get(position);
			// These child indexes rely on the build order above: the image first, the text second.
			ImageView image = (ImageView) row.getChildAt(0);
			TextView text = (TextView) row.getChildAt(1);
			ImageLoader.getInstance().displayImage("file://" + folder.getFirstImagePath(), image);
			// Example: a folder "Camera" with 12 pictures shows "Camera  (12)".
			text.setText(folder.getName() + "  (" + folder.getCount() + ")");
			return row;
		}
	}

	/**
	 * Told with the chosen folder and its position in the list.
	 */
	public interface AlbumDialogItemClick {
		void onAlbumItemClick(ImageFloder folder, int position);
	}
}
