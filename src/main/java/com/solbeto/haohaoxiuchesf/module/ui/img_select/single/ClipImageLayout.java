/*
 * Draws its children normally, then overlays four shade rectangles around a centred square and a
 * white outline on that square. clip() renders the whole layout into an offscreen bitmap with the
 * overlay switched off through mClipping, then cuts out the same square. The saved pixels
 * therefore match what the user saw inside the frame.
 */
package com.solbeto.haohaoxiuchesf.module.ui.img_select.single;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout that marks a centred square with a white frame and shades the area around it; clip()
 * returns what its children show inside the square.
 */
public class ClipImageLayout extends RelativeLayout {

	private final Paint mShade = new Paint();
	private final Paint mBorder = new Paint();
	/**
	 * True only while clip() draws offscreen.
	 */
	private boolean mClipping = false;

	public ClipImageLayout(Context context) {
		super(context);
		init();
	}

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mShade.setColor(Color.argb(150, 0, 0, 0));
		mBorder.setColor(Color.WHITE);
		mBorder.setStyle(Paint.Style.STROKE);
		// 2dp stroke converted to pixels.
		mBorder.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	/** Side of the square: the smaller of width and height, less a margin on each side. */
	private int getSquareSide() {
		int margin = (int) (20 * getResources().getDisplayMetrics().density);
		// Example: a 1080x1600 view at density 3 gives a margin of 60 and a side of 1080 - 120 =
		// 960; the side is at least 1 even for a tiny or unlaid view.
		return Math.max(1, Math.min(getWidth(), getHeight()) - 2 * margin);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mClipping) {
			return;
		}
		int side = getSquareSide();
		float left = (getWidth() - side) / 2f;
		float top = (getHeight() - side) / 2f;
		// The top, bottom, left and right strips cover everything outside the square without
		// overlapping.
		canvas.drawRect(0, 0, getWidth(), top, mShade);
		canvas.drawRect(0, top + side, getWidth(), getHeight(), mShade);
		canvas.drawRect(0, top, left, top + side, mShade);
		canvas.drawRect(left + side, top, getWidth(), top + side, mShade);
		canvas.drawRect(left, top, left + side, top + side, mBorder);
	}

	/**
	 * The picture inside the square frame, as shown on screen.
	 */
	public Bitmap clip() {
		int width = Math.max(1, getWidth());
		int height = Math.max(1, getHeight());
		Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mClipping = true;
		// draw reaches dispatchDraw, which skips the overlay while the flag is set; the flag is
		// reset right after so on-screen drawing shows the frame again.
		draw(new Canvas(full));
		mClipping = false;
		// Clamped to the bitmap size so createBitmap stays in bounds, for example when width and
		// height were forced up to 1.
		int side = Math.min(getSquareSide(), Math.min(width, height));
		return Bitmap.createBitmap(full, (width - side) / 2, (height - side) / 2, side, side);
	}
}
