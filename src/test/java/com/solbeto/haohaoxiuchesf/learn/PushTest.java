/*
 * Drives the app's push handling under Robolectric by broadcasting the intents JPush itself would
 * send, then checks what comes out of it. It looks at the app's own broadcasts recorded on the
 * shadow application, the red spots on the tab host, and the notifications posted to the shadow
 * NotificationManager along with the screen each one opens. The setup method fetches the
 * application and the notification manager fresh for every test. push builds a custom-message
 * intent, while logs and appBroadcasts flatten Robolectric's recorded log items and broadcast
 * intents into string lists for contains checks. Backend.waitFor sits between each broadcast and
 * its assertions because the receiver's effects are awaited, not assumed to be immediate.
 */
package com.solbeto.haohaoxiuchesf.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.InformActivity;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushReceiver;
import com.solbeto.haohaoxiuchesf.module.ui.myfuns.FansActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** J21: what JPush delivers (the stand-in delivers nothing, so the test broadcasts JPush's intents) reaches the app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * The Robolectric application of the running test: every push is broadcast through it, and
	 * every app broadcast is read back from its shadow.
	 */
	private Application app;
	/**
	 * Read through its shadow to count the posted notifications and to fetch them by index.
	 */
	private NotificationManager notifications;

	@Before
	public void app() {
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void pushesBecomeBroadcastsRedSpotsAndNotificationsThatOpenTheirScreens() throws Exception {
		// A logged-in user, so pushes aimed at a user, such as the new fan below, are let through;
		// the second test shows that a guest gets only system notices.
		Session.login("13800000002", "654321");
		// the login gave the device the phone as its push alias
		assertTrue(logs("JPushInterface").contains("alias set to \"13800000002\""));
		// Built and set up before any push arrives, so its red spots already exist and can be
		// watched as they change.
		TabActivityGroup tabs = Robolectric.buildActivity(TabActivityGroup.class).setup().get();
		View noticeSpot = tabs.findViewById(R.id.main_bottom_nav_tab3_red_spot);
		View forumSpot = tabs.findViewById(R.id.main_bottom_nav_tab2_red_spot);
		// Lets pending backend work from the login and the tab setup finish, so that the GONE
		// check is not racing a late update.
		Backend.settle();
		assertEquals(View.GONE, noticeSpot.getVisibility());
		// the notices and fans screens are not in front (other tests may have left them resumed)
		InformActivity.isBackground = true;
		FansActivity.isBackground = true;

		// a system notice: the app's broadcast, the red spot of tab 2, a notification that opens the notices
		app.sendBroadcast(push("10601", "系统通知", "今晚22点系统维护", "{}"));
		// Waits on the notification as the last visible effect; the assertions after it rely on
		// the app broadcast and the red spot being in place by then.
		Backend.waitFor(() -> shadowOf(notifications).size() == 1);
		assertTrue(appBroadcasts().contains(JPushReceiver.PushType_106_ACTION));
		assertEquals(View.VISIBLE, noticeSpot.getVisibility());
		Notification notice = shadowOf(notifications).getNotification(0);
		assertEquals("好好修车新通知", shadowOf(notice).getContentTitle());
		assertEquals("今晚22点系统维护", shadowOf(notice).getContentText());
		Intent opened = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(InformActivity.class.getName(), opened.getComponent().getClassName());
		// The -1 default makes a missing index extra fail the check instead of reading as 0.
		assertEquals(2, opened.getIntExtra("index", -1));

		// a new fan of the logged-in user: the red spot of tab 1 and a notification that opens the fans
		app.sendBroadcast(push("20101", "新粉丝", "小王关注了您", "{\"uid\":\"7\"}"));
		Backend.waitFor(() -> forumSpot.getVisibility() == View.VISIBLE);
		assertTrue(appBroadcasts().contains(JPushReceiver.PushType_20101_ACTION));
		Notification fans = shadowOf(notifications).getNotification(0);
		assertEquals("小王关注了您", shadowOf(fans).getContentText());
		assertEquals(FansActivity.class.getName(),
				shadowOf(fans.contentIntent).getSavedIntent().getComponent().getClassName());

		// a notification JPush showed itself, tapped: the tab host comes to the front
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_TITLE, "系统通知"));
		// The opened-notification intent carries no content type; the wait ends as soon as the
		// receiver has queued any activity on the shadow application.
		Backend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Screen.next(app, TabActivityGroup.class);
	}

	@Test
	public void withNobodyLoggedInOnlySystemNoticesGetThrough() throws Exception {
		// As a guest, the like push (10301) is expected to be dropped, while the system notice
		// (10601) still posts its notification.
		Session.guest();
		app.sendBroadcast(push("10301", "点赞", "有人赞了您的帖子", ""));
		app.sendBroadcast(push("10601", "系统通知", "新版本已发布", ""));
		// Waiting for exactly one notification and then finding that it holds the system notice's
		// text shows that the like push posted nothing.
		Backend.waitFor(() -> shadowOf(notifications).size() == 1);
		assertFalse(appBroadcasts().contains(JPushReceiver.PushType_103_ACTION));
		assertTrue(appBroadcasts().contains(JPushReceiver.PushType_106_ACTION));
		assertEquals("新版本已发布", shadowOf(shadowOf(notifications).getNotification(0)).getContentText());
	}

	/** A custom message as JPush broadcasts it to the app. */
	private Intent push(String type, String title, String msg, String extra) {
		// Sent to the app's package as its category, as JPush broadcasts are; the type goes in as
		// the content type, which is what makes the two tests' pushes behave differently.
		return new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, type).putExtra(JPushInterface.EXTRA_TITLE, title)
				.putExtra(JPushInterface.EXTRA_MESSAGE, msg).putExtra(JPushInterface.EXTRA_EXTRA, extra);
	}

	/**
	 * Collects the message of every Robolectric log item under the tag, in logged order; the list
	 * is empty when nothing was logged.
	 */
	private static List<String> logs(String tag) {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			out.add(item.msg);
		}
		return out;
	}

	/**
	 * Lists the action of every intent broadcast through the shadow application so far. The test's
	 * own JPush intents are recorded too, so the checks look only for the app's distinct action
	 * names.
	 */
	private List<String> appBroadcasts() {
		List<String> actions = new ArrayList<String>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			actions.add(i.getAction());
		}
		return actions;
	}
}
