package com.solbeto.haohaoxiuchesf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.LoginActivity;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.GoodCarActivityNew;
import com.solbeto.haohaoxiuchesf.support.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Test
	public void signsInOnceADayFromTheMyCarTab() {
		Steps.register("13900000031", "sign123");
		GoodCarActivityNew car = Robolectric.buildActivity(GoodCarActivityNew.class).setup().get();
		View signed = car.findViewById(R.id.is_signed);
		assertEquals(View.GONE, signed.getVisibility());
		car.findViewById(R.id.goodcar_sign).performClick();
		Backend.waitFor(() -> "签到成功,积分+5".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, signed.getVisibility());
		car.findViewById(R.id.goodcar_sign).performClick();
		assertEquals("您已签到", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSignInMadeElsewhereAndAnEndedSessionAreAnswered() {
		User user = Steps.register("13900000032", "sign123");
		GoodCarActivityNew car = Robolectric.buildActivity(GoodCarActivityNew.class).setup().get();
		// signed in today from another device: the server refuses a second one (105)
		backend((helper) -> NetInterfaceEngine.getEngine().api_110101(user.getUid(), user.getOpenid(), "other", helper));
		car.findViewById(R.id.goodcar_sign).performClick();
		Backend.waitFor(() -> "重复签到".equals(ShadowToast.getTextOfLatestToast()));

		// the password is reset from another device, which ends this session: the app asks to log in again
		backend((helper) -> NetInterfaceEngine.getEngine().api_110105("13900000032", "", "sign456", "other", helper));
		car.findViewById(R.id.goodcar_sign).performClick();
		Backend.waitFor(() -> "验证失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(BaseApplication.getUser_2());
		Steps.click("重新登录"); // the "登录失效" dialog
		assertEquals(LoginActivity.class.getName(), shadowOf(car).getNextStartedActivity().getComponent().getClassName());
	}

	/** Sends one request of the app from elsewhere and waits for the reply. */
	private static void backend(java.util.function.Consumer<NetHelper> request) {
		final boolean[] done = new boolean[1];
		request.accept(new NetHelper() {
			@Override
			public void onSuccess(String json) {
				done[0] = true;
			}

			@Override
			public void onFail(HttpException e, String s) {
				throw new AssertionError(s);
			}
		});
		Backend.waitFor(() -> done[0]);
	}
}
