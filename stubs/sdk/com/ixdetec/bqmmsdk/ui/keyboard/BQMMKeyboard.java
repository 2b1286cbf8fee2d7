// Stand-in for the BQMM emoji SDK's BQMMKeyboard: the emoji keyboard panel (a LinearLayout; no emoji packages to show).
package com.ixdetec.bqmmsdk.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BQMMKeyboard extends LinearLayout {

	public BQMMKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
