// Test support for the mine tests: registers an account of their own through the register screen (SMS code from the log), then the app holds it as logged in.
package com.solbeto.haohaoxiuchesf.mine;

import android.content.Intent;
import android.util.Log;
import android.widget.EditText;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.RegisterActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

final class MineUsers {

	private MineUsers() {
	}

	/** Registers phone (password 123456, optional invitation code) and returns the user the app then holds. */
	static User register(final String phone, String invitation) {
		Session.guest();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
				new Intent().putExtra("showsearch", false)).setup().get();
		((EditText) reg.findViewById(R.id.et_register_phone)).setText(phone);
		reg.findViewById(R.id.bt_register_yzm).performClick();
		final String[] code = new String[1];
		Backend.waitFor(() -> (code[0] = smsCode(phone)) != null);
		((EditText) reg.findViewById(R.id.et_register_yzm)).setText(code[0]);
		((EditText) reg.findViewById(R.id.et_register_pwd)).setText("123456");
		if (invitation != null) {
			((EditText) reg.findViewById(R.id.et_register_exclusive)).setText(invitation);
		}
		reg.findViewById(R.id.bt_register_register).performClick();
		Backend.waitFor(() -> BaseApplication.getUser_2() != null && phone.equals(BaseApplication.getUser_2().getPhone()));
		return BaseApplication.getUser_2();
	}

	/** The last code the SMS stand-in logged for phone. */
	private static String smsCode(String phone) {
		String code = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
			if (item.type == Log.INFO && item.msg.contains(" " + phone + ": ")) {
				code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
			}
		}
		return code;
	}
}
