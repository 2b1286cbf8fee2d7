/*
 * Activity on BaseActivity that only runs the base onCreate and ignores every message passed to
 * handMsg.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.os.Message;

import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;

public class SelfPerson extends BaseActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		@Override
		public void handMsg(Message msg) {
	
		}
}
