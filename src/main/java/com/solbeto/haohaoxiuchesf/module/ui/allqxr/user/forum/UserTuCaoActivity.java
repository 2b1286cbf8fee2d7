/*
 * Shows the life posts of one user as the life kind of the shared paged list in UserForumActivity.
 * It supplies that base class with its adapter, request, parser, item fields, detail screen and
 * share text.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.forum;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.MyPublishTuTsauAdapter196;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRTTDatalitActivity196;

import java.util.List;

/**
 * 汽修人主页 - 他的生活: 一个用户发的生活帖 (extra "uid" = 该用户的 uid)
 */
public class UserTuCaoActivity extends UserForumActivity<TuTsau> {

	/**
	 * Assigned lazily in adapter(). onCreate reaches adapter() through initView before any load
	 * completes, so the callbacks that use it never see null.
	 */
	private MyPublishTuTsauAdapter196 mAdapter;

	@Override
	protected int tag() {
		// This value 2 identifies life posts in the base class's collect, praise and share calls.
		return 2;
	}

	@Override
	protected int layoutId() {
		return R.layout.user_tucao_activity;
	}

	@Override
	protected BaseAdapter adapter() {
		// One adapter for the whole screen; the base reads its row count through adapter() on
		// every load-more.
		if (mAdapter == null) {
			mAdapter = new MyPublishTuTsauAdapter196(this);
			// This adapter takes its listener through setTutsauitem and its own nested listener
			// type, but the routing is the same: every action goes to the base click.
			mAdapter.setTutsauitem(new MyPublishTuTsauAdapter196.AdapterCommonListener<TuTsau>() {
				@Override
				public void click(int opt, TuTsau item) {
					UserTuCaoActivity.this.click(opt, item);
				}
			});
		}
		return mAdapter;
	}

	@Override
	protected void showList(List<TuTsau> list, boolean add) {
		if (add) {
			mAdapter.addDataList(list);
		} else {
			mAdapter.setDataList(list);
		}
	}

	@Override
	protected void request(String uid, String openid, String tid, String deviceid, NetHelper helper) {
		// Passes cuid, the viewed user, and the paging cursor tid given by load().
		NetInterfaceEngine.getEngine().api_190202("0", "2", uid, cuid, "1", openid, tid, "", deviceid, helper);
	}

	@Override
	protected List<TuTsau> parse(String result) {
		return JsonParser.parser_133(result);
	}

	@Override
	protected String tidOf(TuTsau item) {
		return item.getTid();
	}

	@Override
	protected String authorOf(TuTsau item) {
		return item.getUserid();
	}

	@Override
	protected String collectOf(TuTsau item) {
		return item.getCollect();
	}

	@Override
	protected String mypraiseOf(TuTsau item) {
		return item.getMypraise();
	}

	@Override
	protected void collectChanged(TuTsau item) {
		mAdapter.newChangCollect(item);
	}

	@Override
	protected void praiseChanged(TuTsau item) {
		mAdapter.newChangPraise(item);
	}

	@Override
	protected Intent detail(TuTsau item) {
		// The detail screen receives the item under "TuTsau", with tag 2 and type 2.
		return new Intent(this, QXRTTDatalitActivity196.class).putExtra("TuTsau", item).putExtra("tag", 2)
				.putExtra("type", 2);
	}

	@Override
	protected String shareText(TuTsau item) {
		// Title and body are joined by a newline before the base cuts the text to 70 characters.
		return item.getTitle() + "\n" + item.getContext();
	}
}
