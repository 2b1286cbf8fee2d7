/*
 * Draws the bitmap through a single Matrix. onLayout sets the matrix once to fit and centre the
 * picture, one-finger drags add translations, and the scale detector adds scaling around the pinch
 * focus. Every change is pushed with setImageMatrix, which in MATRIX scale type is exactly what
 * the view draws. ClipImageLayout later captures that drawn result.
 */
package com.solbeto.haohaoxiuchesf.module.ui.img_select.single;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows the picture to crop, fitted and centred at first; one finger moves it and two fingers
 * zoom it.
 */
public class CropImageView extends ImageView {

	private final Matrix mMatrix = new Matrix();
	private final ScaleGestureDetector mScaleDetector;
	private float mLastX;
	private float mLastY;
	/**
	 * Stops the initial fit from running again on later layouts, which would undo the user's
	 * moves.
	 */
	private boolean mFitted = false;

	public CropImageView(Context context, Bitmap bitmap) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// MATRIX scale type makes the view draw with mMatrix as given, with no fitting of its own.
		setScaleType(ScaleType.MATRIX);
		setImageBitmap(bitmap);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
								detector.getFocusX(), detector.getFocusY());
						setImageMatrix(mMatrix);
						return true;
					}
				});
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Drawable d = getDrawable();
		if (!mFitted && d != null && getWidth() > 0 && getHeight() > 0) {
			// Fit the whole picture into the view, centred.
			float scale = Math.min(getWidth() / (float) d.getIntrinsicWidth(),
					getHeight() / (float) d.getIntrinsicHeight());
			// Example: a 3000x2000 picture in a 1000x1400 view gives scale min(0.333, 0.7) =
			// 0.333, so the picture becomes 1000x667 and is shifted by (0, about 367).
			mMatrix.setScale(scale, scale);
			mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f,
					(getHeight() - d.getIntrinsicHeight() * scale) / 2f);
			setImageMatrix(mMatrix);
			mFitted = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so isInProgress is up to date for the move check.
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves only with one finger and no pinch, so a pinch does not also pan.
			if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				setImageMatrix(mMatrix);
			}
			// The last position is updated on every move, even during a pinch, so a following drag
			// starts without a jump.
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When a finger lifts, tracking continues from the other pointer (index 1 if pointer 0
			// lifted, otherwise 0), so the picture does not jump toward the lifted finger.
			mLastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
			mLastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
			break;
		default:
			break;
		}
		// Consumes every event, including ACTION_DOWN, so the rest of the gesture keeps arriving
		// here.
		return true;
	}
}
