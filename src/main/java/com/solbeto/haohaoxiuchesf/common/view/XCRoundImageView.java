/*
 * Adds nothing of its own: all three constructors pass their arguments to CircleImageView, so
 * every behaviour is inherited from it.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round head image; draws like CircleImageView.
 */
public class XCRoundImageView extends CircleImageView {

	public XCRoundImageView(Context context) {
		super(context);
	}

	public XCRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XCRoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
