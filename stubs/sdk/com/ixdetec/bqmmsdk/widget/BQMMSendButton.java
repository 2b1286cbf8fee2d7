// Stand-in for the BQMM emoji SDK's BQMMSendButton: the send Button; BQMM.setSendButton makes its click send the typed text.
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BQMMSendButton extends Button {

	public BQMMSendButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
