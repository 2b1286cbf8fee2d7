// Stand-in for the BQMM emoji SDK's AnimatedGifDrawable: draws the first frame of a GIF (decoded with BitmapFactory), without animation.
package com.ixdetec.bqmmsdk.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AnimatedGifDrawable extends Drawable {

	private final Bitmap frame;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	/**
	 * The listener is ignored and never called, since this stub draws one fixed frame and never
	 * needs a redraw.
	 */
	public AnimatedGifDrawable(InputStream source, String path, UpdateListener listener) throws IOException {
		frame = BitmapFactory.decodeStream(source);
		if (frame == null) {
			throw new IOException("cannot decode " + path);
		}
		setBounds(0, 0, frame.getWidth(), frame.getHeight());
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(frame, null, getBounds(), paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return frame.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return frame.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
