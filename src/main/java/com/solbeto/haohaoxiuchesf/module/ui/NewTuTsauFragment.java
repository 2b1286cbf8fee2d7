/*
 * Complaint post form with the same shape as the question form. Title and body are required, and
 * the anonymous flag is sent as 1 or 0 through api_190201 from NewPostFragment's submit flow. The
 * constructor fixes 1102 as the message forwarded after success or on back.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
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
import com.solbeto.haohaoxiuchesf.module.entry.User;

/**
 * 发表新吐槽(190201)。发表成功或返回时发 1102, 引擎重新显示吐槽列表。
 */
public class NewTuTsauFragment extends NewPostFragment {

	private EditText et_title, et_content;
	private CheckBox cb_anonymous;

	public NewTuTsauFragment() {
		super(1102);
	}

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
	protected boolean isFilled() {
		// Whitespace-only title or body counts as empty; the toast is shown here and the base
		// class then aborts the submit.
		if (et_title.getText().toString().trim().length() == 0
				|| et_content.getText().toString().trim().length() == 0) {
			toast("请填写标题和正文。谢谢！");
			return false;
		}
		return true;
	}

	@Override
	protected void send(User user, NetHelper helper) {
		String anonymous = cb_anonymous.isChecked() ? "1" : "0";
		// Compared with the question form, this call starts with "2" and takes one argument fewer:
		// there is no empty-string slot between "0" and the device id.
		NetInterfaceEngine.getEngine().api_190201("2", user.getUid() + "", user.getOpenid(),
				et_title.getText().toString().trim(), anonymous, et_content.getText().toString().trim(),
				null, getActivity(), "0", AppUtil.getdeviceid(getActivity()), helper);
	}

	@Override
	protected void clear() {
		// Title and body are emptied after success, but the anonymous check box is not reset.
		et_title.setText("");
		et_content.setText("");
	}
}
