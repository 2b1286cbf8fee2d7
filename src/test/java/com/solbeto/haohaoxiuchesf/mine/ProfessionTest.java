/*
 * Registers a fresh user and fills in the profession from the Me tab. The job, level and
 * experience come from list dialogs, and two brands are ticked in the car-type picker, whose
 * result is passed back by hand. After submitting and going back, the red point disappears, and a
 * new login returns the stored values. The helpers choose and tick find entries by their shown
 * text, so they depend on those labels and layouts, not on positions.
 */
package com.solbeto.haohaoxiuchesf.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.CarTypeSelectActivity;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.module.ui.self.SelfProfessionActivity;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfessionTest {

	@Test
	public void professionWithJobLevelYearsAndBrandsIsStored() {
		Session.register("13920000070", "123456");
		TabActivityGroup tabs = Screens.tabHost();
		tabs.findViewById(R.id.main_bottom_nav_tab5_ll).performClick();
		Activity me = tabs.getLocalActivityManager().getActivity(TabActivityGroup.CONTENT_4);
		assertEquals(View.VISIBLE, me.findViewById(R.id.self_profession_point).getVisibility());
		me.findViewById(R.id.self_3_profession).performClick();
		// The Me screen runs inside the group, so its startActivityForResult is recorded on tabs;
		// open.intent is kept to route the result back to me at the end.
		ShadowActivity.IntentForResult open = shadowOf(tabs).getNextStartedActivityForResult();
		SelfProfessionActivity profession = Screen.start(open.intent);
		assertEquals(View.VISIBLE, profession.findViewById(R.id.profession_message).getVisibility());

		choose(profession, R.id.self_profession_job, "电工");
		choose(profession, R.id.self_profession_level, "技师");
		choose(profession, R.id.self_profession_experience, "3-5年");

		profession.findViewById(R.id.self_profession_brand).performClick();
		ShadowActivity.IntentForResult go = shadowOf(profession).getNextStartedActivityForResult();
		CarTypeSelectActivity brands = Screen.start(go.intent);
		tick(brands, "宝马");
		tick(brands, "本田");
		brands.findViewById(R.id.tv_cartype_ok).performClick();
		// Robolectric does not pass results between activities by itself, so the picker's result
		// code and intent are handed to profession explicitly; the field then shows both brands
		// joined by a comma.
		shadowOf(profession).receiveResult(go.intent, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
		assertEquals("宝马,本田", Screen.text(profession, R.id.self_profession_brand));

		profession.findViewById(R.id.profession_commit).performClick();
		// Confirms the dialog that the commit button raises; the success toast is only expected
		// after this confirmation.
		Screen.click("提交");
		Screen.toast("提交成功");
		profession.findViewById(R.id.profession_back).performClick();
		assertTrue(profession.isFinishing());
		// Handing the profession screen's result to me is what lets the Me tab refresh and hide
		// the point checked next.
		shadowOf(me).receiveResult(open.intent, shadowOf(profession).getResultCode(), shadowOf(profession).getResultIntent());
		assertEquals(View.GONE, me.findViewById(R.id.self_profession_point).getVisibility());

		User again = Session.login("13920000070", "123456");
		assertEquals("宝马,本田", again.getCars());
		assertEquals("电工", again.getJob());
		assertEquals("技师", again.getLevel());
		assertEquals("3-5年", again.getExperience());
	}

	/** Taps the field and picks the entry from its list dialog. */
	private static void choose(Activity screen, int field, String entry) {
		// The text check right after the pick makes a field that did not take its value fail here,
		// not later at the login comparison.
		Screen.pick(screen.findViewById(field), entry);
		assertEquals(entry, Screen.text(screen, field));
	}

	/** Ticks the brand in its letter's grid. */
	private static void tick(CarTypeSelectActivity brands, String name) {
		// Brands are grouped by letter: each row of the letter list holds a grid of brand cells,
		// so the search walks every letter row and every cell until the text matches.
		ListView letters = (ListView) brands.findViewById(R.id.lv_cartype);
		for (int i = 0; i < letters.getAdapter().getCount(); i++) {
			// Each letter row is built anew from the adapter, and the inner loop relies on the
			// grid inside it already having its adapter set.
			GridView grid = (GridView) letters.getAdapter().getView(i, null, letters).findViewById(R.id.gv_item_lv_cartype);
			for (int j = 0; j < grid.getAdapter().getCount(); j++) {
				View box = grid.getAdapter().getView(j, null, grid);
				// The cell is read as a TextView and clicked as a CheckBox, so a cell layout that
				// is not a bare CheckBox throws ClassCastException here.
				if (name.equals(((TextView) box).getText().toString())) {
					((CheckBox) box).performClick();
					return;
				}
			}
		}
		// Reached only when no letter holds the name, so a renamed or missing brand fails with its
		// name rather than with a later text mismatch.
		throw new AssertionError("no brand " + name);
	}
}
