/*
 * setProgress clamps and stores a percentage. onDraw then paints a gray track, a filled part whose
 * width scales with that percentage, and the number as text, reusing one paint and one rectangle.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small rounded download progress bar, 0 to 100, with the percentage drawn in the middle.
 */
public class MiNiProgressBar extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private int mProgress = 0;

	public MiNiProgressBar(Context context) {
		super(context);
	}

	public MiNiProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		// Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
		mProgress = Math.max(0, Math.min(100, progress));
		// postInvalidate, unlike invalidate, may be called off the UI thread.
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred height is 14dp, and resolveSize lets a parent that sets the height
		// exactly, or caps it lower, win.
		int height = (int) (14 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float radius = h / 2f;
		mPaint.setColor(Color.LTGRAY);
		mRect.set(0, 0, getWidth(), h);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		mPaint.setColor(Color.rgb(0, 150, 136));
		// The fill width is computed in floats: at a width of 200 and progress 37 the fill ends at
		// x 74.
		mRect.set(0, 0, getWidth() * mProgress / 100f, h);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		mPaint.setColor(Color.BLACK);
		mPaint.setTextSize(h * 0.8f);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// The baseline sits at 80% of the height, the same as the text size, so the digits fill
		// most of the bar's height.
		canvas.drawText(mProgress + "%", getWidth() / 2f, h * 0.8f, mPaint);
	}
}
