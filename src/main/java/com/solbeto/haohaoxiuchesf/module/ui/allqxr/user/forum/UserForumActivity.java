/*
 * Lists one user's posts of a single kind in a pull-to-refresh, pull-to-load list, and lets the
 * viewer open, collect, share and praise them. onCreate stores the viewed uid in cuid, attaches
 * the subclass adapter and calls load(). load() passes the cursor tid to the subclass request. Its
 * NetHelper parses the reply, replaces or appends rows, then moves tid to the last row's tid.
 * Adapter buttons come back through click(opt, item). For collect and praise it sends an engine
 * request and, on ret code 101, lets the subclass flip that row.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.NetUtil;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

/**
 * 汽修人主页 - 他的帖子: 一个用户发的一种帖子 (extra "uid" = 该用户的 uid), 分页加载, 打开详情, 收藏、分享、点赞。
 * 子类给出帖子种类、布局、适配器、列表请求与解析、详情页和分享文字。
 */
public abstract class UserForumActivity<T> extends BaseActivity implements View.OnClickListener {

	private XListView mListView;
	/** 被查看用户的 uid */
	protected String cuid;
	/**
	 * Paging cursor. At 0, the next load fetches the first page and replaces the rows; otherwise
	 * it holds the tid of the last shown row and the load appends. Pull-to-refresh resets it to 0.
	 */
	private int tid = 0;

	/** 帖子种类 (tag): 1 问答, 2 生活, 3 求职, 4 招聘 */
	protected abstract int tag();

	protected abstract int layoutId();

	/** 列表适配器; 它的点击 (opt) 交给 click */
	protected abstract BaseAdapter adapter();

	/** 换掉 (add false) 或追加 (add true) 列表 */
	protected abstract void showList(List<T> list, boolean add);

	/** 该用户这一种帖子的列表: type "2" = cuid 发的帖, tid 为分页游标 */
	protected abstract void request(String uid, String openid, String tid, String deviceid, NetHelper helper);

	protected abstract List<T> parse(String result);

	protected abstract String tidOf(T item);

	/** 发帖人的 uid */
	protected abstract String authorOf(T item);

	protected abstract String collectOf(T item);

	protected abstract String mypraiseOf(T item);

	/** 收藏或点赞成功后, 适配器翻转该行的状态 */
	protected abstract void collectChanged(T item);

	protected abstract void praiseChanged(T item);

	/** 打开详情页的 Intent */
	protected abstract Intent detail(T item);

	protected abstract String shareText(T item);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId());
		cuid = getIntent().getStringExtra("uid");
		// With no "uid" extra, cuid becomes "0" so the subclass requests still carry a value.
		if (cuid == null) {
			cuid = "0";
		}
		initView();
		// Without a network no request is made; the list stays empty and only a toast is shown.
		if (NetUtil.checkNet(this)) {
			showProgressDialog("正在加载", true);
			load();
		} else {
			toast("未检测到网络");
		}
	}

	private void initView() {
		AppUtil.findViewById(this, R.id.btn_action_left).setOnClickListener(this);
		mListView = (XListView) AppUtil.findViewById(this, R.id.user_forum_listview);
		mListView.setAdapter(adapter());
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				tid = 0;
				load();
			}

			@Override
			public void onLoadMore() {
				// Fewer than 5 rows is taken to mean there are no more pages. For example, after a
				// first page of 3 rows, pulling up just closes the footer without a request.
				if (adapter().getCount() < 5) {
					mListView.stopLoadMore();
				} else {
					load();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				getDetail((T) parent.getItemAtPosition(position));
			}
		});
	}

	private void load() {
		User user = BaseApplication.getUser_2();
		// With no user signed in, the list is requested with uid 0 and openid "0", so it can be
		// browsed without login.
		int uid = user == null ? 0 : user.getUid();
		String openid = user == null ? "0" : user.getOpenid();
		String deviceid = AppUtil.getdeviceid(this) + "";
		request(uid + "", openid, tid + "", deviceid, new NetHelper() {
			@Override
			public void onSuccess(String result) {
				closeProgressDialog();
				// stopLoadData runs before tid is moved, so tid still tells whether this reply
				// ends a refresh (tid 0) or a load-more.
				stopLoadData();
				List<T> list = null;
				// Only ret code 101 is parsed. Any other code, or an empty list, ends the load
				// with no change to the rows. "暂无信息" appears only on the first page, so running
				// out of pages while loading more is silent.
				if (JsonParser.getRetCode(result) == 101) {
					list = parse(result);
				}
				if (list == null || list.isEmpty()) {
					if (tid == 0) {
						toast("暂无信息");
					}
					return;
				}
				// A refresh with tid 0 replaces the rows; a later call with tid 845 appends to
				// them.
				showList(list, tid != 0);
				// For a page whose rows have tids 900, 870 and 845, the next request sends "845".
				tid = Integer.parseInt(tidOf(list.get(list.size() - 1)));
			}

			private void stopLoadData() {
				if (tid == 0) {
					mListView.stopRefresh();
				} else {
					mListView.stopLoadMore();
				}
			}

			@Override
			public void onFail(HttpException e, String err) {
				closeProgressDialog();
				stopLoadData();
				toast("网络异常");
			}
		});
	}

	public void getDetail(T item) {
		if (item != null) {
			startActivity(detail(item));
		}
	}

	/**
	 * 收藏 / 取消收藏
	 */
	private void changCollect(final T item) {
		User user = BaseApplication.getUser_2();
		// Toggles the state: "0" becomes "1", and any other value becomes "0".
		String collect = "0".equals(collectOf(item)) ? "1" : "0";
		// The user is read with no null check; this is only reached from click case 10 after the
		// login check passes.
		NetInterfaceEngine.getEngine().api_190004(user.getUid() + "", user.getOpenid(), tag() + "",
				collect, tidOf(item), AppUtil.getdeviceid(this) + "", new NetHelper() {
					@Override
					public void onSuccess(String result) {
						// The server message is shown for every reply, but the row is flipped only
						// on 101.
						toast(JsonParser.getRetMsg(result));
						if (JsonParser.getRetCode(result) == 101) {
							collectChanged(item);
						}
					}

					@Override
					public void onFail(HttpException e, String err) {
						toast("网络异常");
					}
				});
	}

	/**
	 * 点赞 (不能取消, 不能给自己点赞)
	 */
	private void changPraise(final T item) {
		if ("1".equals(mypraiseOf(item))) {
			toast("亲，您的赞已经传递给对方，不能取消哦~");
			return;
		}
		int uid = BaseApplication.getUid();
		// Compares strings: for own uid 57 and author "57", the praise is refused before any
		// request is sent.
		if (authorOf(item).equals(uid + "")) {
			toast(getString(R.string.priaise_cannt_self));
			return;
		}
		// Always sends "1", because a praise cannot be taken back.
		NetInterfaceEngine.getEngine().api_190005(authorOf(item), uid + "",
				BaseApplication.getOpenId(), tag() + "", "1", tidOf(item),
				AppUtil.getdeviceid(this) + "", new NetHelper() {
					@Override
					public void onSuccess(String result) {
						toast(JsonParser.getRetMsg(result));
						if (JsonParser.getRetCode(result) == 101) {
							praiseChanged(item);
						}
					}

					@Override
					public void onFail(HttpException e, String err) {
						toast("网络异常");
					}
				});
	}

	/**
	 * 列表行的操作: 4 头像, 10 收藏, 11 分享, 12 点赞, 88 详情
	 */
	public void click(int opt, T item) {
		if (item == null) {
			return;
		}
		switch (opt) {
		case 4:
			Intent intent = new Intent(this, UserMsgActivityNew.class);
			intent.putExtra("cuid", authorOf(item));
			startActivity(intent);
			break;
		case 10:
			if (EngineUtil.getLoginUser(this) == null) {
				EngineUtil.ShowLoginDialog(this);
			} else {
				changCollect(item);
			}
			break;
		case 11:
			String wenan = shareText(item);
			// A 100-character text is cut to its first 70 characters; shorter text is left
			// unchanged.
			if (wenan.length() > 70) {
				wenan = wenan.substring(0, 70);
			}
			// The link carries both tid and tag, so the same tid number points to a different post
			// kind per subclass.
			UmengShareUtil.getInstance().openShare(this, wenan,
					NetInterface.QXR_SHARE + "tid=" + tidOf(item) + "&tag=" + tag());
			break;
		case 12:
			if (EngineUtil.getLoginUser(this) == null) {
				EngineUtil.ShowLoginDialog(this);
			} else {
				changPraise(item);
			}
			break;
		case 88:
			getDetail(item);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_action_left) {
			finishActivity();
		}
	}

	@Override
	public void handMsg(Message msg) {
	}
}
