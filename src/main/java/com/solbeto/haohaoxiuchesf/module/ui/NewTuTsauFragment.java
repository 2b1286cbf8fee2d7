package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

/**
 * 发表新吐槽(190201)。发表成功或返回时发 1102, 引擎重新显示吐槽列表。
 */
public class NewTuTsauFragment extends BaseFragment implements View.OnClickListener {

	private EditText et_title, et_content;
	private CheckBox cb_anonymous;
	/** 提交中不能再次提交 */
	private boolean issending = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_tutsau_fragment, container, false);
		et_title = (EditText) view.findViewById(R.id.et_new_tutsau_title);
		et_content = (EditText) view.findViewById(R.id.et_new_tutsau_content);
		cb_anonymous = (CheckBox) view.findViewById(R.id.cb_new_tutsau_anonymous);
		((Button) view.findViewById(R.id.bt_new_tutsau_commit)).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		User user = EngineUtil.getLoginUser(getActivity());
		if (user == null) {
			EngineUtil.ShowLoginDialog(getActivity());
			return;
		}
		if (issending) {
			return;
		}
		String title = et_title.getText().toString().trim();
		String content = et_content.getText().toString().trim();
		if (title.length() == 0 || content.length() == 0) {
			toast("请填写标题和正文。谢谢！");
			return;
		}
		String anonymous = cb_anonymous.isChecked() ? "1" : "0";
		issending = true;
		showProgressDialog("正在提交..", true);
		NetInterfaceEngine.getEngine().api_190201("2", user.getUid() + "", user.getOpenid(),
				title, anonymous, content, null, getActivity(), "0",
				AppUtil.getdeviceid(getActivity()), new NetHelper() {
					@Override
					public void onSuccess(String result) {
						closeProgressDialog();
						issending = false;
						handResult(result);
					}

					@Override
					public void onFail(HttpException e, String err) {
						closeProgressDialog();
						issending = false;
						toast("提交失败");
					}
				});
	}

	private void handResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:
				if ("验证失败！".equals(jr.getMsg())) {
					EngineUtil.ShowOpenidLoginDialog(getActivity());
				} else {
					toast("提交失败");
				}
				break;
			case 101:
				toast("提交成功");
				et_title.setText("");
				et_content.setText("");
				fragmentHelper.sendEmpteyMsg(1102);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回吐槽列表
	 */
	public void preClick() {
		fragmentHelper.sendEmpteyMsg(1102);
	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NewTuTsauFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewTuTsauFragment");
	}
}
