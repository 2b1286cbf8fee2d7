package com.solbeto.haohaoxiuchesf.module.ui.allqxr;

import android.support.v4.app.Fragment;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.BeanApi130;
import com.solbeto.haohaoxiuchesf.module.ui.news.NewTuCaoActivity;

import java.util.List;

/**
 * 生活 section: the 问答 section's screen over AllQXRTuCaoFragment195 pages, with the life labels (190207).
 */
public class MyQXRShengHuoActivity extends MyQXRAskActivity {

	@Override
	protected int layoutId() {
		return R.layout.myqxr_shenghuo_activity;
	}

	@Override
	protected String cachedLabels() {
		return SharedPrefManager.getInstance().getCacheApi132Data();
	}

	@Override
	protected List<BeanApi130> parseLabels(String json) {
		return JsonParser.parser_132(json);
	}

	@Override
	protected void cacheLabels(String json) {
		SharedPrefManager.getInstance().cacheApi132Data(json);
	}

	@Override
	protected void requestLabels(NetHelper helper) {
		NetInterfaceEngine.getEngine().api_190207("0", AppUtil.getdeviceid(this), helper);
	}

	/** Only 全部 by default. */
	@Override
	protected List<BeanApi130> getDatas() {
		return super.getDatas().subList(0, 1);
	}

	@Override
	protected Fragment newPage() {
		return new AllQXRTuCaoFragment195();
	}

	@Override
	protected void goToTop(Fragment page) {
		((AllQXRTuCaoFragment195) page).goToTop();
	}

	@Override
	protected String refreshAction() {
		return RefreshUIBroadcast.RefreshInterface.ACTION_tucao;
	}

	@Override
	protected int refreshTag() {
		return 2;
	}

	@Override
	protected Class<?> searchActivity() {
		return MyQXRShengHuoSearchActivity.class;
	}

	@Override
	protected Class<?> newPostActivity() {
		return NewTuCaoActivity.class;
	}
}
