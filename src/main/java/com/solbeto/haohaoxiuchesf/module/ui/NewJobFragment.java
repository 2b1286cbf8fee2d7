package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * 发表求职信息(190301)。发表成功或返回时发 1103, 引擎重新显示求职列表。
 */
public class NewJobFragment extends BaseFragment implements View.OnClickListener {

	private EditText et_level, et_experience, et_city, et_cars, et_job, et_salary, et_phone,
			et_introduce;
	/** 提交中不能再次提交 */
	private boolean issending = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_job_fragment, container, false);
		et_level = (EditText) view.findViewById(R.id.et_new_job_level);
		et_experience = (EditText) view.findViewById(R.id.et_new_job_experience);
		et_city = (EditText) view.findViewById(R.id.et_new_job_city);
		et_cars = (EditText) view.findViewById(R.id.et_new_job_cars);
		et_job = (EditText) view.findViewById(R.id.et_new_job_job);
		et_salary = (EditText) view.findViewById(R.id.et_new_job_salary);
		et_phone = (EditText) view.findViewById(R.id.et_new_job_phone);
		et_introduce = (EditText) view.findViewById(R.id.et_new_job_introduce);
		((Button) view.findViewById(R.id.bt_new_job_commit)).setOnClickListener(this);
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
		String job = et_job.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		if (job.length() == 0 || phone.length() == 0) {
			toast("请填写期望职位和联系电话。谢谢！");
			return;
		}
		issending = true;
		showProgressDialog("正在提交..", true);
		NetInterfaceEngine.getEngine().api_190301(user.getUid() + "", user.getOpenid(),
				et_level.getText().toString().trim(), et_experience.getText().toString().trim(),
				et_city.getText().toString().trim(), et_cars.getText().toString().trim(), job,
				et_introduce.getText().toString().trim(), et_salary.getText().toString().trim(),
				phone, getActivity(), null, AppUtil.getdeviceid(getActivity()), new NetHelper() {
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
				et_job.setText("");
				et_introduce.setText("");
				fragmentHelper.sendEmpteyMsg(1103);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回求职列表
	 */
	public void preClick() {
		fragmentHelper.sendEmpteyMsg(1103);
	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NewJobFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewJobFragment");
	}
}
