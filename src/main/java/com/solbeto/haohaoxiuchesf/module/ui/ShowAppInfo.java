/*
 * Shows an introduction page for one of three app sections in a WebView that reports loading
 * progress. onCreate wires the back controls and sets up the WebView for JavaScript, zoom and
 * fit-to-screen layout. It then reads the "type" extra to choose the title and the NetInterface
 * URL that init loads. Tapped links stay in the same WebView, both the back button and the back
 * key finish the activity, and onDestroy closes the WebView's progress dialog.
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
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;

public class ShowAppInfo extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rl_background;
	private RelativeLayout rl_back;
	private TextView toptext;
	private ProgressWebView webView;
	/**
	 * Overwritten by the "type" intent extra in onCreate; only "1", "2" and "3" select a page.
	 */
	private String type = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_app_info);
		rl_background = (RelativeLayout) findViewById(R.id.rl_aaa_background);
		webView = (ProgressWebView) findViewById(R.id.show_note_msg);
		rl_back = (RelativeLayout) findViewById(R.id.rl_bt_main_back);
		toptext = (TextView) findViewById(R.id.iv_main_toptext);

		rl_background.setOnClickListener(this);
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

		type = getIntent().getStringExtra("type");
		
		// A missing extra makes parseInt throw NumberFormatException; any number other than 1 to 3
		// matches no case, so the title stays unset and nothing is loaded.
		switch(Integer.parseInt(type)) {
		
		case 1:
			toptext.setText(" \u201c好好修车\u201d模块介绍");
			init(NetInterface.HHXC_INFO);
			break;
		case 2:
			toptext.setText(" \u201c汽修人\u201d模块介绍");
			init(NetInterface.QXR_INFO);
			break;
		case 3:
			toptext.setText(" \u201c我\u201d模块介绍");
			init(NetInterface.MY_WO_INFO);
			break;

		
		}

	}

	private void init(String url) {
		webView.loadUrl(url);
		// 点击链接时继续在当前 WebView 中打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		closeWebViewDialog();
	}

	public void closeWebViewDialog() {
		// Guards the dialog call in case webView was never assigned.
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
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			finishActivity();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
