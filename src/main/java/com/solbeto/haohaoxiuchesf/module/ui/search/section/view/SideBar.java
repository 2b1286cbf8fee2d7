/*
 * Draws 27 index entries evenly down its height and turns each touch into the entry under the
 * finger. mChoose holds the highlighted index, with -1 meaning none; both drawing and touch
 * handling read it.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.section.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A to Z index bar. Touching or sliding over a letter reports it to the listener and shows it in
 * the given TextView until the finger lifts.
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener mListener;
	private TextView mTextDialog;
	private int mChoose = -1;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Example: height 540 and width 30 give rows of 20 px and a text size of min(16, 24) = 16.
		// Each letter's baseline sits 0.8 of a row below the row's top.
		float singleHeight = getHeight() / (float) LETTERS.length;
		mPaint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.rgb(51, 102, 204) : Color.DKGRAY);
			canvas.drawText(LETTERS[i], width / 2f, singleHeight * i + singleHeight * 0.8f, mPaint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Maps y to a row by proportion: with height 540, y = 100 gives 100 / 540 * 27 = 5, which
		// is the letter F.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Ends the selection, so the next touch reports its letter again even if it is the
			// same one.
			setBackgroundColor(Color.TRANSPARENT);
			mChoose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			setBackgroundColor(Color.argb(40, 0, 0, 0));
			// Only a change of row is reported, so sliding within one letter fires once. Indexes
			// outside 0 to 26 are ignored.
			if (index != mChoose && index >= 0 && index < LETTERS.length) {
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[index]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				mChoose = index;
				invalidate();
			}
			break;
		}
		// Consuming every event keeps the move and up events that follow coming to this view.
		return true;
	}

	/**
	 * Told with the letter under the finger each time it changes.
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
