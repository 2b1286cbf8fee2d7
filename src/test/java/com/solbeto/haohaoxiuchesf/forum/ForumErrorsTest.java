package com.solbeto.haohaoxiuchesf.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRAADatalitActivity196;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForumErrorsTest {

	@Test
	public void aGuestIsAskedToLogInAndAnEndedSessionKeepsTheUnsentReply() {
		Session.guest();
		QXRAADatalitActivity196 asGuest = Steps.open("发动机怠速抖动");
		asGuest.findViewById(R.id.rl_item_qxr_good).performClick();
		assertTrue(Steps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("马上登录"));
		ShadowDialog.getLatestDialog().dismiss();

		Steps.register("13930000061");
		QXRAADatalitActivity196 ask = Steps.open("发动机怠速抖动");
		// the password is reset on another device, which ends this session
		final boolean[] reset = new boolean[1];
		NetInterfaceEngine.getEngine().api_110105("13930000061", "", "forum456", "other", new NetHelper() {
			@Override
			public void onSuccess(String json) {
				reset[0] = true;
			}

			@Override
			public void onFail(HttpException e, String s) {
				throw new AssertionError(s);
			}
		});
		Backend.waitFor(() -> reset[0]);
		Steps.typeReply(ask, "试试清洗喷油嘴");
		ask.findViewById(R.id.bt_send_emoji).performClick();
		Backend.waitFor(() -> Steps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("重新登录"));
		Dialog relogin = ShadowDialog.getLatestDialog();
		assertEquals("试试清洗喷油嘴", ((EditText) ask.findViewById(R.id.emoji_edit)).getText().toString());
		assertNull(BaseApplication.getUser_2());
		relogin.dismiss();
	}
}
