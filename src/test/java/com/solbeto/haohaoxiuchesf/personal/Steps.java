// Test steps shared by the personal tests: the message menu of the forum home, the pages and lists of a screen, forum posts and replies sent as one user.
package com.solbeto.haohaoxiuchesf.personal;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.index.QXRIndexActivityNew;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Holds only static helpers, which the private constructor keeps from being instantiated. Each
 * helper either drives a screen under Robolectric or posts one request through Backend.send and
 * takes one field out of the JSON reply.
 */
final class Steps {

	private Steps() {
	}

	/** The password of the users the personal tests register. */
	static final String PWD = "personal1";

	/** Opens the forum home's message menu, taps the row and returns the screen it starts. */
	static Intent menu(int rowId) {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the action button is clicked.
		QXRIndexActivityNew home = Robolectric.buildActivity(QXRIndexActivityNew.class).setup().get();
		home.findViewById(R.id.btn_action_right).performClick();
		// The message menu is a dialog, so the row is looked up in the latest dialog rather than
		// in the activity. rowId must name a view inside that menu, or the click fails on a null
		// view.
		ShadowDialog.getLatestDialog().findViewById(rowId).performClick();
		// The intent returned is the one the row click started, and callers pass it to
		// buildActivity for the next screen.
		return Screen.next(home);
	}

	/** The list under root whose adapter is of this class. */
	static ListView listOf(View root, Class<?> adapterType) {
		// A list with header or footer views wraps its adapter in a HeaderViewListAdapter, so the
		// wrapped adapter is taken out before the type check. Without that, such a list would
		// never match adapterType.
		return (ListView) Screen.first(root, v -> v instanceof ListView && adapterType.isInstance(
				((ListView) v).getAdapter() instanceof HeaderViewListAdapter
						? ((HeaderViewListAdapter) ((ListView) v).getAdapter()).getWrappedAdapter()
						: ((ListView) v).getAdapter()));
	}

	/** The view of the page fragment of this class in the activity's pager. */
	static View page(FragmentActivity a, Class<? extends Fragment> type) {
		// Only fragments whose view exists count, so a page not yet created or already torn down
		// is skipped; if several attached fragments match, the first one in the manager's list
		// wins.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.getView() != null) {
				return f.getView();
			}
		}
		// A missing page fails the test with the class name instead of returning null to the
		// caller.
		throw new AssertionError("no page " + type.getSimpleName());
	}

	// ---- forum codes the app sends, as one user

	/** u publishes an ask post (190101); its tid. */
	static String ask(User u, String title) {
		// The uid is made a string by concatenation, as every argument is passed as a string. The
		// reply's data field is the new tid; optString gives an empty string, not an exception,
		// when it is absent.
		return Backend.send(h -> NetInterfaceEngine.getEngine().api_190101("1", u.getUid() + "", u.getOpenid(), title, "0",
				title + "，请大家帮忙看看。", null, RuntimeEnvironment.getApplication(), "0", "", Session.device(), h))
				.optString("data");
	}

	/** u publishes a job-seeking résumé (190301); its tid. */
	static String qiuZhi(User u, String job) {
		// Every field except the job title is fixed, so two résumés from the same user differ only
		// by job.
		return Backend.send(h -> NetInterfaceEngine.getEngine().api_190301(u.getUid() + "", u.getOpenid(), "技师", "5年",
				"杭州", "大众", job, "做过十年机修。", "8000", "13900000000", RuntimeEnvironment.getApplication(), null,
				Session.device(), h)).optString("data");
	}

	/** u publishes a recruitment (190401); its tid. */
	static String zhaoPin(User u, String job) {
		// Like qiuZhi, only the job title varies between calls; the rest of the recruitment fields
		// are fixed values.
		return Backend.send(h -> NetInterfaceEngine.getEngine().api_190401(u.getUid() + "", u.getOpenid(), job, "9000", "2",
				"杭州", "0571-8888", "五险一金", "汽修", "20人", "快修店", "西湖区", "招熟练工", "2030-01-01",
				RuntimeEnvironment.getApplication(), null, Session.device(), h)).optString("data");
	}

	/** u replies (190003) to post tid of kind tag, to user touid's reply tolistid ("0" = none); the new listid. */
	static String reply(User u, int tag, String tid, String touid, String tolistid, String text) {
		// Unlike the post helpers, data here is an array whose first object holds listid. If data
		// is missing or empty, an opt call returns null and the chained call throws
		// NullPointerException.
		return Backend.send(h -> NetInterfaceEngine.getEngine().api_190003(tag + "", tid, u.getUid() + "", u.getOpenid(), "0",
				touid, tolistid, text, null, RuntimeEnvironment.getApplication(), Session.device(), h))
				.optJSONArray("data").optJSONObject(0).optString("listid");
	}
}
