/*
 * Adds nothing of its own: each constructor only passes its arguments to MyTextView, so all
 * behaviour is inherited.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TextView with a drawn underline; the line and setUnderLineColor come from MyTextView.
 */
public class UnderlineTextView extends MyTextView {

	public UnderlineTextView(Context context) {
		super(context);
	}

	public UnderlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
