/*
 * Covers the two job mailboxes. A seeker posts a résumé and a recruiter a job offer, then two
 * engine calls each name one user's post and the other's uid. Logged in as each user in turn, the
 * recruiter's ResumeActivity and the seeker's MyInvitActivity each list one row carrying the other
 * user's nick. Tapping the recruiter's avatar in the invitation opens their user page.
 */
package com.solbeto.haohaoxiuchesf.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobMailTest {

	@Test
	public void invitationsAndResumesReceivedListTheSenders() {
		User seeker = Session.register("13940000031", Steps.PWD);
		String resume = Steps.qiuZhi(seeker, "电工");
		User recruiter = Session.register("13940000032", Steps.PWD);
		String offer = Steps.zhaoPin(recruiter, "电工");
		// Uids go to the engine as strings, made by appending an empty string to the number.
		Backend.send(h -> NetInterfaceEngine.getEngine().api_190309(recruiter.getUid() + "", recruiter.getOpenid(),
				Session.device(), resume, "1", seeker.getUid() + "", h));
		Backend.send(h -> NetInterfaceEngine.getEngine().api_190409(seeker.getUid() + "", seeker.getOpenid(),
				Session.device(), offer, "1", recruiter.getUid() + "", h));

		// the recruiter's résumés
		Session.login("13940000032", Steps.PWD);
		ResumeActivity resumes = Robolectric
				.buildActivity(ResumeActivity.class, Steps.menu(R.id.fl_wo_de_resume_layout)).setup().get();
		ListView rows = (ListView) resumes.findViewById(R.id.listview);
		// in front, so a 20104 push does not notify again
		assertFalse(ResumeActivity.isBackground);
		Backend.waitFor(() -> Screen.items(rows).size() == 1);
		assertEquals(seeker.getNick(), ((ResumeBean) Screen.items(rows).get(0)).getNick());
		// Both the bean and the row's visible texts carry the nick, so the adapter draws the field
		// as well as holding it.
		assertTrue(Screen.texts(Screen.rowView(rows, 0)).contains(seeker.getNick()));

		// the seeker's invitations
		Session.login("13940000031", Steps.PWD);
		MyInvitActivity invitations = Robolectric
				.buildActivity(MyInvitActivity.class, Steps.menu(R.id.fl_wo_de_invite_layout)).setup().get();
		ListView invites = (ListView) invitations.findViewById(R.id.listview);
		Backend.waitFor(() -> Screen.items(invites).size() == 1);
		// Invitations use the same ResumeBean type as résumés.
		assertEquals(recruiter.getNick(), ((ResumeBean) Screen.items(invites).get(0)).getNick());
		// the recruiter's avatar opens the recruiter's page
		Screen.rowView(invites, 0).findViewById(R.id.showimager).performClick();
		Intent page = Screen.next(invitations, UserMsgActivityNew.class);
		// The user page is told whose profile to show through the cuid extra, which holds the
		// recruiter's uid as a string.
		assertEquals(recruiter.getUid() + "", page.getStringExtra("cuid"));
	}
}
