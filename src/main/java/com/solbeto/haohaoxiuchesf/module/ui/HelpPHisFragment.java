/*
 * Lists the questions the user has answered before and opens one to show its reply thread inside
 * the same fragment. The engine loads the list with content; message 340 hands over its adapter
 * and 241 switches to the detail panel. isshowdatail records which panel is showing, so back first
 * returns to the list and only then goes to the host. Pull-to-refresh reloads, and load-more is
 * turned off.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.engine.HelpPHisEngine;
import com.solbeto.haohaoxiuchesf.module.entry.HelpPHis;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.HelpPHisAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 求助历史: 我解答过的问题列表, 点开看当时的对话。
 */
public class HelpPHisFragment extends BaseFragment implements XListView.IXListViewListener,
		HelpPHisAdapter.HelpHisItem {

	/** 引擎是单例, 上下文在界面建立时设置 */
	private HelpPHisEngine engine = HelpPHisEngine.getInstance(getActivity());
	private TextView tv_nodata;
	private LinearLayout ll_list, ll_detail;
	private XListView lv_show;
	private ListView lv_repys;
	private TextView tv_question, tv_hosttime;
	private HelpPHisAdapter adapter;
	/**
	 * True while the detail panel covers the list; preClick reads it to decide where back goes.
	 */
	private boolean isshowdatail = false;
	private String content;

	public HelpPHisFragment() {
		setEngine(engine);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.helpp_his_fragment, container, false);
		tv_nodata = (TextView) view.findViewById(R.id.tv_helphis_nodata);
		ll_list = (LinearLayout) view.findViewById(R.id.ll_helphis_list);
		ll_detail = (LinearLayout) view.findViewById(R.id.ll_helphis_detail);
		lv_show = (XListView) view.findViewById(R.id.lv_helphis_list);
		lv_repys = (ListView) view.findViewById(R.id.lv_helphis_repys);
		tv_question = (TextView) view.findViewById(R.id.tv_helphis_question);
		tv_hosttime = (TextView) view.findViewById(R.id.tv_helphis_hosttime);
		lv_show.setXListViewListener(this);
		// Only pull-down refresh is used; the load-more footer is turned off.
		lv_show.setPullLoadEnable(false);
		lv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// XListView 的第 0 行是下拉刷新的头
				if (position > 0) {
					// Subtracting one turns the list row into the adapter index, e.g. tapping row
					// 3 opens item 2.
					showDetail(position - 1);
				}
			}
		});
		engine.setContext(getActivity());
		// content must be set through initData before the view is created; otherwise null is
		// passed here.
		engine.initData(content);
		return view;
	}

	public void initData(String content) {
		this.content = content;
	}

	private void showDetail(int position) {
		// The selection is stored before the detail request so the engine knows which row the
		// request is for.
		engine.setSelect(position);
		engine.getFaultDetail(engine.getHelpPHis().getQid() + "");
	}

	@Override
	public void handMsg(Message msg) {
		if (fragmentHelper == null) {
			return;
		}
		switch (msg.what) {
		case 340:// 历史列表
			tv_nodata.setVisibility(View.GONE);
			adapter = engine.getAdapter();
			lv_show.setAdapter(adapter);
			// The listener is attached after each list load, so the taps handled in helphisitem
			// come back to this fragment.
			engine.setListener(this);
			// Every outcome calls onLoad, so the refresh header always stops.
			onLoad();
			break;
		case 176:
		case 243:// 没有历史
			// Both 176 and 243 show the no-data text, and the list keeps its old adapter.
			tv_nodata.setVisibility(View.VISIBLE);
			onLoad();
			break;
		case 177:
			fragmentHelper.sendEmpteyMsg(177);
			break;
		case 241:// 对话
			HelpPHis info = engine.getHelpPHis();
			ll_list.setVisibility(View.INVISIBLE);
			ll_detail.setVisibility(View.VISIBLE);
			isshowdatail = true;
			tv_question.setText(info.getQuestion());
			tv_hosttime.setText(info.getPosttime());
			if (engine.getHelpRepy() != null) {
				lv_repys.setAdapter(engine.getRepyAdapter());
			}
			// Tells the host that a thread is now open.
			fragmentHelper.sendEmpteyMsg(241);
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
	 * 列表项里点问题内容(1)看对话
	 */
	@Override
	public void helphisitem(int type, HelpPHis b) {
		// Only type 1 opens a thread. The index is found by identity, so b must be the same object
		// the adapter holds; if no match is found, nothing happens.
		if (type == 1 && adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i) == b) {
					showDetail(i);
					break;
				}
			}
		}
	}

	/**
	 * 返回: 对话回到列表, 列表交给宿主(404)
	 */
	public void preClick() {
		// When the detail panel is open, back only swaps panels; when the list is showing, 404
		// asks the host to leave.
		if (isshowdatail) {
			ll_detail.setVisibility(View.INVISIBLE);
			ll_list.setVisibility(View.VISIBLE);
			isshowdatail = false;
		} else {
			fragmentHelper.sendEmpteyMsg(404);
		}
	}

	@Override
	public void onRefresh() {
		engine.initData(content);
	}

	@Override
	public void onLoadMore() {
		// Load-more is off, so this only resets the header and footer.
		onLoad();
	}

	private void onLoad() {
		lv_show.stopRefresh();
		lv_show.stopLoadMore();
		// Shows "just now" as the last refresh time.
		lv_show.setRefreshTime("刚刚");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HelpPHisFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HelpPHisFragment");
	}
}
