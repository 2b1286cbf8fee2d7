/*
 * Opens the page named by the intent extra "url" in a ProgressWebView, titled by the optional
 * extra "title", with JavaScript, zoom controls and fit-to-screen layout switched on. Links
 * clicked inside the page stay in the same view. The back arrow and the hardware back key both
 * finish the activity, and onDestroy closes the web view's progress dialog.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.ProgressWebView;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;

/**
 * 通用网页界面: 打开 extra "url" 的网页, extra "title"(可无)为标题
 */
public class ShowWebContActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rl_back;
	private TextView toptext;
	private ProgressWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_web_cont_activity);
		webView = (ProgressWebView) findViewById(R.id.show_web);
		rl_back = (RelativeLayout) findViewById(R.id.rl_bt_main_back);
		toptext = (TextView) findViewById(R.id.iv_main_toptext);

		rl_back.setOnClickListener(this);

		webView.getSettings().setJavaScriptEnabled(true);
		// 支持缩放，并显示内置的缩放控件
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// 页面自适应屏幕
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);

		String title = getIntent().getStringExtra("title");
		// Without a title extra, the text from the layout stays as it is.
		if (title != null) {
			toptext.setText(title);
		}
		// The page is loaded only after all settings above are applied, so the first load already
		// uses them.
		init(getIntent().getStringExtra("url"));
	}

	private void init(String url) {
		// 点击链接时继续在当前 WebView 中打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(url);
	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		closeWebViewDialog();
	}

	/**
	 * The null check covers the case where webView was never assigned.
	 */
	public void closeWebViewDialog() {
		if (webView != null) {
			webView.closeProgressDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bt_main_back:
			finishActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back always finishes the activity, so the page history inside the web view is never
		// walked back; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
