package com.solbeto.haohaoxiuchesf.personal;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.entry.HelpPl;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.User;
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

/** The help centre's own tabs (HelpActivity's fragments); the older screens' HelpTest goes through their own classes. */
@RunWith(RobolectricTestRunner.class)
public class HelpCentreTest {

	@Test
	public void waitingRowsAskToAnswerOrAddDifficultyAndTheOtherTabsShowWhatIHelpWith() throws Exception {
		// seed user 1 helps with question 3, solved question 4 and gave question 1 up
		User me = Session.login("13800000001", "123456");
		// nothing in the program opens the help centre; the manifest declares it
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ListView waiting = (ListView) Steps.page(help, HelpWillFragment.class).findViewById(R.id.mypublish_ask_listview);
		Backend.waitFor(() -> Screen.items(waiting).size() == 2);
		assertEquals("新能源车仪表报绝缘故障", ((HelpPl) Screen.items(waiting).get(0)).getQuestion());
		assertEquals("捷达怠速抖动，换了火花塞还是抖", ((HelpPl) Screen.items(waiting).get(1)).getQuestion());
		// a tap on a row asks to answer it (5, type 1): refused while the user helps with another
		Screen.tap(waiting, 0);
		Screen.toast("该问题已经被抢答或您还有尚未完成的问题。");
		Screen.rowView(waiting, 1).findViewById(R.id.addconut).performClick(); // 5, type 2
		Screen.toast("难度加一成功");

		help.findViewById(R.id.bt_second_doing).performClick();
		ListView doing = (ListView) Steps.page(help, HelpingFragment.class).findViewById(R.id.mypublish_ask_listview);
		Backend.waitFor(() -> Screen.items(doing).size() == 1);
		assertEquals("卡罗拉空调出风不凉", ((QXRAskA190102) Screen.items(doing).get(0)).getTitle());

		help.findViewById(R.id.bt_second_histroy).performClick();
		ListView helped = (ListView) Steps.page(help, HelpedFragment.class).findViewById(R.id.mypublish_ask_listview);
		// 9 from the newest (databasever 0), only what the user solved (qid "1")
		Backend.waitFor(() -> Screen.items(helped).size() == 1);
		assertEquals("宝来刹车异响", ((QXRAskA190102) Screen.items(helped).get(0)).getTitle());
		// load-more's request, after the last id shown: no more
		assertEquals(100, Backend.send(h -> NetInterfaceEngine.getEngine().getHelpProblemsHistoryList(me.getUid(),
				me.getOpenid(), "4", "1", Session.device(), h)).getInt("code"));
	}
}
