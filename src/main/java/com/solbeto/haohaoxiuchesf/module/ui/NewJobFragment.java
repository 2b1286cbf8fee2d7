/*
 * Job-seeking post form. It binds eight text fields and requires only the desired job and the
 * phone. When NewPostFragment's submit flow calls send, it passes the trimmed values to
 * api_190301. The constructor fixes 1103 as the message the base class forwards after a successful
 * post or on back.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;

/**
 * 发表求职信息(190301)。发表成功或返回时发 1103, 引擎重新显示求职列表。
 */
public class NewJobFragment extends NewPostFragment {

	/**
	 * These are bound in onCreateView, and isFilled, send and clear all read them, so none of
	 * those may run before the view exists.
	 */
	private EditText et_level, et_experience, et_city, et_cars, et_job, et_salary, et_phone,
			et_introduce;

	public NewJobFragment() {
		super(1103);
	}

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
	protected boolean isFilled() {
		// Whitespace-only input counts as empty because of trim. Level, experience, city, cars,
		// salary and introduction may stay blank and are then sent as empty strings.
		if (et_job.getText().toString().trim().length() == 0
				|| et_phone.getText().toString().trim().length() == 0) {
			toast("请填写期望职位和联系电话。谢谢！");
			return false;
		}
		return true;
	}

	@Override
	protected void send(User user, NetHelper helper) {
		// The argument order follows api_190301's parameter list, where the introduction comes
		// before salary and phone. Reordering these arguments would swap the values on the server
		// without any error.
		NetInterfaceEngine.getEngine().api_190301(user.getUid() + "", user.getOpenid(),
				et_level.getText().toString().trim(), et_experience.getText().toString().trim(),
				et_city.getText().toString().trim(), et_cars.getText().toString().trim(),
				et_job.getText().toString().trim(), et_introduce.getText().toString().trim(),
				et_salary.getText().toString().trim(), et_phone.getText().toString().trim(),
				getActivity(), null, AppUtil.getdeviceid(getActivity()), helper);
	}

	@Override
	protected void clear() {
		// Only job and introduction are emptied after a successful post; level, experience, city,
		// cars, salary and phone stay filled for the next post.
		et_job.setText("");
		et_introduce.setText("");
	}
}
