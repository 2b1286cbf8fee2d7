/*
 * A tile for one picked picture. The caller passes an index and a path to getImageviewid each time
 * it binds the tile, loads the picture into the returned ImageView, and sets a DeletPic listener
 * with setThisone. A tap on the delete button reports whichever index and path were set last.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Thumbnail of a picked picture with a small delete button at its top right corner. Tapping the
 * button reports the picture's index and path to the DeletPic listener.
 */
public class DeletPicView extends RelativeLayout {

	private final ImageView mImageView;
	private final TextView mDeleteView;
	private DeletPic mListener;
	/**
	 * Stays -1 until getImageviewid is called, so a tap before that reports -1 and a null path.
	 */
	private int mPosition = -1;
	private String mPath;

	public DeletPicView(Context context) {
		super(context);
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mImageView);

		mDeleteView = new TextView(context);
		mDeleteView.setText("×");
		mDeleteView.setGravity(Gravity.CENTER);
		mDeleteView.setTextColor(Color.WHITE);
		mDeleteView.setBackgroundColor(Color.RED);
		mDeleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.deletPic(mPosition, mPath);
				}
			}
		});
		// Added after the image, so it draws on top of it.
		addView(mDeleteView);
		// Default sizes are raw pixels, not dp: a 40px button over a 150px picture.
		setWidthHeight(40, 150);
	}

	/**
	 * Sizes the delete button (a square of deleteSize px) and the picture (a square of picSize
	 * px).
	 */
	public void setWidthHeight(int deleteSize, int picSize) {
		RelativeLayout.LayoutParams picLp = new RelativeLayout.LayoutParams(picSize, picSize);
		mImageView.setLayoutParams(picLp);
		RelativeLayout.LayoutParams delLp = new RelativeLayout.LayoutParams(deleteSize, deleteSize);
		// The picture has no rules, so it sits at the top left. Pinning the button to the parent's
		// top right puts it over the picture's corner when the parent is as wide as the picture.
		delLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		delLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mDeleteView.setLayoutParams(delLp);
	}

	/**
	 * Remembers which picture this view shows and returns the ImageView to load it into.
	 */
	public ImageView getImageviewid(int position, String path) {
		mPosition = position;
		mPath = path;
		return mImageView;
	}

	public void setThisone(DeletPic listener) {
		mListener = listener;
	}

	/**
	 * Told when the delete button of a picture is tapped.
	 */
	public interface DeletPic {
		void deletPic(int position, String path);
	}
}
