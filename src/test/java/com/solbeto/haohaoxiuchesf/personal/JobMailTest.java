package com.solbeto.haohaoxiuchesf.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.myinvitation.MyInvitActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myresume.ResumeActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myresume.ResumeBean;
import com.solbeto.haohaoxiuchesf.support.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobMailTest {

	@Test
	public void invitationsAndResumesReceivedListTheSenders() {
		User seeker = Steps.register("13940000031");
		String resume = Steps.qiuZhi(seeker, "电工");
		User recruiter = Steps.register("13940000032");
		String offer = Steps.zhaoPin(recruiter, "电工");
		Steps.send(h -> NetInterfaceEngine.getEngine().api_190309(recruiter.getUid() + "", recruiter.getOpenid(),
				Steps.device(), resume, "1", seeker.getUid() + "", h));
		Steps.send(h -> NetInterfaceEngine.getEngine().api_190409(seeker.getUid() + "", seeker.getOpenid(),
				Steps.device(), offer, "1", recruiter.getUid() + "", h));

		// the recruiter's résumés
		Steps.login("13940000032");
		ResumeActivity resumes = Robolectric
				.buildActivity(ResumeActivity.class, Steps.menu(R.id.fl_wo_de_resume_layout)).setup().get();
		ListView rows = (ListView) resumes.findViewById(R.id.listview);
		Backend.waitFor(() -> Steps.items(rows).size() == 1);
		assertEquals(seeker.getNick(), ((ResumeBean) Steps.items(rows).get(0)).getNick());
		assertTrue(Steps.texts(Steps.row(rows, 0)).contains(seeker.getNick()));

		// the seeker's invitations
		Steps.login("13940000031");
		MyInvitActivity invitations = Robolectric
				.buildActivity(MyInvitActivity.class, Steps.menu(R.id.fl_wo_de_invite_layout)).setup().get();
		ListView invites = (ListView) invitations.findViewById(R.id.listview);
		Backend.waitFor(() -> Steps.items(invites).size() == 1);
		assertEquals(recruiter.getNick(), ((ResumeBean) Steps.items(invites).get(0)).getNick());
		// the recruiter's avatar opens the recruiter's page
		Steps.row(invites, 0).findViewById(R.id.showimager).performClick();
		Intent page = Steps.next(invitations);
		assertEquals(UserMsgActivityNew.class.getName(), page.getComponent().getClassName());
		assertEquals(recruiter.getUid() + "", page.getStringExtra("cuid"));
	}
}
