/*
 * Robolectric tests of the OBD fault code search. One path picks a code type and then a code in
 * the section screen, lists the code's car models and fault points, and saves a fault point. The
 * other types codes on the screen's own keyboard, including one that finds nothing. Screens are
 * built from the intents the previous screen started. Backend.waitFor and Backend.settle keep each
 * check behind the replies it depends on.
 */
package com.solbeto.haohaoxiuchesf.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.SearchActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.code.SearchCodeActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.code.SearchCodeDetailActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.code.section.CodeSectionActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** OBD fault codes: code type → code → its car models and fault points → a fault point saved; the code keyboard. */
@RunWith(RobolectricTestRunner.class)
public class CodeSearchTest {

	@Test
	public void aCodePickedByTypeShowsEachCarModelAndAFaultPointIsSaved() {
		Session.register("13910000005", "123456");
		SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// The fault code tile on the search home starts the code section screen.
		home.findViewById(R.id.rl_search_cgzm).performClick();
		final CodeSectionActivity section = Robolectric.buildActivity(CodeSectionActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// The type list gets its adapter only when 160201 answers.
		final ListView types = (ListView) section.findViewById(R.id.code_section_list_1); // 160201
		Backend.waitFor(() -> types.getAdapter() != null);
		// The third type's row is built by the adapter and its title view is tapped directly; the
		// label check makes sure position 2 is still p03.
		View p03 = types.getAdapter().getView(2, null, types);
		assertEquals("p03", ((TextView) p03.findViewById(R.id.title)).getText().toString());
		p03.findViewById(R.id.title).performClick();
		// The second list can be absent until a type is picked, so both the view and its adapter
		// are waited for.
		Backend.waitFor(() -> section.findViewById(R.id.code_section_list_2) != null
				&& ((ListView) section.findViewById(R.id.code_section_list_2)).getAdapter() != null); // 160202
		ListView codes = (ListView) section.findViewById(R.id.code_section_list_2);
		View group = codes.getAdapter().getView(0, null, codes);
		assertEquals("P03xx", ((TextView) group.findViewById(R.id.catalog)).getText().toString());
		((GridView) group.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		// Picking a code starts the search for a result, with the code in the search extra.
		Intent search = shadowOf(section).getNextStartedActivityForResult().intent;
		assertEquals("P0300", search.getStringExtra("search"));

		final SearchCodeActivity found = Robolectric.buildActivity(SearchCodeActivity.class, search).setup().get();
		final RadioGroup models = (RadioGroup) found.findViewById(R.id.code_list_left); // 160101, then 160102
		final TextView fangan = (TextView) found.findViewById(R.id.code_info_fangan);
		// The solution text shows the first model's details have arrived; by then models holds one
		// button per car model, two for P0300.
		Backend.waitFor(() -> "依次检查点火线圈、火花塞和喷油嘴".equals(fangan.getText().toString()));
		assertEquals(2, models.getChildCount());
		assertEquals("检测到随机或多缸失火", ((TextView) found.findViewById(R.id.code_info_miaoshu)).getText().toString());
		// RadioGroup.check fires the screen's listener twice, so the first model is asked for twice: both replies first
		Backend.settle();
		models.getChildAt(1).performClick(); // the second car model
		Backend.waitFor(() -> "检查点火线圈和缸压".equals(fangan.getText().toString()));

		final ListView points = (ListView) found.findViewById(R.id.code_list_right);
		assertEquals(1 + 2, points.getAdapter().getCount()); // the header, then the fault points
		// Position 0 is the header, so position 1 is the first fault point.
		points.performItemClick(null, 1, 0); // 150103
		SearchCodeDetailActivity detail = Robolectric.buildActivity(SearchCodeDetailActivity.class,
				Screen.waitForScreen(found, SearchCodeDetailActivity.class)).setup().get();
		assertEquals("点火线圈损坏", ((TextView) detail.findViewById(R.id.search_common_detail_ftitle)).getText().toString());
		detail.findViewById(R.id.search_common_detail_save).performClick(); // 160105
		// Saving answers with a dialog and also a toast; both are checked.
		Screen.waitForDialog("收藏成功").dismiss();
		assertTrue(ShadowToast.showedToast("保存成功"));
		detail.findViewById(R.id.search_common_detail_share).performClick();
		Backend.waitFor(() -> ShadowToast.showedToast("分享成功"));
	}

	@Test
	public void aCodeTypedOnTheCodeKeyboardIsSearchedAndAnUnknownOneFindsNothing() {
		// The test runs as a guest, and the code search still returns a result.
		Session.guest();
		CodeSectionActivity section = Robolectric.buildActivity(CodeSectionActivity.class).setup().get();
		section.findViewById(R.id.code_section_edittext).performClick();
		// Clicking the edit text brings up the code keyboard; P0171 is typed key by key and 完成
		// submits it.
		press(section, "P", "0", "1", "7", "1", "完成");
		SearchCodeActivity found = Robolectric.buildActivity(SearchCodeActivity.class,
				shadowOf(section).getNextStartedActivityForResult().intent).setup().get();
		final TextView english = (TextView) found.findViewById(R.id.code_info_english);
		Backend.waitFor(() -> "System Too Lean (Bank 1)".equals(english.getText().toString()));
		// P0171 has a single car model, so the group holds one button.
		assertEquals(1, ((RadioGroup) found.findViewById(R.id.code_list_left)).getChildCount());

		section.findViewById(R.id.code_section_edittext).performClick();
		// The edit text keeps P0171, so five deletes clear its five characters before U9 is typed.
		press(section, "删除", "删除", "删除", "删除", "删除", "U", "9", "完成");
		final SearchCodeActivity none = Robolectric.buildActivity(SearchCodeActivity.class,
				shadowOf(section).getNextStartedActivityForResult().intent).setup().get();
		assertEquals("U9", none.getIntent().getStringExtra("search"));
		// U9 matches nothing, which the screen shows by making search_code_text visible once the
		// reply is in.
		Backend.waitFor(() -> none.findViewById(R.id.search_code_text).getVisibility() == View.VISIBLE);
	}

	/** Taps the keys of the code keyboard shown at the bottom of the screen. */
	private static void press(Activity activity, String... keys) {
		// Each key is looked up fresh by its label among buttons under the content view, and only
		// visible ones match, so a hidden button with the same label is never tapped.
		for (String key : keys) {
			Screen.first(activity.findViewById(android.R.id.content),
					v -> v instanceof Button && key.contentEquals(((Button) v).getText()) && v.isShown()).performClick();
		}
	}
}
