/*
 * Forum question list and thread view sharing one layout. ll_list holds a pull-to-refresh
 * XListView, and ll_detail holds a reply ListView whose header shows the post itself.
 * QXRAAlistEngine loads pages, the selected post and its replies, and sends replies. Its messages
 * come back through handMsg, which switches between list and detail and stops the XListView
 * spinners. The fields isshowdatail, islisttop, selectposition and repy carry UI state between
 * taps, engine replies and preClick.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.CustomEditText;
import com.solbeto.haohaoxiuchesf.common.view.XCRoundImageView;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.QXRAAlistEngine;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.QXRAskAAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 问答列表: 帖子列表(下拉刷新、上拉加载), 点开看帖子和回复, 可以回复帖子或某条回复。
 */
public class QXRAAlistFragment extends BaseFragment implements View.OnClickListener,
		XListView.IXListViewListener, QXRAskAAdapter.QXRItem {

	private QXRAAlistEngine engine = new QXRAAlistEngine();
	private LinearLayout ll_list;
	private LinearLayout ll_detail;
	private XListView lv_show;
	private ListView lv_repys;
	private CustomEditText et_repy;
	private TextView tv_title, tv_hostinfo, tv_hosttime, tv_count, tv_content;
	private XCRoundImageView iv_host;
	/**
	 * Bound to the looper of the thread that constructs the fragment; the delayed refresh and
	 * load-more requests run on it.
	 */
	private Handler mHandler = new Handler();
	/** 正显示帖子详情 */
	private boolean isshowdatail = false;
	/** 下拉刷新(true)还是加载更多(false) */
	private boolean islisttop = true;
	/**
	 * An index into the engine's list, not an XListView row: it is the tapped row minus the
	 * refresh header. preClick scrolls back to it.
	 */
	private int selectposition = 0;
	/** 回复的对象, 为 null 时回复帖子本身 */
	private Repy repy;
	private String content;

	public QXRAAlistFragment() {
		setEngine(engine);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.qxraa_list_fragment, container, false);
		ll_list = (LinearLayout) view.findViewById(R.id.ll_qxraa_list);
		ll_detail = (LinearLayout) view.findViewById(R.id.ll_qxraa_detail);
		lv_show = (XListView) view.findViewById(R.id.lv_qxraa_list);
		lv_repys = (ListView) view.findViewById(R.id.lv_qxraa_repys);
		et_repy = (CustomEditText) view.findViewById(R.id.et_qxraa_repy);
		((Button) view.findViewById(R.id.bt_qxraa_send)).setOnClickListener(this);

		// The post is added as a header of lv_repys, so it scrolls with the replies and takes row
		// 0 of that list.
		View header = View.inflate(getActivity(), R.layout.qxraa_new_detail, null);
		tv_title = (TextView) header.findViewById(R.id.aatitle);
		iv_host = (XCRoundImageView) header.findViewById(R.id.showimager);
		tv_hostinfo = (TextView) header.findViewById(R.id.hostinfo);
		tv_hosttime = (TextView) header.findViewById(R.id.hosttime);
		tv_count = (TextView) header.findViewById(R.id.count);
		tv_content = (TextView) header.findViewById(R.id.contents);
		lv_repys.addHeaderView(header);
		lv_repys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// 第 0 行是帖子本身
				if (position > 0) {
					// Row 1 is the first reply, hence position - 1; tapping row 3, for example,
					// picks reply index 2. The @nick: hint shows whom the next reply answers.
					repy = engine.getAARepy(true).get(position - 1);
					et_repy.setHint("@" + repy.getUsernick() + ":");
				} else {
					// Tapping the post header switches the reply target back to the post itself
					// and clears the hint.
					repy = null;
					et_repy.setHint("");
				}
			}
		});

		lv_show.setXListViewListener(this);
		// Enables the footer whose load-more callback is onLoadMore.
		lv_show.setPullLoadEnable(true);
		lv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// XListView 的第 0 行是下拉刷新的头
				selectposition = position - 1;
				engine.setSelect(selectposition);
				// 240 goes to the host before the detail request is made; the detail itself
				// arrives later as 241.
				fragmentHelper.sendEmpteyMsg(240);
				engine.getFaultDetail();
			}
		});
		engine.setContext(getActivity());
		// initDataTop(0) loads the first page, the same call onRefresh makes; onLoadMore passes 1
		// instead.
		engine.initDataTop(0);
		return view;
	}

	public void initData(String content) {
		this.content = content;
	}

	/**
	 * 回到列表顶部
	 */
	public void goTop(String content) {
		// Row 0 is the refresh header, so this shows the top of the list; the content argument is
		// not read.
		lv_show.setSelection(0);
	}

	@Override
	public void handMsg(Message msg) {
		if (fragmentHelper == null) {
			return;
		}
		switch (msg.what) {
		case 177:
			fragmentHelper.sendEmpteyMsg(177);
			// 177 is forwarded and both spinners are stopped, as with the other messages that end
			// a request.
			onLoad();
			break;
		case 340:// 列表
			ll_detail.setVisibility(View.INVISIBLE);
			ll_list.setVisibility(View.VISIBLE);
			isshowdatail = false;
			// After a refresh the adapter is replaced, which returns the list to the top. After
			// load-more the adapter from getAdapterchang is only notified, so the scroll position
			// is kept.
			if (islisttop) {
				lv_show.setAdapter(engine.getAdapter());
			} else {
				engine.getAdapterchang().notifyDataSetChanged();
			}
			// Passes this fragment as the QXRItem callback after every list load, so avatar taps
			// in the current adapter reach qxritem.
			engine.setListener(this);
			onLoad();
			break;
		case 241:// 帖子详情和回复
			showDetail();
			fragmentHelper.sendEmpteyMsg(241);
			break;
		case 242:// 回复成功
			// After a successful reply the target goes back to the post itself and the input and
			// hint are emptied before the thread is redrawn.
			repy = null;
			et_repy.setText("");
			et_repy.setHint("");
			showDetail();
			break;
		case 244:
			toast("已经没有更多的数据了。");
			onLoad();
			break;
		case 2000:
			toast("网络异常，请您检查您的网络是否通畅！");
			onLoad();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the engine's current post and sets a new reply adapter each time, so a redraw after a
	 * reply shows the updated replies. A null or empty nickname shows 汽修人, and a null or empty
	 * picture shows the default head image. Otherwise the picture path is appended to
	 * SERVER_IMG_PRE and loaded.
	 */
	private void showDetail() {
		QXRAskA190102 info = engine.getQXRAskA();
		ll_list.setVisibility(View.INVISIBLE);
		ll_detail.setVisibility(View.VISIBLE);
		isshowdatail = true;
		tv_title.setText(info.getTitle());
		String nick = info.getUsernick();
		tv_hostinfo.setText(nick == null || nick.equals("") ? "汽修人" : nick);
		tv_hosttime.setText(info.getPosttime());
		tv_count.setText(info.getMessages());
		tv_content.setText(info.getContext());
		String userpic = info.getUserpic();
		if (userpic == null || userpic.equals("")) {
			iv_host.setImageResource(R.drawable.imagehead);
		} else {
			AppUtil.getImageViewLoa(iv_host, NetInterface.SERVER_IMG_PRE + userpic);
		}
		lv_repys.setAdapter(engine.getRepyAdapter(true));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.bt_qxraa_send) {
			return;
		}
		// Login is checked before the text, so a logged-out user is asked to log in even when the
		// input is empty.
		if (EngineUtil.getLoginUser(getActivity()) == null) {
			EngineUtil.ShowLoginDialog(getActivity());
			return;
		}
		String text = et_repy.getText().toString().trim();
		if (text.equals("")) {
			toast("回复内容不能为空！");
		} else if (repy != null) {
			// A reply to a reply is prefixed with @nick: and carries that reply's user id and list
			// id; a reply to the post itself sends "0" for both.
			engine.postQXRAARepy("@" + repy.getUsernick() + ":" + text, repy.getUserid(),
					repy.getListid());
		} else {
			engine.postQXRAARepy(text, "0", "0");
		}
	}

	/**
	 * 返回: 详情回到列表, 列表交给宿主(404)
	 */
	public void preClick() {
		// Back from the thread returns to the list and scrolls to selectposition; back from the
		// list is forwarded to the host as 404.
		if (isshowdatail) {
			ll_detail.setVisibility(View.INVISIBLE);
			ll_list.setVisibility(View.VISIBLE);
			isshowdatail = false;
			lv_show.setSelection(selectposition);
		} else {
			fragmentHelper.sendEmpteyMsg(404);
		}
	}

	@Override
	public void onRefresh() {
		// islisttop is set before the delayed request, so the later 340 message knows whether to
		// replace the adapter or only notify it.
		islisttop = true;
		// The reload starts 2000 ms after the pull; onLoadMore waits the same time.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				engine.initDataTop(0);
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		islisttop = false;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				engine.initDataTop(1);
			}
		}, 2000);
	}

	/**
	 * Called after every message that ends a request, so no spinner stays visible. The time label
	 * is set to 刚刚 whichever of the two actions ran.
	 */
	private void onLoad() {
		lv_show.stopRefresh();
		lv_show.stopLoadMore();
		lv_show.setRefreshTime("刚刚");
	}

	/**
	 * 列表项里点头像(4)看发帖人
	 */
	@Override
	public void qxritem(int type, QXRAskA190102 qxrAskA) {
		// Other type values are ignored; type 4 opens UserMsgActivity with the poster's user id as
		// cuid.
		if (type == 4) {
			Intent intent = new Intent(getActivity(), UserMsgActivity.class);
			intent.putExtra("cuid", qxrAskA.getUserid());
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("QXRAAlistFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("QXRAAlistFragment");
	}
}
