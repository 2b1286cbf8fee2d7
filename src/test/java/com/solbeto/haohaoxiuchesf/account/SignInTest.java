/*
 * Exercises the sign-in button on GoodCarActivityNew for a freshly registered user. The first
 * press succeeds and shows the is_signed mark, and a second press is refused with a toast read at
 * once. A sign-in sent through NetInterfaceEngine for another device makes the next press fail. A
 * password reset from another device makes the next press end the session and raise the 登录失效
 * prompt, whose button opens LoginActivity.
 */
package com.solbeto.haohaoxiuchesf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.LoginActivity;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.GoodCarActivityNew;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Test
	public void signsInOnceADayFromTheMyCarTab() {
		Session.register("13900000031", "sign123");
		GoodCarActivityNew car = Robolectric.buildActivity(GoodCarActivityNew.class).setup().get();
		View signed = car.findViewById(R.id.is_signed);
		// The mark is hidden before the first sign-in of the day.
		assertEquals(View.GONE, signed.getVisibility());
		car.findViewById(R.id.goodcar_sign).performClick();
		Screen.toast("签到成功,积分+5");
		// The mark becomes visible once the success toast has appeared.
		assertEquals(View.VISIBLE, signed.getVisibility());
		car.findViewById(R.id.goodcar_sign).performClick();
		assertEquals("您已签到", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSignInMadeElsewhereAndAnEndedSessionAreAnswered() {
		User user = Session.register("13900000032", "sign123");
		GoodCarActivityNew car = Robolectric.buildActivity(GoodCarActivityNew.class).setup().get();
		// signed in today from another device: the server refuses a second one (105)
		Backend.send(helper -> NetInterfaceEngine.getEngine().api_110101(user.getUid(), user.getOpenid(), "other", helper));
		// Pressed after the sign-in made from the other device, so the app shows the server's
		// repeat answer.
		car.findViewById(R.id.goodcar_sign).performClick();
		Screen.toast("重复签到");

		// the password is reset from another device, which ends this session: the app asks to log in again
		Backend.send(helper -> NetInterfaceEngine.getEngine().api_110105("13900000032", "", "sign456", "other", helper));
		car.findViewById(R.id.goodcar_sign).performClick();
		Screen.toast("验证失败！");
		// The user is already null here because the session-lost dialog in EngineUtil runs its
		// logout steps before it is shown.
		assertNull(BaseApplication.getUser_2());
		Screen.click("重新登录"); // the "登录失效" dialog
		// clickLook on that dialog opens LoginActivity from the car screen's host activity.
		Screen.next(car, LoginActivity.class);
	}
}
