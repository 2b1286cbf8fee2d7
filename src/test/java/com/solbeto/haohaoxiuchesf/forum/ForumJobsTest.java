/*
 * Follows a job seeker and a recruiter through the job screens: applying is refused without a
 * résumé, goes through once and is refused the second time, and a recruiter invites the seeker
 * from the seeker's job post. After each exchange, the stored replies are read straight from the
 * post's detail call to check that only the @ reply carries a target.
 */
package com.solbeto.haohaoxiuchesf.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRJobDatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRRecruitmentDatalitActivity196;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import android.app.Activity;
import android.widget.EditText;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {

	@Test
	public void aSeekerAppliesOnceAndARecruiterInvitesTheSeeker() {
		String seeker = Session.register("13930000041", Steps.PWD).getNick();
		Activity recruitment = recruitment();
		recruitment.findViewById(R.id.iv_main_book).performClick();
		// With no résumé yet, applying is refused with a toast.
		Screen.toast("您尚未发表过求职简历，请发表之后再申请。");

		Steps.resume("钣金", "深圳", "做了五年钣金，会调漆。");
		// The recruitment is reopened so the new screen knows the résumé exists.
		Activity again = recruitment();
		again.findViewById(R.id.iv_main_book).performClick();
		Screen.toast("简历已成功投递");
		// A second application to the same post is refused.
		again.findViewById(R.id.iv_main_book).performClick();
		Screen.toast("您已经投递过简历了");
		atReplyThenPlain(again, "包住吗？", h -> NetInterfaceEngine.getEngine()
				.api_190403("0", "0", "6", "0", Session.device(), h));

		// the seeded recruiter (only logged in) invites the new seeker
		Session.login("13800000003", "888888");
		// Page 2 lists job posts; the seeker's post is found by the nick taken at registration.
		Activity job = Steps.openPost(2, QXRJobDatalitActivity196.class,
				j -> seeker.equals(((Job196) j).getUsernick()));
		job.findViewById(R.id.iv_main_book).performClick();
		Screen.toast("邀请已成功发出");
		// The job's tid comes from the Job extra that opened the screen, for the detail call that
		// follows.
		String jobTid = ((Job196) job.getIntent().getSerializableExtra("Job")).getTid();
		atReplyThenPlain(job, "几时能到岗？", h -> NetInterfaceEngine.getEngine()
				.api_190303("0", "0", jobTid, "0", Session.device(), h));
	}

	/**
	 * Replies to the post, then @ replies to that reply (a tap on its row), then sends "好" with no new tap, which
	 * goes to the post: the stored replies (the post's detail) have an @ target only for the @ reply.
	 */
	private static void atReplyThenPlain(Activity post, String question, Consumer<NetHelper> detail) {
		Steps.send(post, question);
		// Tapping the question's row picks it as the @ target, so the next send replies to it.
		Steps.<Repy> tapRow(post.getWindow().getDecorView(), R.id.lv_repys_list, r -> question.equals(r.getMessage()));
		((EditText) post.findViewById(R.id.emoji_edit)).append("明天");
		// Null sends what is already in the box without typing over it.
		Steps.send(post, null);
		Steps.send(post, "好");
		// Replies sit under data[0].messages, oldest first, so the last two are the @ reply and
		// then the plain "好".
		JSONArray replies = Backend.send(detail).optJSONArray("data").optJSONObject(0).optJSONArray("messages");
		assertNotEquals("0", replies.optJSONObject(replies.length() - 2).optString("touid"));
		assertEquals("0", replies.optJSONObject(replies.length() - 1).optString("touid"));
	}

	/**
	 * Page 3 lists recruitments; seeded post 6 is the one applied to.
	 */
	private static Activity recruitment() {
		return Steps.openPost(3, QXRRecruitmentDatalitActivity196.class,
				r -> "6".equals(((Recruitment190402) r).getTid()));
	}
}
