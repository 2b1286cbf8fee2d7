package com.solbeto.haohaoxiuchesf.personal;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.HelpPl;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.ui.help.HelpActivity;
import com.solbeto.haohaoxiuchesf.module.ui.help.HelpWillFragment;
import com.solbeto.haohaoxiuchesf.module.ui.help.HelpedFragment;
import com.solbeto.haohaoxiuchesf.module.ui.help.HelpingFragment;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpCentreTest {

	@Test
	public void theTabsShowTheQuestionsWaitingTheOneImHelpingWithAndThoseIHelped() {
		// seed user 1 helps with question 3 and solved question 4 (read only)
		Session.login("13800000001", "123456");
		// nothing in the program opens the help centre; the manifest declares it
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ListView waiting = (ListView) Steps.page(help, HelpWillFragment.class).findViewById(R.id.mypublish_ask_listview);
		Backend.waitFor(() -> Screen.items(waiting).size() == 2);
		assertEquals("新能源车仪表报绝缘故障", ((HelpPl) Screen.items(waiting).get(0)).getQuestion());
		assertEquals("捷达怠速抖动，换了火花塞还是抖", ((HelpPl) Screen.items(waiting).get(1)).getQuestion());

		help.findViewById(R.id.bt_second_doing).performClick();
		ListView doing = (ListView) Steps.page(help, HelpingFragment.class).findViewById(R.id.mypublish_ask_listview);
		Backend.waitFor(() -> Screen.items(doing).size() == 1);
		assertEquals("卡罗拉空调出风不凉", ((QXRAskA190102) Screen.items(doing).get(0)).getTitle());

		help.findViewById(R.id.bt_second_histroy).performClick();
		ListView helped = (ListView) Steps.page(help, HelpedFragment.class).findViewById(R.id.mypublish_ask_listview);
		Backend.waitFor(() -> Screen.items(helped).size() == 1);
		assertEquals("宝来刹车异响", ((QXRAskA190102) Screen.items(helped).get(0)).getTitle());
	}
}
