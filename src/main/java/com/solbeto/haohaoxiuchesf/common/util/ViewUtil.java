/*
 * Crops a bitmap to a centred circle by drawing it through a shader onto a new square bitmap. The
 * source bitmap is only read.
 */
package com.solbeto.haohaoxiuchesf.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 视图相关的图片处理
 */
public class ViewUtil {

	/**
	 * 取图片中间的正方形, 裁成圆形
	 */
	public static Bitmap getCircleBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// ARGB_8888 keeps the area outside the circle transparent.
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		android.graphics.Matrix m = new android.graphics.Matrix();
		// Shifting the shader by half the extra size centres the square crop. For example, a
		// 300x200 image gives size 200 and an x shift of -50.
		m.setTranslate(-(bitmap.getWidth() - size) / 2f,
				-(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);
		return output;
	}
}
