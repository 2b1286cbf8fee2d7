// Stand-in for the BQMM emoji SDK's AnimDownloadProgressButton: a TextView showing either its current text (state 0) or the download text with its percentage (state 1).
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.widget.TextView;

public class AnimDownloadProgressButton extends TextView {

	private int state;
	private String currentText = "";
	private String progressText = "";
	private float progress;

	public AnimDownloadProgressButton(Context context) {
		super(context);
	}

	/** progress is a percentage; a negative one is shown as unknown. */
	public void setProgressText(String text, float progress) {
		this.progressText = text;
		this.progress = progress;
		show();
	}

	public void setCurrentText(String text) {
		this.currentText = text;
		show();
	}

	public void setCurrentTextColor(int color) {
		setTextColor(color);
	}

	public void setState(int state) {
		this.state = state;
		show();
	}

	public void resetProgress() {
		progress = 0;
		show();
	}

	/**
	 * Shows the state only as plain text with no drawn progress fill, unlike the SDK button, which
	 * animates its fill with the progress.
	 */
	private void show() {
		if (state == 1) {
			setText(progress < 0 ? progressText : progressText + " " + Math.round(progress) + "%");
		} else {
			setText(currentText);
		}
	}
}
