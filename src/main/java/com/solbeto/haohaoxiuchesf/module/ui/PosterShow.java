/*
 * Shows the poster layout and, on the back key, returns to the tab host through
 * TabActivityGroup.switchToIndex instead of the default back handling; background clicks reach
 * onClick, but no view id has an action there.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;

public class PosterShow extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rl_background;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poster_show);
		rl_background = (RelativeLayout) findViewById(R.id.rl_aaa_background);
		rl_background.setOnClickListener(this);

	}

	@Override
	public void handMsg(Message msg) {

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Returning true consumes the back key, so the superclass back handling does not run;
		// every other key falls through to super.onKeyDown.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			TabActivityGroup.switchToIndex(this);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
