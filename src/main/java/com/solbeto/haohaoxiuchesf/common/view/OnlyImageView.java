/*
 * Sets the scale type and bounds adjustment once in init, which every constructor calls.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Full-screen picture of the image viewer: the whole image is fitted into the view, centred.
 */
public class OnlyImageView extends ImageView {

	public OnlyImageView(Context context) {
		super(context);
		init();
	}

	public OnlyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setScaleType(ScaleType.FIT_CENTER);
		// With adjustViewBounds the view may resize to keep the image's aspect ratio when one of
		// its dimensions wraps content.
		setAdjustViewBounds(true);
	}
}
