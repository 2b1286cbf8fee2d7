/*
 * Hosts the fault-analysis and fault-code pages in a vertical pager and switches between them with
 * a radio group. The controllers' root views are added in order, so page 0 is faults and page 1 is
 * codes. Checking a button moves the pager, records the active page in mCurrentReport and asks
 * that controller to load. The delete button is routed by mCurrentReport to the matching
 * controller.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.reportnew;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.VerticalViewPager;
import com.solbeto.haohaoxiuchesf.module.base.adapter.BasePagerAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ReportActivityNew extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private FaultController mController_fault;
	private CodeController mController_code;

	private VerticalViewPager mPager;

	/**
	 * Set to 1 for the fault page and 2 for the code page, and kept in step with the checked
	 * button.
	 */
	private int mCurrentReport = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_activity_new);
		init();
	}

	private void init() {
		// 返回键
		View v_back = findViewById(R.id.report_back_new);
		// 删除
		View v_delete = findViewById(R.id.report_delete);
		// 切换组
		RadioGroup group = (RadioGroup) findViewById(R.id.report_group);
		RadioButton button_fault = (RadioButton) findViewById(R.id.report_button_fault);
		RadioButton button_code = (RadioButton) findViewById(R.id.report_button_code);
		// viewPager
		mPager = (VerticalViewPager) findViewById(R.id.report_pager);

		v_back.setOnClickListener(this);
		v_delete.setOnClickListener(this);
		// The listener is attached before the setChecked call below, so that call fires
		// onCheckedChanged and starts the first load.
		group.setOnCheckedChangeListener(this);

		// controller
		mController_fault = new FaultController(this);
		mController_code = new CodeController(this);

		// viewList
		List<View> viewList = new ArrayList<>();
		viewList.add(mController_fault.getRootView());
		viewList.add(mController_code.getRootView());
		// adapter
		BasePagerAdapter adapter = new BasePagerAdapter(viewList);
		mPager.setAdapter(adapter);

		// The "report" extra picks the starting tab and defaults to 1. Any other value than 1 or 2
		// checks no button here, so no page loads.
		int report = getIntent().getIntExtra("report", 1);
		switch (report) {
			case 1:
				button_fault.setChecked(true);
				break;
			case 2:
				button_code.setChecked(true);
				break;
		}
	}

	@Override
	public void handMsg(Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.report_back_new:
				finishActivity();
				break;
			case R.id.report_delete:
				// Each controller enters its own delete mode, so only the visible list changes.
				switch (mCurrentReport) {
					case 1:
						mController_fault.deleteReport();
						break;
					case 2:
						mController_code.deleteReport();
						break;
				}
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.report_button_fault:
				mCurrentReport = 1;
				mPager.setCurrentItem(0);
				// initData fetches only until a reply has arrived, so switching tabs back and
				// forth does not reload the list.
				mController_fault.initData();
				break;
			case R.id.report_button_code:
				mCurrentReport = 2;
				mPager.setCurrentItem(1);
				mController_code.initData();
				break;
		}
	}
}
