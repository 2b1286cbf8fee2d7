// Test steps shared by the forum tests: posts published and opened through the forum screens, list rows picked by their item, the pager's pages, replies.
package com.solbeto.haohaoxiuchesf.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.AllQXRActivity;
import com.solbeto.haohaoxiuchesf.module.ui.news.NewAskActivity;
import com.solbeto.haohaoxiuchesf.module.ui.news.NewQiuZhiActivity;
import com.solbeto.haohaoxiuchesf.module.ui.news.NewTuCaoActivity;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRAADatalitActivity196;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;

import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;

/**
 * Holds static helpers only. PWD is shared so that a test can register a user with it and later
 * log in again as that user.
 */
final class Steps {

	private Steps() {
	}

	/** The password of the users the forum tests register. */
	static final String PWD = "forum123";

	/** The items of the list's rows (headers and footers left out). */
	static <T> List<T> rows(View root, int listId) {
		// T is unchecked: the caller names the row type, and a wrong type fails only when an item
		// is used as T.
		return Screen.items((ListView) root.findViewById(listId));
	}

	static <T> List<T> rows(Activity a, int listId) {
		// The list is looked up from the activity's decor view, so any list in the window is
		// found.
		return rows(a.getWindow().getDecorView(), listId);
	}

	/** Taps the first row of the list the test accepts. */
	static <T> T tapRow(View root, int listId, Predicate<T> which) {
		ListView list = (ListView) root.findViewById(listId);
		// index throws when no row matches, so a tap is never made at a missing position.
		int i = index(list, which);
		Screen.tap(list, i);
		// Returns the item at the tapped position, read after the tap.
		return Screen.<T> items(list).get(i);
	}

	/** The view the list shows for the first row the test accepts. */
	static <T> View rowView(View root, int listId, Predicate<T> which) {
		ListView list = (ListView) root.findViewById(listId);
		return Screen.rowView(list, index(list, which));
	}

	/**
	 * Null items are skipped before the predicate runs, so predicates can call methods on their
	 * argument without a null check. With duplicates the earliest matching row wins. No match is
	 * an AssertionError, not -1.
	 */
	private static <T> int index(ListView list, Predicate<T> which) {
		List<T> items = Screen.items(list);
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) != null && which.test(items.get(i))) {
				return i;
			}
		}
		throw new AssertionError("no such row");
	}

	/** Publishes a question through the new-question screen. */
	static void ask(String title, String content) {
		publish(NewAskActivity.class, title, content);
	}

	/** Publishes a life post through its new-post screen. */
	static void life(String title, String content) {
		publish(NewTuCaoActivity.class, title, content);
	}

	/** Fills in a new-post screen's title and text (question or life post) and publishes the post. */
	private static void publish(Class<? extends Activity> form, String title, String content) {
		// setup takes the form through its start-up lifecycle before any text is typed.
		Activity screen = Robolectric.buildActivity(form).setup().get();
		Screen.type(screen, R.id.title, title);
		Screen.type(screen, R.id.et_ask_question_content, content);
		// Both new-post forms use the same title, content and publish ids. The screen finishing is
		// taken as the sign that publishing ended.
		screen.findViewById(R.id.rl_bt_public).performClick();
		Backend.waitFor(screen::isFinishing);
	}

	/** Opens the question with this title from the list of all posts. */
	static QXRAADatalitActivity196 open(String title) {
		// A fresh list of all posts is built on each call, so a post published just before is
		// fetched by that screen's own loading.
		AllQXRActivity all = Robolectric.buildActivity(AllQXRActivity.class).setup().get();
		// The list is read again on each try until a row has this title; tapRow then searches by
		// the same title.
		Backend.waitFor(() -> Steps.<QXRAskA190102> rows(all, R.id.mypublish_ask_listview).stream()
				.anyMatch(q -> title.equals(q.getTitle())));
		Steps.<QXRAskA190102> tapRow(all.getWindow().getDecorView(), R.id.mypublish_ask_listview,
				q -> title.equals(q.getTitle()));
		// The detail screen is built from the intent the list started when the row was tapped, so
		// it opens that question.
		QXRAADatalitActivity196 detail = Robolectric.buildActivity(QXRAADatalitActivity196.class, Screen.next(all))
				.setup().get();
		Backend.settle();
		return detail;
	}

	/** Publishes a résumé through the new job-seeking screen: pickers for the choices, the city from the city list. */
	static void resume(String job, String city, String introduce) {
		NewQiuZhiActivity screen = Robolectric.buildActivity(NewQiuZhiActivity.class).setup().get();
		View root = screen.getWindow().getDecorView();
		// Each choice is picked by its shown text, so these strings must match the picker's
		// options exactly.
		Screen.pick(root.findViewById(R.id.qiuzhi_new_level), "技师");
		Screen.pick(root.findViewById(R.id.qiuzhi_new_job), job);
		Screen.pick(root.findViewById(R.id.qiuzhi_new_experience), "3-5年");
		Screen.pick(root.findViewById(R.id.qiuzhi_new_salary), "5000-7000");
		root.findViewById(R.id.qiuzhi_new_city).performClick();
		// The city and brand screens are answered with OK results: "city" carries the city, and
		// "cars" a comma-separated list of brands.
		shadowOf(screen).receiveResult(Screen.next(screen), Activity.RESULT_OK, new Intent().putExtra("city", city));
		root.findViewById(R.id.qiuzhi_new_brands).performClick();
		shadowOf(screen).receiveResult(Screen.next(screen), Activity.RESULT_OK, new Intent().putExtra("cars", "丰田,本田"));
		Screen.type(root, R.id.qiuzhi_new_phone, "13912345678");
		Screen.type(root, R.id.qiuzhi_new_content, introduce);
		root.findViewById(R.id.qiuzhi_new_publish).performClick();
		Backend.waitFor(screen::isFinishing);
	}

	/** Opens a post of the pager page (1 life, 2 job seeking, 3 recruitment) of the list of all posts. */
	static Activity openPost(int page, Class<? extends Activity> screen, Predicate<Object> which) {
		AllQXRActivity all = Robolectric.buildActivity(AllQXRActivity.class).setup().get();
		// Only pages 1 to 3 have a button id in this array; slot 0 holds no id. A page of 4 or
		// more throws ArrayIndexOutOfBoundsException.
		all.findViewById(new int[] { 0, R.id.bt_second_ttlist, R.id.bt_second_gjob, R.id.bt_second_recruitment }[page])
				.performClick();
		// page waits for the pager to show this page and for its fragment view before the list is
		// read.
		View list = page(all, page);
		// which takes plain Objects, because each page lists its own entry type.
		Backend.waitFor(() -> rows(list, R.id.listview).stream().anyMatch(which));
		tapRow(list, R.id.listview, which);
		Activity detail = Robolectric.buildActivity(screen, Screen.next(all)).setup().get();
		Backend.settle();
		return detail;
	}

	/** The view of the pager's page i. */
	static View page(Activity a, int i) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		// Two waits in order: first the pager's current item must be i, then the fragment from the
		// adapter's getItem(i) must have a view.
		Backend.waitFor(() -> pager.getCurrentItem() == i);
		Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
		Backend.waitFor(() -> fragment.getView() != null);
		return fragment.getView();
	}

	/** Types text (null: sends what the box holds) and sends it; waits for it to show as the last reply. */
	static void send(Activity post, String text) {
		EditText edit = (EditText) post.findViewById(R.id.emoji_edit);
		if (text != null) {
			// With null the box is left as it is, for example holding the "@name:" prefix put
			// there by tapping a reply.
			edit.setText(text);
		}
		// The expected text is the trimmed box content, read before the click so it stays fixed
		// whatever the box holds after sending.
		String sent = edit.getText().toString().trim();
		post.findViewById(R.id.bt_send_emoji).performClick();
		// Matches on message text only, so a last row that already held the same text would end
		// the wait at once.
		Backend.waitFor(() -> lastReply(post) != null && sent.equals(lastReply(post).getMessage()));
	}

	/** The last reply a detail screen shows, or null. */
	static Repy lastReply(Activity a) {
		List<Repy> rows = rows(a, R.id.lv_repys_list);
		// An empty list gives null, which the wait conditions test before reading the reply's
		// fields.
		return rows.isEmpty() ? null : rows.get(rows.size() - 1);
	}
}
