// Test support: what a screen or dialog shows and the taps a user makes on it (texts, buttons by their text, typing, list rows, the next screen, toasts).
package com.solbeto.haohaoxiuchesf.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public final class Screen {

	private Screen() {
	}

	// ---- what a screen shows

	/** The texts of the visible TextViews under view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static void collect(View view, List<String> out) {
		// This walks depth first in child order. A view that is not VISIBLE (INVISIBLE or GONE) is
		// skipped with everything it holds, and empty texts are left out. Buttons and EditTexts
		// are TextViews, so their texts are collected too.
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

	/** The text of the TextView with this id, or null when the screen has none (yet). */
	public static String text(Activity activity, int id) {
		View v = activity.findViewById(id);
		// A view with this id that is not a TextView throws ClassCastException.
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** The first view under root, in layout order, that the test accepts (invisible views and what they hold left out). */
	public static View first(View root, Predicate<View> which) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The root is tested before its children, so a matching ViewGroup is returned rather than
		// any of its children.
		if (which.test(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = first(((ViewGroup) root).getChildAt(i), which);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** The visible view under root that shows exactly text, or null. */
	public static View find(View root, String text) {
		// contentEquals compares the whole CharSequence, so a view showing more than text does not
		// match.
		return first(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
	}

	/** The visible button under view with this text, or null. */
	public static Button button(View view, String text) {
		return (Button) first(view, v -> v instanceof Button && text.contentEquals(((Button) v).getText()));
	}

	public static Button button(Dialog dialog, String text) {
		return button(dialog.getWindow().getDecorView(), text);
	}

	public static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	public static void type(Activity screen, int id, String text) {
		type(screen.getWindow().getDecorView(), id, text);
	}

	/** The test's application and how many of its toasts had been shown when toast(text) last found its text. */
	private static Object toastsOf;
	private static int toastsSeen;

	/** Waits for the app to show this toast, newer than the one the last wait found: the same message twice is two. */
	public static void toast(String text) {
		// A new application means a new test, whose toast count starts again, so toastsSeen
		// restarts at 0.
		if (toastsOf != RuntimeEnvironment.getApplication()) {
			toastsOf = RuntimeEnvironment.getApplication();
			toastsSeen = 0;
		}
		// Only the latest toast's text is compared, and the count must pass the one last recorded.
		// After a find at count 1, the same message must come as toast 2 to match again.
		Backend.waitFor(() -> ShadowToast.shownToastCount() > toastsSeen
				&& text.equals(ShadowToast.getTextOfLatestToast()));
		// The count at the moment of the find is kept, not the matched toast's index, so every
		// toast shown before that look counts as seen.
		toastsSeen = ShadowToast.shownToastCount();
	}

	// ---- screens started

	/** The screen the app started last. */
	public static Intent next(ContextWrapper from) {
		// getNextStartedActivity takes the intent off Robolectric's list, so a second call gives
		// another intent or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no screen started");
		}
		return intent;
	}

	/** The screen the app started last, which must be of the given class. */
	public static Intent next(ContextWrapper from, Class<? extends Activity> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A null intent fails too, and the message shows it as null.
		if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + " to be started, not " + intent);
		}
		return intent;
	}

	/** Waits for the screen to be started (for a result or not) and returns its intent; others are passed over. */
	public static Intent waitForScreen(Activity from, Class<? extends Activity> screen) {
		final Intent[] found = new Intent[1];
		Backend.waitFor(() -> {
			// Each look takes one started intent off the list; one naming another class is
			// dropped, not put back.
			org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
			if (next != null && screen.getName().equals(next.intent.getComponent().getClassName())) {
				found[0] = next.intent;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Starts (create, start, resume) the screen the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			// An intent naming a class the test cannot load fails the test.
			throw new AssertionError(e);
		}
	}

	// ---- dialogs

	/** The dialogs showing now, the newest first. */
	private static List<Dialog> showing() {
		List<Dialog> out = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				// getShownDialogs lists dialogs in the order they were shown; inserting each one
				// at 0 reverses that, and dismissed ones are left out.
				out.add(0, d);
			}
		}
		return out;
	}

	/** The newest dialog showing now (progress spinners aside), or null. */
	public static Dialog dialog() {
		for (Dialog d : showing()) {
			// Progress spinners are skipped, so a loading spinner over a dialog does not hide it.
			if (!(d instanceof ProgressDialog)) {
				return d;
			}
		}
		return null;
	}

	/** The texts of the dialog showing now, or an empty list. */
	public static List<String> dialogTexts() {
		Dialog d = dialog();
		return d == null ? new ArrayList<String>() : texts(d.getWindow().getDecorView());
	}

	/** Waits for a showing dialog with a text containing part and returns it. */
	public static Dialog waitForDialog(String part) {
		final Dialog[] found = new Dialog[1];
		Backend.waitFor(() -> {
			for (Dialog d : showing()) {
				// Unlike click(Dialog, String), a partial match is enough here.
				if (texts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(part))) {
					found[0] = d;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Waits for a showing dialog (the newest first) to offer a button with this text and clicks it. */
	public static void click(String text) {
		final Button[] found = new Button[1];
		Backend.waitFor(() -> {
			for (Dialog d : showing()) {
				// found[0] is overwritten on every look, so when true is returned it holds the
				// matching button of the newest dialog that has one.
				if ((found[0] = button(d.getWindow().getDecorView(), text)) != null) {
					return true;
				}
			}
			return false;
		});
		found[0].performClick();
	}

	/** Clicks the view that shows exactly this text in the dialog. */
	public static void click(Dialog dialog, String text) {
		View v = find(dialog.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no " + text + " in " + texts(dialog.getWindow().getDecorView()));
		}
		v.performClick();
	}

	/** Taps a choice field and picks the choice in the list dialog it opens. */
	public static void pick(View field, String choice) {
		field.performClick();
		// The tap must have made the list dialog the latest one shown. Items are matched with
		// equals against choice, and the position doubles as the id.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.profession_dialog_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (choice.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no choice " + choice);
	}

	public static void dismissDialogs() {
		for (Dialog d : showing()) {
			d.dismiss();
		}
	}

	// ---- list rows (header and footer rows not counted)

	/** How many data rows the list shows. */
	public static int rows(ListView list) {
		// Header and footer views are items of the wrapping adapter, so they are subtracted; no
		// adapter means 0 rows.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The items of the list's data rows. */
	@SuppressWarnings("unchecked")
	public static <T> List<T> items(ListView list) {
		List<T> out = new ArrayList<T>();
		for (int i = 0; i < rows(list); i++) {
			// Data row i sits after the header rows. T is not checked, so a wrong type fails only
			// where the item is used.
			out.add((T) list.getAdapter().getItem(list.getHeaderViewsCount() + i));
		}
		return out;
	}

	/** The view the list's adapter makes for data row i. */
	public static View rowView(AdapterView<?> list, int i) {
		int position = i + headers(list);
		// getView with a null convertView builds a new view, not the one on screen, so changes to
		// it do not show in the list.
		return list.getAdapter().getView(position, null, list);
	}

	/** The texts data row i shows. */
	public static List<String> row(AdapterView<?> list, int i) {
		return texts(rowView(list, i));
	}

	/** Taps data row i, as a finger does. */
	public static void tap(AdapterView<?> list, int i) {
		int position = i + headers(list);
		// The listener gets a view, a position and an id as a real tap gives them, all offset past
		// the headers.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
	}

	/** Taps the view that shows this text in the list's last (footer) row, e.g. an XListView's "load more". */
	public static void tapFooter(ListView list, String text) {
		// The last adapter position is taken as the footer, so a list without a footer searches
		// its last data row instead.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		View v = find(footer, text);
		if (v == null) {
			throw new AssertionError("no " + text + " in the footer");
		}
		v.performClick();
	}

	private static int headers(AdapterView<?> list) {
		// Only a ListView has header rows; other AdapterViews count from position 0.
		return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
	}
}
