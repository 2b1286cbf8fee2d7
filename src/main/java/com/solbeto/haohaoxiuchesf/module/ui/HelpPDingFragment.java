/*
 * Shows the question the user is currently answering, with its reply thread, and lets them reply
 * or give up. When the view is built, the engine is tied to the activity and loads by device id.
 * Results come back as message codes to handMsg, which switches between the no-data text and the
 * detail panel. Both buttons need a logged-in user, and back or finished questions are passed to
 * the host through fragmentHelper.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.CustomEditText;
import com.solbeto.haohaoxiuchesf.module.engine.HelpPDoingEngine;
import com.solbeto.haohaoxiuchesf.module.entry.HelpPDoing;
import com.solbeto.haohaoxiuchesf.module.entry.HelpPl;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 正在求助: 我正在解答的问题和对话, 可以回复或放弃。
 */
public class HelpPDingFragment extends BaseFragment implements View.OnClickListener {

	private HelpPDoingEngine engine = new HelpPDoingEngine();
	private TextView tv_nodata;
	private LinearLayout ll_detail;
	private TextView tv_question, tv_hostinfo, tv_hosttime;
	private ListView lv_answers;
	private CustomEditText et_repy;
	private String content;

	public HelpPDingFragment() {
		// The engine is registered in the constructor, before any view exists, so the base
		// fragment knows it from the start.
		setEngine(engine);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.helpp_ding_fragment, container, false);
		tv_nodata = (TextView) view.findViewById(R.id.tv_helpding_nodata);
		ll_detail = (LinearLayout) view.findViewById(R.id.ll_helpding_detail);
		tv_question = (TextView) view.findViewById(R.id.tv_helpding_question);
		tv_hostinfo = (TextView) view.findViewById(R.id.tv_helpding_hostinfo);
		tv_hosttime = (TextView) view.findViewById(R.id.tv_helpding_hosttime);
		lv_answers = (ListView) view.findViewById(R.id.lv_helpding_answers);
		et_repy = (CustomEditText) view.findViewById(R.id.et_helpding_repy);
		((Button) view.findViewById(R.id.bt_helpding_send)).setOnClickListener(this);
		((Button) view.findViewById(R.id.bt_helpding_giveup)).setOnClickListener(this);
		engine.setContext(getActivity());
		// The current question is requested with the device id.
		engine.initData(AppUtil.getdeviceid(getActivity()));
		return view;
	}

	public void initData(String content) {
		this.content = content;
	}

	@Override
	public void handMsg(Message msg) {
		// Messages that arrive while no helper is attached are dropped, which also keeps the views
		// below from being touched.
		if (fragmentHelper == null) {
			return;
		}
		switch (msg.what) {
		case 176:// 没有正在求助的问题
			ll_detail.setVisibility(View.INVISIBLE);
			tv_nodata.setVisibility(View.VISIBLE);
			// Passes 176 on so the host also knows that no question is open.
			fragmentHelper.sendEmpteyMsg(176);
			break;
		case 177:// 问题已放弃或已结束: 回到自由求助列表
			// Asks the host with 101 to go back to the free-help list.
			fragmentHelper.sendEmpteyMsg(101);
			break;
		case 241:// 问题和对话
			HelpPDoing doing = engine.getHelpPDoing();
			HelpPl question = doing.getHelppl();
			tv_nodata.setVisibility(View.GONE);
			ll_detail.setVisibility(View.VISIBLE);
			tv_question.setText(question.getQuestion());
			String nick = question.getUsernick();
			// A null or empty nickname falls back to a generic label.
			tv_hostinfo.setText(nick == null || nick.equals("") ? "汽修人" : nick);
			tv_hosttime.setText(question.getPosttime());
			// The reply list is set only when the thread has replies; otherwise it keeps whatever
			// adapter it had.
			if (doing.getRepy() != null) {
				lv_answers.setAdapter(engine.getHelpRepyAdapter());
			}
			break;
		case 242:// 回复成功
			et_repy.setText("");
			// After a reply the adapter is set again and the list jumps to row count minus one,
			// e.g. 5 replies select row 4, so the new reply is in view.
			lv_answers.setAdapter(engine.getHelpRepyAdapter());
			lv_answers.setSelection(engine.getCount() - 1);
			break;
		case 244:
			toast("提交失败");
			break;
		case 2000:
			toast("网络异常，请您检查您的网络是否通畅！");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons need a login; without a user the login dialog opens and nothing is sent.
		if (EngineUtil.getLoginUser(getActivity()) == null) {
			EngineUtil.ShowLoginDialog(getActivity());
			return;
		}
		switch (v.getId()) {
		case R.id.bt_helpding_send:
			String text = et_repy.getText().toString().trim();
			// The text is trimmed first, so a reply of only spaces counts as empty.
			if (text.equals("")) {
				toast("回复内容不能为空！");
			} else {
				engine.postHelpDoingRepy(text);
			}
			break;
		case R.id.bt_helpding_giveup:
			engine.GiveUp();
			break;
		default:
			break;
		}
	}

	/**
	 * 返回交给宿主(404)
	 */
	public void preClick() {
		// This page has no inner step, so back always goes straight to the host.
		fragmentHelper.sendEmpteyMsg(404);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Start and end are paired in onResume and onPause so analytics times the visible page.
		MobclickAgent.onPageStart("HelpPDingFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HelpPDingFragment");
	}
}
