// Test steps shared by the forum tests: a registration through the app, the texts a screen shows, a click on a view or dialog button by its text.
package com.solbeto.haohaoxiuchesf.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.LoginActivity;
import com.solbeto.haohaoxiuchesf.module.ui.RegisterActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.AllQXRActivity;
import com.solbeto.haohaoxiuchesf.module.ui.news.NewAskActivity;
import com.solbeto.haohaoxiuchesf.module.ui.news.NewQiuZhiActivity;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRAADatalitActivity196;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

final class Steps {

	private Steps() {
	}

	static final String PWD = "forum123";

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

	/** The visible view under root whose text is exactly text, or null. */
	static View withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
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

	/** The rows of the list (headers and footers left out). */
	@SuppressWarnings("unchecked")
	static <T> List<T> rows(View root, int listId) {
		ListView list = (ListView) root.findViewById(listId);
		List<T> out = new ArrayList<T>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o != null) {
				out.add((T) o);
			}
		}
		return out;
	}

	static <T> List<T> rows(Activity a, int listId) {
		return rows(a.getWindow().getDecorView(), listId);
	}

	/** Taps the first row of the list the test accepts (its list position counts the headers). */
	@SuppressWarnings("unchecked")
	static <T> T tapRow(View root, int listId, java.util.function.Predicate<T> which) {
		ListView list = (ListView) root.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o != null && which.test((T) o)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return (T) o;
			}
		}
		throw new AssertionError("no such row");
	}

	/** The view the list shows for the first row the test accepts. */
	@SuppressWarnings("unchecked")
	static <T> View rowView(View root, int listId, java.util.function.Predicate<T> which) {
		ListView list = (ListView) root.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o != null && which.test((T) o)) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError("no such row");
	}

	/** Waits until the progress dialog a request shows has closed again (its reply was handled). */
	static void settled() {
		Backend.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				|| !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Publishes a question through the new-question screen. */
	static void ask(String title, String content) {
		NewAskActivity screen = Robolectric.buildActivity(NewAskActivity.class).setup().get();
		type(screen.getWindow().getDecorView(), R.id.title, title);
		type(screen.getWindow().getDecorView(), R.id.et_ask_question_content, content);
		screen.findViewById(R.id.rl_bt_public).performClick();
		Backend.waitFor(screen::isFinishing);
	}

	/** Opens the question with this title from the list of all posts. */
	static QXRAADatalitActivity196 open(String title) {
		AllQXRActivity all = Robolectric.buildActivity(AllQXRActivity.class).setup().get();
		Backend.waitFor(() -> Steps.<QXRAskA190102> rows(all, R.id.mypublish_ask_listview).stream()
				.anyMatch(q -> title.equals(q.getTitle())));
		Steps.<QXRAskA190102> tapRow(all.getWindow().getDecorView(), R.id.mypublish_ask_listview,
				q -> title.equals(q.getTitle()));
		QXRAADatalitActivity196 detail = Robolectric.buildActivity(QXRAADatalitActivity196.class, next(all))
				.setup().get();
		settled();
		return detail;
	}

	/** Publishes a résumé through the new job-seeking screen: pickers for the choices, the city from the city list. */
	static void resume(String job, String city, String introduce) {
		NewQiuZhiActivity screen = Robolectric.buildActivity(NewQiuZhiActivity.class).setup().get();
		View root = screen.getWindow().getDecorView();
		pick(root, R.id.qiuzhi_new_level, "技师");
		pick(root, R.id.qiuzhi_new_job, job);
		pick(root, R.id.qiuzhi_new_experience, "3-5年");
		pick(root, R.id.qiuzhi_new_salary, "5000-7000");
		root.findViewById(R.id.qiuzhi_new_city).performClick();
		shadowOf(screen).receiveResult(next(screen), Activity.RESULT_OK, new Intent().putExtra("city", city));
		root.findViewById(R.id.qiuzhi_new_brands).performClick();
		shadowOf(screen).receiveResult(next(screen), Activity.RESULT_OK, new Intent().putExtra("cars", "丰田,本田"));
		type(root, R.id.qiuzhi_new_phone, "13912345678");
		type(root, R.id.qiuzhi_new_content, introduce);
		root.findViewById(R.id.qiuzhi_new_publish).performClick();
		Backend.waitFor(screen::isFinishing);
	}

	/** Taps a choice field and picks the choice in the dialog it opens. */
	static void pick(View root, int field, String choice) {
		root.findViewById(field).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.profession_dialog_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (choice.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no choice " + choice);
	}

	/** Opens a post of the pager page (2 job seeking, 3 recruitment) of the list of all posts. */
	static Activity openPost(int page, Class<? extends Activity> screen, java.util.function.Predicate<Object> which) {
		AllQXRActivity all = Robolectric.buildActivity(AllQXRActivity.class).setup().get();
		all.findViewById(page == 2 ? R.id.bt_second_gjob : R.id.bt_second_recruitment).performClick();
		View list = ForumBrowseTest.page(all, page);
		Backend.waitFor(() -> rows(list, R.id.listview).stream().anyMatch(which));
		tapRow(list, R.id.listview, which);
		Activity detail = Robolectric.buildActivity(screen, next(all)).setup().get();
		settled();
		return detail;
	}

	/** Types into the reply box of a detail screen. */
	static void typeReply(Activity a, String text) {
		((EditText) a.findViewById(R.id.emoji_edit)).setText(text);
	}

	/** The last reply a detail screen shows, or null. */
	static Repy lastReply(Activity a) {
		List<Repy> rows = rows(a, R.id.lv_repys_list);
		return rows.isEmpty() ? null : rows.get(rows.size() - 1);
	}

	static void toast(String text) {
		Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Clicks the view with this text in the dialog. */
	static void click(Dialog dialog, String text) {
		View v = withText(dialog.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no " + text + " in " + texts(dialog.getWindow().getDecorView()));
		}
		v.performClick();
	}

	/** The class name of the next screen the activity started. */
	static Intent next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		if (i == null) {
			throw new AssertionError("no screen started");
		}
		return i;
	}
}
