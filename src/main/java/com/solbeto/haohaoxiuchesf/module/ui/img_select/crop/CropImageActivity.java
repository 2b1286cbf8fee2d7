/*
 * Reads the source Uri, output Uri and size from the launching Intent and decodes the picture in
 * onCreate. It then builds its whole view tree in code: a ClipImageLayout holding a CropImageView,
 * filling all height above a two-button bar. Cancel returns RESULT_CANCELED. Done hands over to
 * saveAndFinish, which asks the layout for the framed pixels and writes them out. Any failure to
 * read or write ends the screen through finishWithError with Crop.RESULT_ERROR.
 */
package com.solbeto.haohaoxiuchesf.module.ui.img_select.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solbeto.haohaoxiuchesf.module.ui.img_select.single.ClipImageLayout;
import com.solbeto.haohaoxiuchesf.module.ui.img_select.single.CropImageView;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen started by Crop.start: shows the source picture in the square frame of a
 * ClipImageLayout, where the user moves and zooms it. "完成" writes the framed part as a JPEG to the
 * output Uri, scaled to the requested size, and returns that Uri.
 */
public class CropImageActivity extends Activity {

	private ClipImageLayout mClipLayout;
	private Uri mOutput;
	private int mMaxSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mOutput = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// 0 when no size was requested, which saveAndFinish takes as keeping the clip at its
		// on-screen pixel size.
		mMaxSize = intent.getIntExtra(Crop.EXTRA_MAX_SIZE, 0);

		Bitmap source;
		try {
			// If opening or decoding throws, finishWithError runs and onCreate returns before any
			// view is built.
			InputStream in = getContentResolver().openInputStream(intent.getData());
			source = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			finishWithError(e);
			return;
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		mClipLayout = new ClipImageLayout(this);
		mClipLayout.addView(new CropImageView(this, source));
		// Height 0 with weight 1 gives the crop area all the space the button bar leaves.
		root.addView(mClipLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(this);
		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAndFinish();
			}
		});
		bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(done, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar);
		setContentView(root);
	}

	private void saveAndFinish() {
		try {
			Bitmap cropped = mClipLayout.clip();
			// The clip is already square, so scaling to size x size keeps its shape; for example,
			// a 960x960 clip with max size 200 becomes 200x200.
			if (mMaxSize > 0) {
				cropped = Bitmap.createScaledBitmap(cropped, mMaxSize, mMaxSize, true);
			}
			OutputStream out = getContentResolver().openOutputStream(mOutput);
			// JPEG at quality 90, written to the output Uri that the caller supplied through
			// Crop.output.
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, mOutput));
			finish();
		} catch (Exception e) {
			finishWithError(e);
		}
	}

	private void finishWithError(Exception e) {
		// The exception travels as a Serializable extra, which Crop.getError reads back.
		setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, e));
		finish();
	}
}
