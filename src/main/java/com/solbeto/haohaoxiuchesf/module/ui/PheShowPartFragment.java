/*
 * Fragment that shows a part's name and its wiki text in two TextViews, with Umeng page tracking
 * on resume and pause. initData only stores the strings, and init copies them into the views when
 * onCreateView runs, so initData must be called before the view is created.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class PheShowPartFragment extends BaseFragment {
	private TextView tv_name, tv_wiki;
	private String partNm;
	private String partWiki;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.phe_show_part_fragment,
				container, false);
		init(view);
		return view;
	}

	/**
	 * 初始化数据 <br>
	 */
	public void initData(String name, String wiki) {
		// Only the fields are updated here; text already shown stays as it is until the view is
		// created again.
		this.partNm = name;
		this.partWiki = wiki;
	}

	/**
	 * 初始化控件 <br>
	 */
	private void init(View view) {
		tv_name = (TextView) view.findViewById(R.id.tv_show_part_name);
		tv_wiki = (TextView) view.findViewById(R.id.tv_show_part_wiki);
		tv_name.setText(partNm);
		tv_wiki.setText(partWiki);
	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShowPartFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowPartFragment");
	}

}
