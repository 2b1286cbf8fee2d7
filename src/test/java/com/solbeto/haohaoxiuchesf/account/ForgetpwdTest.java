package com.solbeto.haohaoxiuchesf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.ui.ForgetpwdActivity;
import com.solbeto.haohaoxiuchesf.module.ui.LoginActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForgetpwdTest {

	@Test
	public void resetsThePasswordWithTheSmsCodeAndLogsInWithTheNewOne() {
		int uid = Steps.register("13900000011", "old123").getUid();
		Session.guest();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("showsearch", false)).setup().get();
		login.findViewById(R.id.tv_forget_register).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(ForgetpwdActivity.class.getName(), intent.getComponent().getClassName());

		ActivityController<ForgetpwdActivity> c = Robolectric.buildActivity(ForgetpwdActivity.class, intent).setup();
		View screen = c.get().getWindow().getDecorView();
		Steps.type(screen, R.id.et_forget_phone, "13900000011");
		Steps.requestCode(screen.findViewById(R.id.bt_forget_yzm));
		Steps.type(screen, R.id.et_forget_yzm, Steps.smsCode("13900000011"));
		Steps.type(screen, R.id.et_forget_pwd, "new456");
		screen.findViewById(R.id.bt_forget_commit).performClick();
		Backend.waitFor(() -> BaseApplication.getUser_2() != null);
		assertEquals(uid, BaseApplication.getUser_2().getUid());
		assertTrue(c.get().isFinishing());
		c.destroy();
	}
}
