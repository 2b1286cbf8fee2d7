/*
 * Shows the question-and-answer posts of one user as the question kind of the shared paged list in
 * UserForumActivity. It fills in the pieces that base class leaves open: the adapter, the request
 * and parser, the fields read from each item, the detail screen and the share text. Row button
 * presses from the adapter are passed back into the base click dispatcher.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.forum;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.MyPublishAskAdapter196;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRAADatalitActivity196;

import java.util.List;

/**
 * 汽修人主页 - 他的问答: 一个用户发的问答帖 (extra "uid" = 该用户的 uid)
 */
public class UserAskActivity extends UserForumActivity<QXRAskA190102> {

	/**
	 * Created lazily in adapter(). The base initView calls adapter() in onCreate before any load
	 * can finish, so showList, collectChanged and praiseChanged always find it set.
	 */
	private MyPublishAskAdapter196 mAdapter;

	@Override
	protected int tag() {
		// This value 1 goes into the base class's collect and praise requests and into the share
		// link.
		return 1;
	}

	@Override
	protected int layoutId() {
		return R.layout.user_ask_activity;
	}

	@Override
	protected BaseAdapter adapter() {
		// The null check makes every call return the same adapter. The base class calls adapter()
		// again in onLoadMore to count rows, so building a new one there would report an empty
		// list.
		if (mAdapter == null) {
			mAdapter = new MyPublishAskAdapter196(this);
			mAdapter.setListener(new AdapterCommonListener<QXRAskA190102>() {
				@Override
				public void click(int opt, QXRAskA190102 item) {
					// Hands the row's opt code and item to the base click, which decides what to
					// do.
					UserAskActivity.this.click(opt, item);
				}
			});
		}
		return mAdapter;
	}

	@Override
	protected void showList(List<QXRAskA190102> list, boolean add) {
		if (add) {
			mAdapter.addDataList(list);
		} else {
			mAdapter.setDataList(list);
		}
	}

	@Override
	protected void request(String uid, String openid, String tid, String deviceid, NetHelper helper) {
		// cuid is the base field filled from the "uid" extra in onCreate. tid is the base paging
		// cursor, "0" for the first page.
		NetInterfaceEngine.getEngine().api_190102("0", "2", uid, "1", openid, cuid, tid, "", deviceid, helper);
	}

	@Override
	protected List<QXRAskA190102> parse(String result) {
		return JsonParser.parser_131(result);
	}

	@Override
	protected String tidOf(QXRAskA190102 item) {
		return item.getTid();
	}

	@Override
	protected String authorOf(QXRAskA190102 item) {
		return item.getUserid();
	}

	@Override
	protected String collectOf(QXRAskA190102 item) {
		return item.getCollect();
	}

	@Override
	protected String mypraiseOf(QXRAskA190102 item) {
		return item.getMypraise();
	}

	@Override
	protected void collectChanged(QXRAskA190102 item) {
		mAdapter.newChangCollect(item);
	}

	@Override
	protected void praiseChanged(QXRAskA190102 item) {
		mAdapter.newChangPraise(item);
	}

	@Override
	protected Intent detail(QXRAskA190102 item) {
		// The detail screen gets the whole item under "QXRAskA". Unlike the other three post
		// kinds, no "tag" or "type" extras are added.
		return new Intent(this, QXRAADatalitActivity196.class).putExtra("QXRAskA", item);
	}

	@Override
	protected String shareText(QXRAskA190102 item) {
		// The base click cuts this text to its first 70 characters before sharing.
		return item.getTitle() + "\n" + item.getContext();
	}
}
