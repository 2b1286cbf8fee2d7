/*
 * Measures room for five square cells. onDraw rebuilds one reused star Path per cell, centred in
 * that cell, and fills the first mNum stars in orange and the rest in light gray.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of five stars; setNum(n) fills the first n of them.
 */
public class StarView extends View {

	private static final int MAX = 5;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mStar = new Path();
	private int mNum = 0;

	public StarView(Context context) {
		super(context);
	}

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNum(int num) {
		// Clamped to 0..5, so 7 fills all five stars and a negative value fills none.
		mNum = Math.max(0, Math.min(MAX, num));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Each star wants a 16dp square; at density 2 that asks for 32 * 5 = 160 px of width plus
		// padding.
		int size = (int) (16 * density);
		setMeasuredDimension(resolveSize(size * MAX + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The cell side is the smaller of a fifth of the inner width and the inner height, so
		// stars never get stretched: a view 200 px wide and 30 px tall gives cells of min(40, 30)
		// = 30.
		float cell = Math.min((getWidth() - getPaddingLeft() - getPaddingRight()) / (float) MAX,
				getHeight() - getPaddingTop() - getPaddingBottom());
		float r = cell / 2f;
		float cy = getPaddingTop() + r;
		for (int i = 0; i < MAX; i++) {
			float cx = getPaddingLeft() + cell * i + r;
			mStar.reset();
			for (int k = 0; k < 10; k++) {
				// Ten points 36 degrees apart, starting straight up at -90 degrees.
				double angle = Math.PI / 5 * k - Math.PI / 2;
				// Even points are the outer tips at radius r, and odd points are the inner corners
				// at 0.45 r.
				float radius = (k % 2 == 0) ? r : r * 0.45f;
				float x = cx + (float) (radius * Math.cos(angle));
				float y = cy + (float) (radius * Math.sin(angle));
				if (k == 0) {
					mStar.moveTo(x, y);
				} else {
					mStar.lineTo(x, y);
				}
			}
			mStar.close();
			mPaint.setColor(i < mNum ? Color.rgb(255, 170, 0) : Color.LTGRAY);
			canvas.drawPath(mStar, mPaint);
		}
	}
}
