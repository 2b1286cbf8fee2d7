/*
 * Builder that collects crop options as extras on one Intent and launches CropImageActivity, plus
 * static helpers that read that activity's result Intent. Each option method changes the shared
 * mCropIntent and returns this, so the options can be chained in any order. Only start sets the
 * target class and launches the screen, so it must come last.
 */
package com.solbeto.haohaoxiuchesf.module.ui.img_select.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds a crop request: new Crop(source).output(uri).outputSize(200).asSquare().start(activity).
 * The crop runs in CropImageActivity, which answers request code 6709 with RESULT_OK and the
 * output Uri, or with RESULT_ERROR and the error. pickImage opens the gallery with request code
 * 9162.
 */
public class Crop {

	public static final int REQUEST_CROP = 6709;
	public static final int REQUEST_PICK = 9162;
	/**
	 * A custom result code, distinct from Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so a
	 * caller can tell a failed crop from a cancelled one.
	 */
	public static final int RESULT_ERROR = 404;

	/**
	 * Package-private extra keys shared with CropImageActivity, which reads EXTRA_MAX_SIZE and
	 * writes EXTRA_ERROR.
	 */
	static final String EXTRA_ASPECT_X = "aspect_x";
	static final String EXTRA_ASPECT_Y = "aspect_y";
	static final String EXTRA_MAX_SIZE = "max_size";
	static final String EXTRA_ERROR = "error";

	private final Intent mCropIntent;

	public Crop(Uri source) {
		mCropIntent = new Intent();
		mCropIntent.setData(source);
	}

	public Crop output(Uri output) {
		mCropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return this;
	}

	/** The cropped picture is scaled to size x size pixels. */
	public Crop outputSize(int size) {
		mCropIntent.putExtra(EXTRA_MAX_SIZE, size);
		return this;
	}

	/** Asks for a 1:1 crop (the crop frame of CropImageActivity is square). */
	public Crop asSquare() {
		mCropIntent.putExtra(EXTRA_ASPECT_X, 1);
		mCropIntent.putExtra(EXTRA_ASPECT_Y, 1);
		return this;
	}

	public void start(Activity activity) {
		// The Activity is needed only here, both to resolve the explicit target and to receive the
		// REQUEST_CROP result.
		mCropIntent.setClass(activity, CropImageActivity.class);
		activity.startActivityForResult(mCropIntent, REQUEST_CROP);
	}

	public static void pickImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK);
	}

	public static Uri getOutput(Intent result) {
		// Returns null when the result carries no output extra, as with an error or cancel result.
		return (Uri) result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}

	public static Throwable getError(Intent result) {
		// Reads back the exception that CropImageActivity.finishWithError stored as a Serializable
		// extra.
		return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
	}
}
