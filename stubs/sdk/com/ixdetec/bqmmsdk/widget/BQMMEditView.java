// Stand-in for the BQMM emoji SDK's BQMMEditView: the message EditText of the emoji keyboard.
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class BQMMEditView extends EditText {

	private int emojiSizeType;
	private int emojiSizePx;

	public BQMMEditView(Context context) {
		super(context);
	}

	public BQMMEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BQMMEditView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** The size emojis are drawn at in this view. */
	public void setBQMMEditViewEmojiSize(int type, int px) {
		emojiSizeType = type;
		emojiSizePx = px;
	}
}
