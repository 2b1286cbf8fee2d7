/*
 * Walks the common-materials path from the tab group. Tab 0's search screen opens the brand list,
 * a car type in a brand row opens its categories, a category opens its items, and an item opens a
 * web page. Each screen is built from the intent the one before it started, and each list is
 * waited for before it is read. Along the way the test checks brand order and filtering, the
 * brand/type title, the category and item names, and the final page URL.
 */
package com.solbeto.haohaoxiuchesf.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.SearchActivity;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.module.ui.frequently.MaterialCarBrandsActivity;
import com.solbeto.haohaoxiuchesf.module.ui.frequently.MaterialCarListActivity;
import com.solbeto.haohaoxiuchesf.module.ui.frequently.PPZSWebActivity;
import com.solbeto.haohaoxiuchesf.module.ui.frequently.PpzsCarDatalitActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J18: the common materials from tab 0: brand and car type, categories, items, an item's page. */
@RunWith(RobolectricTestRunner.class)
public class MaterialTest {

	@Test
	public void materialsGoFromBrandToCategoryToItemPage() {
		Session.register("13950000002", "mat002");
		TabActivityGroup tabs = Robolectric.buildActivity(TabActivityGroup.class).setup().get();
		// The current child of the local activity manager is cast to SearchActivity, the tab shown
		// when the group starts.
		LocalActivityManager children = tabs.getLocalActivityManager();
		SearchActivity search = (SearchActivity) children.getActivity(children.getCurrentId());
		search.findViewById(R.id.rl_search_ppzs).performClick();
		MaterialCarBrandsActivity brands = Robolectric.buildActivity(MaterialCarBrandsActivity.class,
				Screen.next(search, MaterialCarBrandsActivity.class)).setup().get();
		ListView list = (ListView) brands.findViewById(R.id.country_lvcountry);
		Backend.waitFor(() -> Screen.rows(list) == 2);
		// sorted by the letter of the brand: 宝马 (B) before 大众 (D); the search box filters
		assertTrue(Screen.row(list, 0).contains("宝马"));
		// The count is read right after typing, with no wait: of the two brands, only 大众 contains
		// 大.
		Screen.type(brands, R.id.filter_edit, "大");
		assertEquals(1, Screen.rows(list));
		// After filtering, row 0 is the only row left, 大众.
		View dazhong = list.getAdapter().getView(0, null, list);
		GridView types = (GridView) dazhong.findViewById(R.id.gridview);
		assertEquals(Arrays.asList("朗逸", "速腾"), Ui.items(types));
		Screen.tap(types, 0);

		MaterialCarListActivity categories = Robolectric.buildActivity(MaterialCarListActivity.class,
				Screen.next(brands, MaterialCarListActivity.class)).setup().get();
		ListView cats = (ListView) categories.findViewById(R.id.lv_citylist);
		Backend.waitFor(() -> Screen.rows(cats) == 2);
		// The category screen shows brand and type joined by a slash.
		assertTrue(Screen.texts(categories).contains("大众/朗逸"));
		assertTrue(Screen.row(cats, 0).contains("保养归零"));
		assertTrue(Screen.row(cats, 1).contains("电路图"));
		Screen.tap(cats, 0);

		PpzsCarDatalitActivity items = Robolectric.buildActivity(PpzsCarDatalitActivity.class,
				Screen.next(categories, PpzsCarDatalitActivity.class)).setup().get();
		ListView rows = (ListView) items.findViewById(R.id.lv_citylist);
		Backend.waitFor(() -> Screen.rows(rows) == 2);
		assertTrue(Screen.row(rows, 1).contains("朗逸胎压监测复位"));
		// Row 1's item must open a page ending in mat1002.html, and its name must show on that
		// page too.
		Screen.tap(rows, 1);

		Intent opened = Screen.next(items, PPZSWebActivity.class);
		PPZSWebActivity page = Robolectric.buildActivity(PPZSWebActivity.class, opened).setup().get();
		WebView web = (WebView) page.findViewById(R.id.show_web);
		Backend.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/mat1002.html"));
		assertTrue(Screen.texts(page).contains("朗逸胎压监测复位"));
	}
}
