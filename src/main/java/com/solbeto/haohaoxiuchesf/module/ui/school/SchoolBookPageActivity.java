/*
 * Hosts one ProgressWebView. onCreate enables JavaScript, zoom and screen-width layout, keeps link
 * navigation inside the view and loads the url extra. The back button finishes the screen, and
 * onDestroy closes the view's progress dialog.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.ProgressWebView;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;

/**
 * 课程阅读页面: shows the page of a chapter or section of a course book (extra "url").
 */
public class SchoolBookPageActivity extends BaseActivity implements View.OnClickListener {

	private ProgressWebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_book_page_activity);
		View v_back = findViewById(R.id.book_page_back);
		mWebView = (ProgressWebView) findViewById(R.id.book_page_web);
		v_back.setOnClickListener(this);

		mWebView.getSettings().setJavaScriptEnabled(true);
		// 支持缩放，页面自适应屏幕
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		// A wide viewport together with overview mode loads the page zoomed out to fit the screen
		// width.
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		// 点击链接时继续在当前 WebView 中打开
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps the navigation in this view
				// instead of passing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book_page_back:
			// Back finishes the screen through BaseActivity.finishActivity.
			finishActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			// Closes the view's progress dialog so it does not outlive the activity.
			mWebView.closeProgressDialog();
		}
	}
}
