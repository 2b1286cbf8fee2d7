/*
 * Shows the detail of one system message, whose title, time and content arrive as intent extras,
 * and hands a result back to the caller when the screen is left. onCreate stores the extras before
 * initview binds them to the text views, so the fields must be filled first. Each way out (the
 * back row, the book row or the hardware back key) sets RESULT_OK with an integer "tag" extra and
 * calls finishActivity. The tag is 1 for the back row and the back key and 8 for the book row, so
 * the caller can tell which way the user left.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class BookSysActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout book, rl_show_back;
	private String title, time, content;
	private TextView tvtitle, tvtime, tvcontent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_sys_detail);
		Intent intent = getIntent();
		// getStringExtra gives null for a missing extra; title and content go to setText as they
		// are, with no fallback.
		title = intent.getStringExtra("title");
		time = intent.getStringExtra("time");
		content = intent.getStringExtra("content");
		initview();
	}

	private void initview() {
		book = (RelativeLayout) findViewById(R.id.rl_bt_sys_book);
		rl_show_back = (RelativeLayout) findViewById(R.id.rl_bt_sys_back);
		tvtitle = (TextView) findViewById(R.id.tv_sys_title);
		tvtime = (TextView) findViewById(R.id.tv_sys_times);
		tvcontent = (TextView) findViewById(R.id.tv_sys_content);
		book.setOnClickListener(this);
		rl_show_back.setOnClickListener(this);
		tvtitle.setText(title);
		// A missing or empty time is replaced by a fixed literal rather than left blank.
		if (time == null || time.equals("")) {
			tvtime.setText("2015.10.10");
		} else {
			tvtime.setText(time);
		}
		tvcontent.setText(content);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is paired: the page starts here and ends in onPause under the same page
		// name.
		MobclickAgent.onPageStart("BookAaActivity");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BookAaActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void handMsg(Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bt_sys_back:
			Intent mintent = new Intent();
			// Tag 1 marks a plain return; the book row below reports 8 instead.
			mintent.putExtra("tag", 1);
			setResult(RESULT_OK, mintent);
			finishActivity();
			break;
		case R.id.rl_bt_sys_book:
			Intent Intent = new Intent();
			Intent.putExtra("tag", 8);
			setResult(RESULT_OK, Intent);
			finishActivity();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Only the key-down of the back key is consumed (ret stays true) and reported as tag 1,
		// like the back row; every other key event goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent Intent = new Intent();
			Intent.putExtra("tag", 1);
			setResult(RESULT_OK, Intent);
			finishActivity();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
