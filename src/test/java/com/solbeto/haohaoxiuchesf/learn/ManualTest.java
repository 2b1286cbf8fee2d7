/*
 * Opens the manual brand list as a registered user, reads the car-type grid inside the first brand
 * row, and follows a type to its manual. The first type must load a page ending in manual_31.html
 * and show the type's name. The second type has no manual, so its screen shows the request-failed
 * toast and its web view never loads a URL.
 */
package com.solbeto.haohaoxiuchesf.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.manual.ManualCarBrandsActivity;
import com.solbeto.haohaoxiuchesf.module.ui.manual.ManualWebActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J19: the repair manuals: brand and car type, the car type's manual. */
@RunWith(RobolectricTestRunner.class)
public class ManualTest {

	@Test
	public void aCarTypesManualOpensFromTheBrandList() {
		Session.register("13950000003", "man003");
		ManualCarBrandsActivity brands = Robolectric.buildActivity(ManualCarBrandsActivity.class).setup().get();
		ListView list = (ListView) brands.findViewById(R.id.country_lvcountry);
		Backend.waitFor(() -> Screen.rows(list) == 2);
		// The row view is built straight from the adapter, the way the list would show it, so its
		// nested grid can be read.
		View honda = list.getAdapter().getView(0, null, list);
		assertTrue(Screen.texts(honda).contains("本田"));
		GridView types = (GridView) honda.findViewById(R.id.gridview);
		assertEquals(Arrays.asList("雅阁 2020款", "思域 2021款"), Ui.items(types));

		Screen.tap(types, 0);
		ManualWebActivity manual = Robolectric.buildActivity(ManualWebActivity.class,
				Screen.next(brands, ManualWebActivity.class)).setup().get();
		WebView web = (WebView) manual.findViewById(R.id.show_web);
		// Waits until the web view has any loaded URL; the line after checks how it ends.
		Backend.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/manual_31.html"));
		assertTrue(Screen.texts(manual).contains("雅阁 2020款"));

		// a car type without a manual
		Screen.tap(types, 1);
		ManualWebActivity none = Robolectric.buildActivity(ManualWebActivity.class,
				Screen.next(brands, ManualWebActivity.class)).setup().get();
		Screen.toast("请求失败");
		// A null last URL means no page was ever loaded into this screen's web view.
		assertNull(shadowOf((WebView) none.findViewById(R.id.show_web)).getLastLoadedUrl());
	}
}
