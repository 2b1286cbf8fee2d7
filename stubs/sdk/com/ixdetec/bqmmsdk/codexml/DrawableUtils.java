// Stand-in for the BQMM emoji SDK's codexml.DrawableUtils: drawables the emoji store list builds in code.
package com.ixdetec.bqmmsdk.codexml;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class DrawableUtils {

	/** The asset's image, or a plain red badge when the asset is missing or no image. */
	public static Drawable fromAsset(String assetName, Context context) {
		try {
			InputStream in = context.getAssets().open(assetName);
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null) {
					return new BitmapDrawable(context.getResources(), bitmap);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// no such asset: the plain badge below
		}
		return new ColorDrawable(0xFFE53935);
	}

	public static Drawable getDownloadButtonBackground() {
		return new ColorDrawable(0xFFF5F5F5);
	}
}
