// Test steps for the older screens, which stack fragments whose views share ids: a text shown anywhere, the shown view with an id, the shown list once it is filled.
package com.solbeto.haohaoxiuchesf.old;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.support.Screen;

final class Screens {

	private Screens() {
	}

	/** True when a visible TextView under view shows text containing part. */
	static boolean shows(View view, String part) {
		for (String t : Screen.texts(view)) {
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

	/** The shown list with this id once it has its adapter, or null. */
	static ListView list(Activity a, int id) {
		ListView list = (ListView) shown(a.getWindow().getDecorView(), id);
		return list == null || list.getAdapter() == null ? null : list;
	}
}
