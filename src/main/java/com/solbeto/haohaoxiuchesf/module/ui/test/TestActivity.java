/*
 * Shows the test_activity layout and closes itself when the rl_bt_main_back view is tapped; it
 * keeps no state and starts no other screen.
 */
package com.solbeto.haohaoxiuchesf.module.ui.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solbeto.haohaoxiuchesf.R;

/**
 * 测试页面(首页"今日头条"标签进入)
 */
public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_activity);
		// This lookup has to come after setContentView. Before that the view is not in the window,
		// findViewById returns null, and the setOnClickListener call would throw.
		findViewById(R.id.rl_bt_main_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
