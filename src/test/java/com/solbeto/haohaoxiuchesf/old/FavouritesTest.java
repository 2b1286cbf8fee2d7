/*
 * Robolectric tests of 我的收藏 on the older MainActivity. The first test writes a diagnosis report, a
 * case and a fault through the DAOs under the logged-in user's uid. It then opens the favourites
 * and checks each tab's first row, and that a case added later shows once the case tab is picked
 * again. The second test checks that a guest gets a login prompt instead.
 */
package com.solbeto.haohaoxiuchesf.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.db.dao.CaseCollteDao;
import com.solbeto.haohaoxiuchesf.module.db.dao.DiagnoseCollteDao;
import com.solbeto.haohaoxiuchesf.module.db.dao.FaultDao;
import com.solbeto.haohaoxiuchesf.module.entry.CaseDetail;
import com.solbeto.haohaoxiuchesf.module.entry.Fault;
import com.solbeto.haohaoxiuchesf.module.entry.Phenomenon;
import com.solbeto.haohaoxiuchesf.module.entry.Report;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.MainActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 我的收藏 on the older main screen reads the local tables (diagnosecollte, casecollte, faultcollte) of the user. The
 * screens that would add to them are out of reach in this version (see the README), so the rows go in through the DAOs.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	@Test
	public void favouritesListTheUsersSavedItemsPerTab() {
		// The logged-in user's uid keys every row written below, so the screen reads them as this
		// user's.
		User user = Session.login("13800000001", "123456");
		Fault fault = new Fault();
		fault.setId(7);
		fault.setTitle("火花塞积碳");
		fault.setPartname("火花塞");
		fault.setPartwiki("火花塞点燃混合气。");
		fault.setSolution(Arrays.asList("清理或更换火花塞"));
		Phenomenon phe = new Phenomenon();
		phe.setId(3);
		phe.setTilte("怠速抖动");
		// The report pairs the phenomenon 怠速抖动 with the fault, and the diagnosis tab lists it by
		// that phenomenon's title.
		Report report = new Report();
		report.setPhe(phe);
		report.setFault(fault);
		CaseDetail kase = new CaseDetail();
		kase.setId(2);
		kase.setTitle("朗逸冷车抖动案例");
		// The three rows go straight into the local tables, one per tab.
		new DiagnoseCollteDao(RuntimeEnvironment.getApplication()).addDiagnoseCollte(report, user.getUid());
		new CaseCollteDao(RuntimeEnvironment.getApplication()).addCaseCollte(kase, user.getUid());
		new FaultDao(RuntimeEnvironment.getApplication()).addFaultCollte(fault, user.getUid());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bt_main_collte).performClick();
		// The favourites list exists only once the module is shown, so it is waited for.
		Backend.waitFor(() -> main.findViewById(R.id.lv_collte_show) != null);
		ListView list = (ListView) main.findViewById(R.id.lv_collte_show);
		// The first tab shown holds the one diagnosis report.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(Screen.row(list, 0).contains("怠速抖动"));
		// Picking the case tab refills the same ListView, so its row 0 is read right after the
		// click.
		main.findViewById(R.id.rb_collte_al).performClick();
		assertEquals("朗逸冷车抖动案例", Screen.row(list, 0).get(0));
		// The fault tab lists the fault by its title.
		main.findViewById(R.id.rb_collte_fault).performClick();
		assertEquals("火花塞积碳", Screen.row(list, 0).get(0));

		// a case saved since: the tab picked again lists it too
		CaseDetail another = new CaseDetail();
		another.setId(3);
		another.setTitle("卡罗拉空调不制冷维修案例");
		new CaseCollteDao(RuntimeEnvironment.getApplication()).addCaseCollte(another, user.getUid());
		// The case tab is picked again so the list is read from the table anew, now with two
		// cases.
		main.findViewById(R.id.rb_collte_al).performClick();
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void guestIsAskedToLogInForFavourites() {
		Session.guest();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bt_main_collte).performClick();
		// A guest gets a dialog asking to log in rather than the favourites.
		assertTrue(Screen.dialogTexts().contains("您还没登录,是否登录?"));
		// The prompt is dismissed with 稍后再说.
		Screen.click("稍后再说");
	}
}
