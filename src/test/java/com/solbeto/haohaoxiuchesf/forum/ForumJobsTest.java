package com.solbeto.haohaoxiuchesf.forum;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRJobDatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRRecruitmentDatalitActivity196;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import android.app.Activity;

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
		Screen.toast("您尚未发表过求职简历，请发表之后再申请。");

		Steps.resume("钣金", "深圳", "做了五年钣金，会调漆。");
		Activity again = recruitment();
		again.findViewById(R.id.iv_main_book).performClick();
		Screen.toast("简历已成功投递");
		again.findViewById(R.id.iv_main_book).performClick();
		Screen.toast("您已经投递过简历了");

		// the seeded recruiter (only logged in) invites the new seeker
		Session.login("13800000003", "888888");
		Activity job = Steps.openPost(2, QXRJobDatalitActivity196.class,
				j -> seeker.equals(((Job196) j).getUsernick()));
		job.findViewById(R.id.iv_main_book).performClick();
		Screen.toast("邀请已成功发出");
	}

	private static Activity recruitment() {
		return Steps.openPost(3, QXRRecruitmentDatalitActivity196.class,
				r -> "6".equals(((Recruitment190402) r).getTid()));
	}
}
