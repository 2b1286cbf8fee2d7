package com.solbeto.haohaoxiuchesf.account;

import static org.junit.Assert.assertEquals;

import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void logsInWithPhoneAndPassword() {
		User user = Session.login("13800000001", "123456");
		assertEquals(1, user.getUid());
	}
}
