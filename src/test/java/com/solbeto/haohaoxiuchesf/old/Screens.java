package com.solbeto.haohaoxiuchesf.old;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.RegisterActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Test steps for the older screens: what a screen shows, list rows, dialog buttons, an account of their own. */
final class Screens {

	private Screens() {
	}

	/** The texts of the visible TextViews under view, in layout order. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	/** True when a visible TextView under view shows text containing part. */
	static boolean shows(View view, String part) {
		for (String t : texts(view)) {
			if (t.contains(part)) {
				return true;
			}
		}
		return false;
	}

	/** The shown view with this id under root (screens stack fragments whose views share ids), or null. */
	static View shown(View root, int id) {
		if (root.getId() == id && root.isShown()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = shown(group.getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of one list row as the adapter builds it. */
	static List<String> row(ListView list, int position) {
		return texts(list.getAdapter().getView(position, null, list));
	}

	/** Taps one list row. */
	static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** The newest showing dialog's texts, or an empty list. */
	static List<String> dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : new ArrayList<String>();
	}

	/** Clicks the button with this text in the newest showing dialog that has one. */
	static void click(String text) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Button button = dialogs.get(i).isShowing() ? button(dialogs.get(i).getWindow().getDecorView(), text) : null;
			if (button != null) {
				button.performClick();
				return;
			}
		}
		throw new AssertionError("no dialog shows " + text);
	}

	private static Button button(View view, String text) {
		if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = button(((ViewGroup) view).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** Registers phone (password 123456) through the register screen; the app then holds it as logged in. */
	static User register(final String phone) {
		Session.guest();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
				new Intent().putExtra("showsearch", false)).setup().get();
		((EditText) reg.findViewById(R.id.et_register_phone)).setText(phone);
		reg.findViewById(R.id.bt_register_yzm).performClick();
		final String[] code = new String[1];
		Backend.waitFor(() -> (code[0] = smsCode(phone)) != null);
		((EditText) reg.findViewById(R.id.et_register_yzm)).setText(code[0]);
		((EditText) reg.findViewById(R.id.et_register_pwd)).setText("123456");
		reg.findViewById(R.id.bt_register_register).performClick();
		Backend.waitFor(() -> BaseApplication.getUser_2() != null && phone.equals(BaseApplication.getUser_2().getPhone()));
		return BaseApplication.getUser_2();
	}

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
