// Test steps shared by the learn tests: what a screen shows, a tap on a list row or a dialog button, the screen a tap opened, a registration through the app.
package com.solbeto.haohaoxiuchesf.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.RegisterActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

final class Ui {

	private Ui() {
	}

	/** The texts of the visible TextViews under view, in layout order. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The texts data row i of the list shows (header rows not counted). */
	static List<String> row(ListView list, int i) {
		ListAdapter adapter = list.getAdapter();
		int position = i + list.getHeaderViewsCount();
		return texts(adapter.getView(position, null, list));
	}

	/** The first text each item of the adapter view shows, in order. */
	static List<String> items(AdapterView<?> view) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			List<String> t = texts(view.getAdapter().getView(i, null, view));
			out.add(t.isEmpty() ? "" : t.get(0));
		}
		return out;
	}

	/** The data rows of the list (header and footer rows not counted). */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps data row i of the list (header rows not counted), as a finger does. */
	static void tapRow(AdapterView<?> list, int i) {
		int position = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
	}

	/** Taps the footer row's view that shows this text (e.g. an XListView's "load more"). */
	static void tapFooter(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		View v = find(footer, text);
		assertNotNull("no " + text + " in the footer", v);
		v.performClick();
	}

	/** The screen the activity started last, which must be of the given class. */
	static Intent started(Activity from, Class<? extends Activity> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The dialog showing now (a progress spinner aside), or null. */
	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
	}

	/** Taps the view that shows this text in the dialog. */
	static void tap(Dialog dialog, String text) {
		View v = find(dialog.getWindow().getDecorView(), text);
		assertNotNull("no " + text + " in the dialog", v);
		v.performClick();
	}

	static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View v = find(((ViewGroup) view).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Registers the phone through the register screen (SMS code from the SMS stand-in's log); the app is then logged in as it. */
	static User register(String phone, String pwd) {
		Session.guest();
		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity screen = c.get();
		type(screen, R.id.et_register_phone, phone);
		screen.findViewById(R.id.bt_register_yzm).performClick();
		final String[] code = new String[1];
		Backend.waitFor(() -> (code[0] = smsCode(phone)) != null);
		type(screen, R.id.et_register_yzm, code[0]);
		type(screen, R.id.et_register_pwd, pwd);
		screen.findViewById(R.id.bt_register_register).performClick();
		Backend.waitFor(() -> BaseApplication.getUser_2() != null);
		c.destroy();
		return BaseApplication.getUser_2();
	}

	private static String smsCode(String phone) {
		String code = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
			if (item.msg.contains(" " + phone + ": ")) {
				code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
			}
		}
		return code;
	}
}
