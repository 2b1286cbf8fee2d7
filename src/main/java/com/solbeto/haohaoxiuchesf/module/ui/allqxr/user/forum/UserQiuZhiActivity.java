/*
 * Shows the job-seeking posts of one user as the job-seeking kind of the shared paged list in
 * UserForumActivity. It supplies that base class with its adapter, request, parser, item fields,
 * detail screen and a résumé-style share text.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.forum;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.MyPublishQiuZhiAdapter196;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRJobDatalitActivity196;

import java.util.List;

/**
 * 汽修人主页 - 他的求职: 一个用户发的求职帖 (extra "uid" = 该用户的 uid)
 */
public class UserQiuZhiActivity extends UserForumActivity<Job196> {

	/**
	 * Set lazily in adapter(). The base initView calls adapter() in onCreate before any list
	 * reply, so later callbacks find it non-null.
	 */
	private MyPublishQiuZhiAdapter196 mAdapter;

	@Override
	protected int tag() {
		// This value 3 is sent with collect and praise requests and put in the share link by the
		// base class.
		return 3;
	}

	@Override
	protected int layoutId() {
		return R.layout.user_qiuzhi_activity;
	}

	@Override
	protected BaseAdapter adapter() {
		// Creating the adapter only once keeps the rows, because the base calls adapter() again to
		// count them on load-more.
		if (mAdapter == null) {
			mAdapter = new MyPublishQiuZhiAdapter196(this);
			mAdapter.setListener(new AdapterCommonListener<Job196>() {
				@Override
				public void click(int opt, Job196 item) {
					// Sends each row action, with its opt code, to the base click dispatcher.
					UserQiuZhiActivity.this.click(opt, item);
				}
			});
		}
		return mAdapter;
	}

	@Override
	protected void showList(List<Job196> list, boolean add) {
		if (add) {
			mAdapter.addDataList(list);
		} else {
			mAdapter.setDataList(list);
		}
	}

	@Override
	protected void request(String uid, String openid, String tid, String deviceid, NetHelper helper) {
		// cuid, the viewed user from the "uid" extra, and the paging cursor tid fill their slots
		// in this argument order, which differs from the other kinds.
		NetInterfaceEngine.getEngine().api_190302("0", uid, cuid, "2", "0", openid, tid, "", deviceid, helper);
	}

	@Override
	protected List<Job196> parse(String result) {
		return JsonParser.parser_135(result);
	}

	@Override
	protected String tidOf(Job196 item) {
		return item.getTid();
	}

	@Override
	protected String authorOf(Job196 item) {
		// The author is read from getUid here; the base uses it for the self-praise check and to
		// open the author's page.
		return item.getUid();
	}

	@Override
	protected String collectOf(Job196 item) {
		return item.getCollect();
	}

	@Override
	protected String mypraiseOf(Job196 item) {
		return item.getMypraise();
	}

	@Override
	protected void collectChanged(Job196 item) {
		mAdapter.newChangCollect(item);
	}

	@Override
	protected void praiseChanged(Job196 item) {
		mAdapter.newChangPraise(item);
	}

	@Override
	protected Intent detail(Job196 item) {
		// The detail screen gets the item under "Job" plus tag 3 and type 2.
		return new Intent(this, QXRJobDatalitActivity196.class).putExtra("Job", item).putExtra("tag", 3)
				.putExtra("type", 2);
	}

	@Override
	protected String shareText(Job196 item) {
		// Built from nick, level and experience; the base shares only the first 70 characters.
		return "我的简历如下:\n昵称:" + item.getUsernick() + "\n职称:" + item.getLevel() + "\n工作经历:\n"
				+ item.getExperience();
	}
}
