/*
 * Diagnosis report view. initData stores a Report, and showReport copies its symptom, base symptom
 * and fault into six text views. initData may run before or after onCreateView, so both call
 * showReport, and a non-null tv_phe marks the view as built.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.Fault;
import com.solbeto.haohaoxiuchesf.module.entry.Report;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 诊断报告: 现象、选中的故障点和解决方案; 下一步保存报告由 ModuleMainEngine 完成。
 */
public class ReportFragment extends BaseFragment {

	private TextView tv_phe, tv_bsphe, tv_fault, tv_part, tv_partwiki, tv_solution;
	private Report report;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.report_fragment, container, false);
		tv_phe = (TextView) view.findViewById(R.id.tv_report_phe);
		tv_bsphe = (TextView) view.findViewById(R.id.tv_report_bsphe);
		tv_fault = (TextView) view.findViewById(R.id.tv_report_fault);
		tv_part = (TextView) view.findViewById(R.id.tv_report_part);
		tv_partwiki = (TextView) view.findViewById(R.id.tv_report_partwiki);
		tv_solution = (TextView) view.findViewById(R.id.tv_report_solution);
		showReport();
		return view;
	}

	/**
	 * 设置报告; 界面已建好时立即显示
	 */
	public void initData(Report report) {
		this.report = report;
		// tv_phe is set in onCreateView, so while it is null the view is not built yet and
		// onCreateView will show the report instead.
		if (tv_phe != null) {
			showReport();
		}
	}

	private void showReport() {
		// Until a report arrives, the views keep their inflated content.
		if (report == null) {
			return;
		}
		// A null symptom leaves tv_phe as it was, while a null base symptom clears tv_bsphe to an
		// empty string.
		if (report.getPhe() != null) {
			tv_phe.setText(report.getPhe().getTilte());
		}
		tv_bsphe.setText(report.getBsphe() == null ? "" : report.getBsphe().getTilte());
		Fault fault = report.getFault();
		// Without a fault, the four fault views keep their previous text.
		if (fault != null) {
			tv_fault.setText(fault.getTitle());
			tv_part.setText(fault.getPartname());
			tv_partwiki.setText(fault.getPartwiki());
			tv_solution.setText(EngineUtil.getSoluStr(fault.getSolution()));
		}
	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ReportFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ReportFragment");
	}
}
