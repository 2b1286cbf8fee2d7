/*
 * Draws grid separators over the cells after the normal child drawing, using one light-gray stroke
 * paint that every constructor sets up through init.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that draws thin lines between its cells: a line under every cell and one to the right
 * of every cell except the last in a row.
 */
public class LineGridView extends GridView {

	private final Paint mPaint = new Paint();

	public LineGridView(Context context) {
		super(context);
		init();
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.LTGRAY);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the lines land on top of the cells.
		super.dispatchDraw(canvas);
		int columns = getNumColumns();
		// A count of zero or less is treated as one column, so the modulo below never divides by
		// zero.
		if (columns <= 0) {
			columns = 1;
		}
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View cell = getChildAt(i);
			canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), mPaint);
			// With 3 columns, i = 2 gives (2 + 1) % 3 = 0, so the third cell of each row gets no
			// right-hand line.
			if ((i + 1) % columns != 0) {
				canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), mPaint);
			}
		}
	}
}
