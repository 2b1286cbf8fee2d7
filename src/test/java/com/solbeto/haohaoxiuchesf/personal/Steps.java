// Test steps shared by the personal tests: a registration through the app, the message menu of the forum home, the texts and rows a screen shows.
package com.solbeto.haohaoxiuchesf.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.LoginActivity;
import com.solbeto.haohaoxiuchesf.module.ui.RegisterActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.index.QXRIndexActivityNew;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

final class Steps {

	private Steps() {
	}

	static final String PWD = "personal1";

	/** Registers the phone through the login and register screens; the app is then logged in as it. */
	static User register(String phone) {
		Session.guest();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("showsearch", false)).setup().get();
		login.findViewById(R.id.tv_login_register).performClick();
		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class,
				shadowOf(login).getNextStartedActivity()).setup();
		View screen = c.get().getWindow().getDecorView();
		type(screen, R.id.et_register_phone, phone);
		screen.findViewById(R.id.bt_register_yzm).performClick();
		Backend.waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		type(screen, R.id.et_register_yzm, smsCode(phone));
		type(screen, R.id.et_register_pwd, PWD);
		screen.findViewById(R.id.bt_register_register).performClick();
		Backend.waitFor(() -> BaseApplication.getUser_2() != null);
		c.destroy();
		return BaseApplication.getUser_2();
	}

	/** Logs in again as a phone registered before. */
	static User login(String phone) {
		return Session.login(phone, PWD);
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

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** Opens the forum home's message menu, taps the row and returns the screen it starts. */
	static Intent menu(int rowId) {
		QXRIndexActivityNew home = Robolectric.buildActivity(QXRIndexActivityNew.class).setup().get();
		home.findViewById(R.id.btn_action_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(rowId).performClick();
		return next(home);
	}

	/** The next screen the activity started. */
	static Intent next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		if (i == null) {
			throw new AssertionError("no screen started");
		}
		return i;
	}

	/** The texts of the visible TextViews under view, in layout order. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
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

	/** How many rows the list's adapter holds (headers and footers left out). */
	static int count(View root, int listId) {
		Adapter a = ((ListView) root.findViewById(listId)).getAdapter();
		return a == null ? 0 : a.getCount() - ((ListView) root.findViewById(listId)).getHeaderViewsCount()
				- ((ListView) root.findViewById(listId)).getFooterViewsCount();
	}

	/** The rows the list's adapter holds, headers and footers left out. */
	static List<Object> items(ListView list) {
		Adapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(a.getItem(i));
		}
		return out;
	}

	/** Row position of the list as its adapter draws it (headers left out). */
	static View row(ListView list, int position) {
		Adapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a.getView(position, null, list);
	}

	/** Taps row position of the list (headers left out). */
	static void tap(ListView list, int position) {
		list.performItemClick(row(list, position), position + list.getHeaderViewsCount(), 0);
	}

	/** The list under root whose adapter is of this class. */
	static ListView listOf(View root, Class<?> adapterType) {
		if (root instanceof ListView) {
			Adapter a = ((ListView) root).getAdapter();
			if (a instanceof HeaderViewListAdapter) {
				a = ((HeaderViewListAdapter) a).getWrappedAdapter();
			}
			if (adapterType.isInstance(a)) {
				return (ListView) root;
			}
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ListView l = listOf(((ViewGroup) root).getChildAt(i), adapterType);
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** The view of the page fragment of this class in the activity's pager. */
	static View page(FragmentActivity a, Class<? extends Fragment> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.getView() != null) {
				return f.getView();
			}
		}
		throw new AssertionError("no page " + type.getSimpleName());
	}

	/** Clicks the view with exactly this text in the dialog. */
	static void click(Dialog dialog, String text) {
		View v = withText(dialog.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no " + text + " in " + texts(dialog.getWindow().getDecorView()));
		}
		v.performClick();
	}

	static View withText(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	// ---- forum codes the app sends, as one user

	/** Sends a request through the app's engine and returns the reply once it came back. */
	static JSONObject send(Consumer<NetHelper> request) {
		final String[] reply = new String[1];
		request.accept(new NetHelper() {
			@Override
			public void onSuccess(String json) {
				reply[0] = json;
			}

			@Override
			public void onFail(com.lidroid.xutils.exception.HttpException e, String err) {
				reply[0] = "{\"code\":0,\"msg\":\"" + err + "\"}";
			}
		});
		Backend.waitFor(() -> reply[0] != null);
		try {
			return new JSONObject(reply[0]);
		} catch (Exception e) {
			throw new AssertionError(reply[0], e);
		}
	}

	static String device() {
		return AppUtil.getdeviceid(RuntimeEnvironment.getApplication());
	}

	/** u publishes an ask post (190101); its tid. */
	static String ask(User u, String title) {
		return send(h -> NetInterfaceEngine.getEngine().api_190101("1", u.getUid() + "", u.getOpenid(), title, "0",
				title + "，请大家帮忙看看。", null, RuntimeEnvironment.getApplication(), "0", "", device(), h))
				.optString("data");
	}

	/** u publishes a job-seeking résumé (190301); its tid. */
	static String qiuZhi(User u, String job) {
		return send(h -> NetInterfaceEngine.getEngine().api_190301(u.getUid() + "", u.getOpenid(), "技师", "5年",
				"杭州", "大众", job, "做过十年机修。", "8000", "13900000000", RuntimeEnvironment.getApplication(), null,
				device(), h)).optString("data");
	}

	/** u publishes a recruitment (190401); its tid. */
	static String zhaoPin(User u, String job) {
		return send(h -> NetInterfaceEngine.getEngine().api_190401(u.getUid() + "", u.getOpenid(), job, "9000", "2",
				"杭州", "0571-8888", "五险一金", "汽修", "20人", "快修店", "西湖区", "招熟练工", "2030-01-01",
				RuntimeEnvironment.getApplication(), null, device(), h)).optString("data");
	}

	/** u replies (190003) to post tid of kind tag, to user touid's reply tolistid ("0" = none); the new listid. */
	static String reply(User u, int tag, String tid, String touid, String tolistid, String text) {
		return send(h -> NetInterfaceEngine.getEngine().api_190003(tag + "", tid, u.getUid() + "", u.getOpenid(), "0",
				touid, tolistid, text, null, RuntimeEnvironment.getApplication(), device(), h))
				.optJSONArray("data").optJSONObject(0).optString("listid");
	}
}
