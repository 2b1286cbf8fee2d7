/*
 * Adds a horizontal ProgressBar as a child of the WebView itself and drives it from a
 * WebChromeClient set in init, so load progress from 0 to 100 maps straight onto the bar. Setting
 * another WebChromeClient on this view replaces the one that updates the bar.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar along its top edge that follows the page load and hides when
 * the page is done.
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	private ProgressBar mProgressBar;

	public ProgressWebView(Context context) {
		super(context);
		init(context);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The horizontal style attribute is needed, because a plain ProgressBar is an
		// indeterminate spinner.
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setMax(100);
		int height = (int) (3 * getResources().getDisplayMetrics().density);
		// WebView positions its children with AbsoluteLayout params, so the bar is pinned at x 0,
		// y 0, spans the full width and is 3dp tall.
		addView(mProgressBar, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar hides, and any lower value, such as when the next page starts,
				// shows it again.
				if (newProgress >= 100) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * Hides the progress bar, e.g. when the screen leaves or the page will not be loaded.
	 */
	public void closeProgressDialog() {
		mProgressBar.setVisibility(View.GONE);
	}
}
