/*
 * Question-and-answer post form. Title and body are required, and the anonymous check box is sent
 * as 1 or 0 through api_190101 when NewPostFragment's submit flow calls send. The constructor
 * fixes 1101 as the message forwarded after success or on back.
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
 * 发表新问答(190101)。发表成功或返回时发 1101, 引擎重新显示问答列表。
 */
public class NewQXRAAFragment extends NewPostFragment {

	private EditText et_title, et_content;
	private CheckBox cb_anonymous;

	public NewQXRAAFragment() {
		super(1101);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_qxraa_fragment, container, false);
		et_title = (EditText) view.findViewById(R.id.et_new_qxraa_title);
		et_content = (EditText) view.findViewById(R.id.et_new_qxraa_content);
		cb_anonymous = (CheckBox) view.findViewById(R.id.cb_new_qxraa_anonymous);
		((Button) view.findViewById(R.id.bt_new_qxraa_commit)).setOnClickListener(this);
		return view;
	}

	@Override
	protected boolean isFilled() {
		// Both title and body need non-whitespace text. The toast is shown here, and the base
		// class then stops the submit because this returns false.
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
		// The leading "1" and the fixed null, "0" and "" arguments are the same for every question
		// post; only user id, openid, title, anonymous flag and body vary.
		NetInterfaceEngine.getEngine().api_190101("1", user.getUid() + "", user.getOpenid(),
				et_title.getText().toString().trim(), anonymous, et_content.getText().toString().trim(),
				null, getActivity(), "0", "", AppUtil.getdeviceid(getActivity()), helper);
	}

	@Override
	protected void clear() {
		// Both texts are emptied after a successful post; the anonymous check box keeps its state
		// for the next post.
		et_title.setText("");
		et_content.setText("");
	}
}
