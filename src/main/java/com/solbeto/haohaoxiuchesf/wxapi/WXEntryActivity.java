/*
 * Activity whose behavior comes entirely from the Umeng WXCallbackActivity; onCreate only
 * delegates to it.
 */
package com.solbeto.haohaoxiuchesf.wxapi;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

	/* 初始化分享处理页面 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
