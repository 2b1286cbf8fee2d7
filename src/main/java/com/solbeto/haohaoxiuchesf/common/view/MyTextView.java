/*
 * TextView that draws an underline which grows from the left edge one pixel per frame until it
 * spans the view, then stays full width.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 动态显示下划线
 *
 */
public class MyTextView extends TextView {
	private int underLineColor = 0;
	int underlineLength = 0;

	/**
	 * Leaves the color at 0, which is fully transparent, so the line is invisible until
	 * setUnderLineColor is called.
	 */
	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		underLineColor = Color.parseColor("#ff0000");
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();

		paint.setColor(underLineColor);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1.0f);
		float strokeWidth = 1.0f;
		// Each short frame adds 1 and invalidates to schedule the next: in a 200 px view the line
		// grows to 198, then is drawn to 199 from then on. It is never reset, and text is painted
		// over it.
		if (underlineLength < getWidth() - strokeWidth) {
			canvas.drawLine(0, getHeight() - getPaddingBottom() - strokeWidth,
					underlineLength, getHeight() - getPaddingBottom()
							- strokeWidth, paint);
			underlineLength++;
			invalidate();
		} else {
			canvas.drawLine(0, getHeight() - getPaddingBottom() - strokeWidth,
					getWidth() - strokeWidth, getHeight() - getPaddingBottom()
							- strokeWidth, paint);
		}
		super.onDraw(canvas);
	}

	public int getUnderLineColor() {
		return underLineColor;
	}

	public void setUnderLineColor(int underLineColor) {
		this.underLineColor = underLineColor;
	}
}
