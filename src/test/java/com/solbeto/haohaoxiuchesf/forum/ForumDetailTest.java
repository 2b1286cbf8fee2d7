/*
 * Opens post details from the all-posts screen: a question with its replies, picture and author
 * link, then a job-seeking and a recruitment detail. Each detail is started by tapping a list row,
 * taking the intent that tap started and building that activity from it. The detail text arrives
 * from the backend after setup, so every check waits on it first.
 */
package com.solbeto.haohaoxiuchesf.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.ui.ImageActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.AllQXRActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRAADatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRJobDatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRRecruitmentDatalitActivity196;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForumDetailTest {

	@Test
	public void aPostOpensWithItsRepliesPicturesAndAuthor() {
		Session.guest();
		AllQXRActivity all = Robolectric.buildActivity(AllQXRActivity.class).setup().get();
		Backend.waitFor(() -> Steps.rows(all, R.id.mypublish_ask_listview).size() >= 3);
		// Opens seeded question 1 by tapping its row.
		Steps.<QXRAskA190102> tapRow(all.getWindow().getDecorView(), R.id.mypublish_ask_listview,
				q -> "1".equals(q.getTid()));
		// This checks that the tap started the question detail screen and returns the intent,
		// which builds that screen with the right post.
		Intent open = Screen.next(all, QXRAADatalitActivity196.class);
		QXRAADatalitActivity196 ask = Robolectric.buildActivity(QXRAADatalitActivity196.class, open).setup().get();
		// Replies load after setup, so the test waits for at least two.
		Backend.waitFor(() -> Steps.rows(ask, R.id.lv_repys_list).size() >= 2);
		List<Repy> replies = Steps.rows(ask, R.id.lv_repys_list);
		// Replies keep their stored order: the first message, then a reply by the helper account.
		assertEquals("先查压缩机继电器和压力开关。", replies.get(0).getMessage());
		assertEquals("修车小助手", replies.get(1).getUsernick());

		// the question's picture opens the picture viewer, the avatar the author's page
		GridView pictures = (GridView) ask.findViewById(R.id.id_gridView_repy);
		// The grid's first cell is built straight from the adapter and its image is clicked; the
		// next started activity must be the picture viewer.
		pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.id_item_image).performClick();
		Screen.next(ask, ImageActivity.class);
		ask.findViewById(R.id.showimager).performClick();
		Intent author = Screen.next(ask, UserMsgActivityNew.class);
		// The author's page opens with the poster's uid, here "2", as the cuid extra.
		assertEquals("2", author.getStringExtra("cuid"));

		// job seeking and recruitment details add what the list leaves out (190303, 190403)
		all.findViewById(R.id.bt_second_gjob).performClick();
		View jobs = Steps.page(all, 2);
		Backend.waitFor(() -> !Steps.rows(jobs, R.id.listview).isEmpty());
		// Rows of the job and recruitment pages sit inside the all-posts screen, so the started
		// intent is taken from that screen, not from the page view.
		Steps.<Job196> tapRow(jobs, R.id.listview, j -> "5".equals(j.getTid()));
		QXRJobDatalitActivity196 job = Robolectric.buildActivity(QXRJobDatalitActivity196.class, Screen.next(all))
				.setup().get();
		// The job's full description comes only from the detail call, so the test waits until it
		// shows.
		Backend.waitFor(() -> Screen.texts(job).contains("熟悉汽车电路检修，能看懂电路图。"));

		all.findViewById(R.id.bt_second_recruitment).performClick();
		View recruits = Steps.page(all, 3);
		Backend.waitFor(() -> !Steps.rows(recruits, R.id.listview).isEmpty());
		Steps.<Recruitment190402> tapRow(recruits, R.id.listview, r -> "6".equals(r.getTid()));
		QXRRecruitmentDatalitActivity196 recruit = Robolectric
				.buildActivity(QXRRecruitmentDatalitActivity196.class, Screen.next(all)).setup().get();
		Backend.waitFor(() -> Screen.texts(recruit).contains("广州修车小助手汽修厂"));
		// Checked after the wait, when the detail reply has already filled the screen.
		assertTrue(Screen.texts(recruit).contains("五险一金，包住"));
	}
}
