/*
 * Follows a QQ login for an account that has no phone. LoginActivity logs the user in with an
 * empty phone and opens BindingPhoneActivity. There, binding a phone owned by another account is
 * refused. Binding a new phone succeeds, keeps the same uid and finishes the screen.
 */
package com.solbeto.haohaoxiuchesf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.ui.BindingPhoneActivity;
import com.solbeto.haohaoxiuchesf.module.ui.LoginActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

	@Test
	public void qqLoginWithoutAPhoneBindsOneAndLogsInWithIt() {
		Session.guest();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("showsearch", false)).setup().get();
		login.findViewById(R.id.login_by_qq).performClick();
		final Intent[] next = new Intent[1];
		// The QQ login answers asynchronously, so the started intent is polled and handed out
		// through the array.
		Backend.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		assertEquals(BindingPhoneActivity.class.getName(), next[0].getComponent().getClassName());
		int uid = BaseApplication.getUser_2().getUid();
		assertEquals("", BaseApplication.getUser_2().getPhone());

		ActivityController<BindingPhoneActivity> c = Robolectric.buildActivity(BindingPhoneActivity.class, next[0]).setup();
		View screen = c.get().getWindow().getDecorView();
		// a phone another account has is refused
		Screen.type(screen, R.id.et_binding_phone, "13800000003");
		// The password is typed once and stays in its field for the second attempt.
		Screen.type(screen, R.id.et_binding_pwd, "qq1234");
		Screen.type(screen, R.id.et_binding_yzm, Session.smsCode(screen.findViewById(R.id.bt_binding_yzm), "13800000003"));
		screen.findViewById(R.id.bt_binding_commit).performClick();
		Screen.toast("绑定失败：该手机号已被其他账号使用");

		Screen.type(screen, R.id.et_binding_phone, "13900000021");
		// Only the phone and the code are retyped. Each phone needs its own SMS code.
		Screen.type(screen, R.id.et_binding_yzm, Session.smsCode(screen.findViewById(R.id.bt_binding_yzm), "13900000021"));
		screen.findViewById(R.id.bt_binding_commit).performClick();
		// Polls on the phone rather than on a user being set, because a user already exists from
		// the QQ login.
		Backend.waitFor(() -> "13900000021".equals(BaseApplication.getUser_2().getPhone()));
		assertEquals(uid, BaseApplication.getUser_2().getUid());
		assertTrue(c.get().isFinishing());
		c.destroy();
	}
}
