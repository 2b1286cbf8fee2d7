/*
 * Adds no behaviour of its own. Its three constructors only pass their arguments to
 * MyCustomEditText, so it can be used in code or inflated from XML under this name.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Input box with the clear icon and setTouchable of MyCustomEditText.
 */
public class CustomEditText extends MyCustomEditText {

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
