/*
 * Shows a single saved report that arrives in the launching Intent under "bean", with its headline
 * under "headline". onCreate reads the bean before initView and initData, because initData fills
 * the text views that initView locates. An empty part, title or solution falls back to a
 * placeholder text, and the solution list is written out as numbered steps. The share button
 * builds text and a link from the bean and passes them to the shared share utility.
 * onActivityResult hands the result to the social SDK's SSO handler registered for that request
 * code.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.reportnew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.List;

public class ReportDetailActivity extends BaseActivity implements View.OnClickListener {
	public static boolean isDefault = true;

	private TextView tv_time;
	private TextView tv_search;
	private TextView tv_part;
	private TextView tv_title;
	private TextView tv_baike;
	private TextView tv_solution;
	private ReportBean bean;
	/**
	 * The social service is looked up under the "com.umeng.share" descriptor. onActivityResult
	 * reads its config to find the SSO handler.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_detail_activity);
		// This must run before initData, which reads every field from bean.
		bean = (ReportBean) getIntent().getSerializableExtra("bean");
		initView();
		initData();
	}

	private void initView() {
		ImageView iv_back = (ImageView) findViewById(R.id.pheno_detail_back);
		ImageView iv_share = (ImageView) findViewById(R.id.pheno_detail_share);
		TextView tv_headline = (TextView) findViewById(R.id.report_detail_headline);
		tv_headline.setText(getIntent().getStringExtra("headline"));
		tv_time = (TextView) findViewById(R.id.pheno_detail_time);
		tv_search = (TextView) findViewById(R.id.pheno_detail_search);
		tv_part = (TextView) findViewById(R.id.pheno_detail_part);
		tv_title = (TextView) findViewById(R.id.pheno_detail_title);
		tv_baike = (TextView) findViewById(R.id.pheno_detail_baike);
		tv_solution = (TextView) findViewById(R.id.pheno_detail_solution);

		iv_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
	}

	private void initData() {
		tv_time.setText(bean.getSavetime());
		tv_search.setText(bean.getSearch());
		String part = bean.getPart();
		if (TextUtils.isEmpty(part)) {
			part = "暂无数据";
		}
		tv_part.setText(part);
		String title = bean.getTitle();
		if (TextUtils.isEmpty(title)) {
			title = "暂无数据";
		}
		tv_title.setText(title);
		
		String baike = bean.getBaike();
		if (TextUtils.isEmpty(baike)) {
		}
		tv_baike.setText(bean.getBaike());
		List<String> solutionList = bean.getSolution();
		StringBuilder sb = new StringBuilder("");
		// Each solution entry becomes a step with a 1-based number, followed by a blank line. Two
		// entries give "步骤1:\n…\n\n步骤2:\n…\n\n".
		for (int i = 0; i < solutionList.size(); i++) {
			sb.append("步骤" + (i+1) + ":\n" + solutionList.get(i).toString() + "\n\n");
		}
		String s = sb.toString();
		// An empty solution list leaves the builder empty, and that is what selects the
		// placeholder.
		if (TextUtils.isEmpty(s)) {
			s = "暂无数据";
		}
		tv_solution.setText(s);
	}

	@Override
	public void handMsg(Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pheno_detail_back:
			finishActivity();
			break;
		case R.id.pheno_detail_share:
			String title = bean.getTitle();
			String baike = bean.getBaike();
			// The share text joins the title and the encyclopedia entry. The link uses the same id
			// format as the list's share action.
			String shareContent = "故障信息:" + title + ";百科:" + baike;
			String shareUrl = NetInterface.SEARCH_FAULT + "id=" + bean.getId();
			UmengShareUtil.getInstance().openShare(this,shareContent,shareUrl);
			break;
		}
	}

	/**
	 * 使用SSO授权必须添加如下代码
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/**
		 * 根据requestCode获取对应的SsoHandler
		 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		// If no handler is registered for this request code, only the superclass handles the
		// result.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
}
