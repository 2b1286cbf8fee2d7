/*
 * Shows saved items in one list whose adapter is swapped among the case, diagnose and fault
 * adapters of CollteEngine as the radio selection changes. The engine is registered in the
 * constructor. In init the listener is attached and the context set before rb_gz is checked, so
 * that check fires the listener and loads the diagnose adapter on first show. handMsg does nothing
 * with any message.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.CollteEngine;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class CollteFragment extends BaseFragment {

	private ListView lv_show;
	private RadioGroup rg;
	private RadioButton rb_al, rb_gz, rb_fault;
	private CollteEngine engine = new CollteEngine();

	public CollteFragment() {
		super();
		setEngine(engine);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.collte_fragment, container, false);
		init(view);
		return view;
	}

	private void init(View view) {
		rg = (RadioGroup) view.findViewById(R.id.rg_collte_checks);
		rb_al = (RadioButton) view.findViewById(R.id.rb_collte_al);
		rb_gz = (RadioButton) view.findViewById(R.id.rb_collte_zd);
		rb_fault = (RadioButton) view.findViewById(R.id.rb_collte_fault);
		lv_show = (ListView) view.findViewById(R.id.lv_collte_show);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id not listed here leaves the current adapter in place.
				switch (checkedId) {
				case R.id.rb_collte_al:
					lv_show.setAdapter(engine.getCaseAdapter());
					break;
				case R.id.rb_collte_zd:
					lv_show.setAdapter(engine.getDiagnoseAdapter());
					break;
				case R.id.rb_collte_fault:
					lv_show.setAdapter(engine.getFaultAdapter());
					break;
				}
			}
		});
		engine.setContext(getActivity());
		// This must come after the listener is attached: it fires onCheckedChanged with
		// rb_collte_zd, and nothing else in this class sets the first adapter.
		rb_gz.setChecked(true);
	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CollteFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CollteFragment");

	}
}
