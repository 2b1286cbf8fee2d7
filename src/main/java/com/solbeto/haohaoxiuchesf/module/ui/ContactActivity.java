/*
 * Static contact page: it shows its layout, wires the back view to close the screen, and ignores
 * every message.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;

/**
 * 联系我们
 */
public class ContactActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_activity);
		// The layout must contain rl_bt_main_back, because it is looked up by that id.
		findViewById(R.id.rl_bt_main_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}

	@Override
	public void handMsg(Message msg) {

	}
}
