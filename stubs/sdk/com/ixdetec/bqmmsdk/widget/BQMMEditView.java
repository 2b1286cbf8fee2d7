// Stand-in for the BQMM emoji SDK's BQMMEditView: the message EditText of the emoji keyboard.
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class BQMMEditView extends EditText {

	public BQMMEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The size emojis are drawn at in this view: with no emoji store none are drawn, so it changes nothing. */
	public void setBQMMEditViewEmojiSize(int type, int px) {
	}
}
