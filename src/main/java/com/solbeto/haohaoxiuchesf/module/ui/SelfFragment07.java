/*
 * Shows the page at NetInterface.MY_WO_INFO in a WebView with JavaScript on, and keeps every link
 * the page follows inside that same WebView. It reports page start and end to analytics on resume
 * and pause.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * “我”模块介绍: 在个人中心里显示介绍页(NetInterface.MY_WO_INFO)。
 */
public class SelfFragment07 extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_self_07, container, false);
		WebView webView = (WebView) view.findViewById(R.id.wv_self07_info);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面里的链接也在这里打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps navigation in this view instead of
				// handing the link to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(NetInterface.MY_WO_INFO);
		return view;
	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SelfFragment07");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SelfFragment07");
	}
}
