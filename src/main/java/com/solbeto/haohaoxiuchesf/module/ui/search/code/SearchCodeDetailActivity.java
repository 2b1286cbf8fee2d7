/*
 * Shows one fault search result handed over in the launching intent and lets the user rate it,
 * share it, save it or open matching cases. onCreate reads the record id, the search text and a
 * serialized SearchDetailBean, then initView binds every view from that bean and registers this
 * activity as the click listener. onClick sends each tap to its action: the two rating dialogs are
 * built on first use and reused, and save goes through serviceSaveFault, whose server reply is
 * handled by handSaveResult. The record id in fid ties the rating dialogs, the share link and the
 * save request to the same result.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.code;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.report.BreakdownCorrectionScoreDialog;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.reportnew.ReportActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.search.FiveStarLinearLayout;
import com.solbeto.haohaoxiuchesf.module.ui.search.SearchDetailBean;
import com.solbeto.haohaoxiuchesf.module.ui.search.cases.SearchCaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.self.ConfirmDialog;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

public class SearchCodeDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Record id from the "fid" extra; passed to both rating dialogs, appended to the share link
	 * and sent with the save request.
	 */
	private String fid;
	/**
	 * Text from the "search" extra; sent with the save request and used as the fallback search
	 * text for the case screen.
	 */
	private String searchContent;
	/**
	 * initView dereferences this bean at once, so the screen must be launched with a serialized
	 * "bean" extra.
	 */
	private SearchDetailBean bean;
	/**
	 * Each rating dialog is built on its first tap and kept, so later taps show the same instance
	 * again.
	 */
	private BreakdownCorrectionScoreDialog faultDialog;
	private BreakdownCorrectionScoreDialog soluScoreDialog;
	private ConfirmDialog confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_common_detail_activity);

		Intent intent = getIntent();
		fid = intent.getStringExtra("fid");
		searchContent = intent.getStringExtra("search");
		bean = (SearchDetailBean) intent.getSerializableExtra("bean");

		initView();
	}

	private void initView() {
		ImageView iv_back = (ImageView) findViewById(R.id.search_common_detail_back);
		ImageView iv_share = (ImageView) findViewById(R.id.search_common_detail_share);
		TextView iv_save = (TextView) findViewById(R.id.search_common_detail_save);
		TextView iv_go_case = (TextView) findViewById(R.id.search_common_detail_go_case);
		FiveStarLinearLayout faultrat = (FiveStarLinearLayout) findViewById(R.id.search_common_detail_faultrat);
		FiveStarLinearLayout solurat = (FiveStarLinearLayout) findViewById(R.id.search_common_detail_solurat);
		TextView tv_title = (TextView) findViewById(R.id.search_common_detail_title);
		TextView tv_ftitle = (TextView) findViewById(R.id.search_common_detail_ftitle);
		TextView tv_baike = (TextView) findViewById(R.id.search_common_detail_baike);
		TextView tv_fangfa = (TextView) findViewById(R.id.search_common_detail_fangfa);
		TextView tv_fault_correction = (TextView) findViewById(R.id.search_common_detail_fault_correction);
		TextView tv_solution_correction = (TextView) findViewById(R.id.search_common_detail_solution_correction);

		iv_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_save.setOnClickListener(this);
		tv_fault_correction.setOnClickListener(this);
		tv_solution_correction.setOnClickListener(this);
		iv_go_case.setOnClickListener(this);

		tv_title.setText(bean.getTitle());
		tv_ftitle.setText(bean.getFtitle());
		tv_baike.setText(bean.getBaike());

		// A single method is shown as is; otherwise each is numbered from 1 and followed by a
		// blank line, e.g. ["a","b"] becomes "1:a\n\n2:b\n\n", and an empty list gives empty text.
		List<String> fangfaList = bean.getFangfa();
		StringBuilder fangfaSb = new StringBuilder("");

		int size = fangfaList.size();
		if (size == 1)
			fangfaSb.append(fangfaList.get(0));
		else {
			for (int i = 0; i < size; i++) {
				fangfaSb.append((i + 1) + ":" + fangfaList.get(i) + "\n\n");
			}
		}

		tv_fangfa.setText(fangfaSb.toString());
		// Both ratings share one try block, so a non-numeric fault rating also leaves the solution
		// stars unset; a failed parse is only logged.
		try {
			faultrat.setStars(Integer.parseInt(bean.getFaultrat()));
			solurat.setStars(Integer.parseInt(bean.getSolurat()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_common_detail_back:
			finishActivity();
			break;
		case R.id.search_common_detail_fault_correction:
			// The third argument is "1" here and "2" for the solution dialog below, which keeps
			// the two ratings apart.
			if (faultDialog == null)
				faultDialog = new BreakdownCorrectionScoreDialog(this, fid, "1");
			faultDialog.show();
			break;
		case R.id.search_common_detail_solution_correction:
			if (soluScoreDialog == null)
				soluScoreDialog = new BreakdownCorrectionScoreDialog(this, fid,
						"2");
			soluScoreDialog.show();
			break;
		case R.id.search_common_detail_go_case:
			Intent intent = new Intent(this, SearchCaseActivity.class);
			// This forwards the launching intent's "title" extra as the next screen's "search"
			// extra, or searchContent when the screen was opened without a title.
			String title = getIntent().getStringExtra("title");
			intent.putExtra("search", title != null ? title : searchContent);
			startActivity(intent);
			break;
		case R.id.search_common_detail_save:
			serviceSaveFault();
			break;
		case R.id.search_common_detail_share:
			// The shared text joins the title and the baike text; the link is
			// NetInterface.SEARCH_FAULT followed by "id=" and the record id.
			UmengShareUtil.getInstance().openShare(this, "故障信息:" + bean.getTitle() + ";百科:" + bean.getBaike(),
					NetInterface.SEARCH_FAULT + "id=" + fid);
			break;
		}
	}

	@Override
	public void handMsg(Message msg) {

	}

	/**
	 * Sends the save request only for a logged-in user; otherwise it returns with no request and
	 * no message. The progress dialog opened here is dismissed in both callbacks.
	 */
	private void serviceSaveFault() {

		BaseApplication application = (BaseApplication) getApplicationContext();
		BaseApplication.getUser_2();

		if (BaseApplication.isLogin()) {
			String openId = BaseApplication.getOpenId();
			String uid = BaseApplication.getUid() + "";
			BaseProgressDialog.getInstance().show(this, "正在加载数据..", true);

			// Sends the user id as text, the open id, the fixed value "2", the search text, the
			// record id and the device id.
			NetInterfaceEngine.getEngine().api_160105(uid, openId, "2",
					searchContent, fid, AppUtil.getdeviceid(this),
					new NetHelper() {
						@Override
						public void onSuccess(String string) {
							BaseProgressDialog.getInstance().dismiss();
							handSaveResult(string);
						}

						@Override
						public void onFail(HttpException exception, String msg) {
							BaseProgressDialog.getInstance().dismiss();
							toast("网络连接异常");
						}
					});

		}
	}

	/**
	 * Code 101 means saved: a toast and a confirm dialog whose "go" action opens ReportActivityNew
	 * with "report" set to 2. Code 100 means failure, and any other code is ignored without
	 * feedback.
	 */
	private void handSaveResult(String result) {
		int retCode = JsonParser.getRetCode(result);
		switch (retCode) {
		case 101:
			toast("保存成功");
			confirmDialog = new ConfirmDialog(SearchCodeDetailActivity.this,
					"收藏成功",
					"你可以点击\"好好修车->报告\",找到对应的收藏信息", "知道了", "去看看",
							new ConfirmDialog.ConfirmDialogHelper() {

								@Override
								public void go() {
									Intent intent = new Intent(
											SearchCodeDetailActivity.this,
											ReportActivityNew.class);
									intent.putExtra("report", 2);
									startActivity(intent);
								}

								@Override
								public void cancel() {
								}
							});
			confirmDialog.show();
			break;
		case 100:
			String retMsg = JsonParser.getRetMsg(result);
			// Only the verification-failure message leads to the re-login dialog; any other
			// message on code 100 just shows a save-failed toast.
			if ("验证失败！".equals(retMsg)) {
				EngineUtil.ShowOpenidLoginDialog(this);
			} else
				toast("保存失败");

			break;
		default:
			break;
		}
	}

}
