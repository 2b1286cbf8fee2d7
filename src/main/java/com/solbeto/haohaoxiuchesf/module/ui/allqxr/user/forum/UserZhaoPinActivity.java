/*
 * Shows the recruitment posts of one user as the recruitment kind of the shared paged list in
 * UserForumActivity. It supplies that base class with its adapter, request, parser, item fields,
 * detail screen and a job-advert share text.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.forum;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.MyPublishZhaoPinAdapter196;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRRecruitmentDatalitActivity196;

import java.util.List;

/**
 * 汽修人主页 - 他的招聘: 一个用户发的招聘帖 (extra "uid" = 该用户的 uid)
 */
public class UserZhaoPinActivity extends UserForumActivity<Recruitment190402> {

	/**
	 * Built lazily in adapter(). The base class calls adapter() from initView during onCreate,
	 * before any list or collect reply, so it is always present when used.
	 */
	private MyPublishZhaoPinAdapter196 mAdapter;

	@Override
	protected int tag() {
		// This value 4 marks recruitment posts in collect, praise and the share link.
		return 4;
	}

	@Override
	protected int layoutId() {
		return R.layout.user_zhaopin_activity;
	}

	@Override
	protected BaseAdapter adapter() {
		// Guarded so repeated adapter() calls from the base, such as the row count on load-more,
		// reuse the same instance and its rows.
		if (mAdapter == null) {
			mAdapter = new MyPublishZhaoPinAdapter196(this);
			mAdapter.setListener(new AdapterCommonListener<Recruitment190402>() {
				@Override
				public void click(int opt, Recruitment190402 item) {
					UserZhaoPinActivity.this.click(opt, item);
				}
			});
		}
		return mAdapter;
	}

	@Override
	protected void showList(List<Recruitment190402> list, boolean add) {
		if (add) {
			mAdapter.addDataList(list);
		} else {
			mAdapter.setDataList(list);
		}
	}

	@Override
	protected void request(String uid, String openid, String tid, String deviceid, NetHelper helper) {
		// cuid and the paging cursor tid sit in the same slots as in the job-seeking request, with
		// an empty string where that one sends "0".
		NetInterfaceEngine.getEngine().api_190402("0", uid, cuid, "2", "", openid, tid, "", deviceid, helper);
	}

	@Override
	protected List<Recruitment190402> parse(String result) {
		return JsonParser.parser_190402(result);
	}

	@Override
	protected String tidOf(Recruitment190402 item) {
		return item.getTid();
	}

	@Override
	protected String authorOf(Recruitment190402 item) {
		// The author uid feeds the base self-praise check and the avatar action that opens the
		// author's page.
		return item.getUid();
	}

	@Override
	protected String collectOf(Recruitment190402 item) {
		return item.getCollect();
	}

	@Override
	protected String mypraiseOf(Recruitment190402 item) {
		return item.getMypraise();
	}

	@Override
	protected void collectChanged(Recruitment190402 item) {
		mAdapter.newChangCollect(item);
	}

	@Override
	protected void praiseChanged(Recruitment190402 item) {
		mAdapter.newChangPraise(item);
	}

	@Override
	protected Intent detail(Recruitment190402 item) {
		// The detail screen gets the item under "Recruitment", with tag 4 and type 2.
		return new Intent(this, QXRRecruitmentDatalitActivity196.class).putExtra("Recruitment", item)
				.putExtra("tag", 4).putExtra("type", 2);
	}

	@Override
	protected String shareText(Recruitment190402 item) {
		// Job, salary and city on separate lines; the base shares at most the first 70 characters.
		return "招聘信息如下:" + "\n职位:" + item.getJob() + "\n待遇:" + item.getSalary() + "\n地址:" + item.getCity();
	}
}
