// Stand-in for Umeng social 4.x com.umeng.socialize.weixin.view.WXCallbackActivity: WeChat's callback screen; with no WeChat app it has nothing to hand on and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
