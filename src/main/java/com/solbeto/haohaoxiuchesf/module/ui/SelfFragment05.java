/*
 * Lets a logged-in user type feedback and submit it to the server through
 * NetInterfaceEngine.api_110302, and brings up the soft keyboard when the fragment is created or
 * shown again. A submit click checks login and empty text, changes the loading state with
 * EngineUtil.changeLoadData and sends the request. The reply is parsed in handDataFromNet, which
 * shows the outcome and calls changeLoadData again.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfFragment05 extends BaseFragment implements View.OnClickListener {
	private EditText et_suggestion_edittext;
	private Button bt_suggestion_commit;

	private User user;
	private Context context;
	private InputMethodManager imm;// 软键盘对象

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_self_05, container, false);
		user = ((BaseApplication) getActivity().getApplication()).getUser_2();
		context = getActivity();
		// Must exist before init runs, since init calls showKeyBorad.
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);// 创建软键盘对象
		init(view);
		return view;
	}

	private void init(View view) {
		et_suggestion_edittext = (EditText) view.findViewById(R.id.et_suggestion_edittext);
		bt_suggestion_commit = (Button) view.findViewById(R.id.bt_suggestion_commit);

		bt_suggestion_commit.setOnClickListener(this);
		et_suggestion_edittext.setOnClickListener(this);
		et_suggestion_edittext.requestFocus();
		showKeyBorad();
	}
	@Override
	public void handMsg(Message msg) {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_suggestion_commit:// 提交
			// With no user the login dialog is shown and the break leaves the switch, so nothing
			// is sent.
			if (user == null) {
				EngineUtil.ShowLoginDialog(context);
				break;
			} 
			// The check uses the raw text, while the request below sends the trimmed text.
			if ("".equals(et_suggestion_edittext.getText().toString())) {
				UIHelper.showToastShort("内容不能为空");
			} else {
				EngineUtil.changeLoadData();
				String id = AppUtil.getdeviceid(context);
				// Arguments are the uid as text, the openid, the trimmed content, null, the
				// context and the device id.
				NetInterfaceEngine.getEngine().api_110302(user.getUid() + "",
						user.getOpenid(), et_suggestion_edittext.getText()
								.toString().trim(), null, context, id, new NetHelper() {
							@Override
							public void onSuccess(String result) {
								System.out.println(result);
								handDataFromNet(result);
							}
							@Override
							public void onFail(HttpException e, String err) {
								UIHelper.showToastShort("提交失败");
								EngineUtil.changeLoadData();
							}
						});
			}
			break;
		}
	}
	/**
	 * Expects JSON with an int "code": on 100 the "msg" value chooses between the openid login
	 * dialog and a failure toast, and on 101 a success toast is shown and the box is cleared. On a
	 * parse error the stack trace is printed and changeLoadData is called.
	 */
	protected void handDataFromNet(String result) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			int code = jsonObject.getInt("code");
			switch (code) {
			case 100:
				String msg = jsonObject.getString("msg");
				if (!"".equals(msg) && msg != null) {
					// Only this exact message opens the openid login dialog instead of showing a
					// failure toast.
					if (msg.equals("验证失败！")) {
						EngineUtil.ShowOpenidLoginDialog(context);
						EngineUtil.changeLoadData();
					} else {
						UIHelper.showToastShort("提交失败");
						EngineUtil.changeLoadData();
					}
				} else {
					UIHelper.showToastShort("提交失败");
					EngineUtil.changeLoadData();
				}
				break;
			case 101:// 提交成功
				UIHelper.showToastShort("提交成功");
				et_suggestion_edittext.setText("");
				EngineUtil.changeLoadData();
				break;
			}
		} catch (JSONException e) {
			EngineUtil.changeLoadData();
			e.printStackTrace();
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Runs each time the fragment is shown again and repeats the focus and keyboard steps from
		// init.
		if (hidden == false) {
			et_suggestion_edittext.performClick();
			et_suggestion_edittext.requestFocus();
			showKeyBorad();
		}
		super.onHiddenChanged(hidden);
	}
	/**
	 * 自动显示隐藏的软键盘
	 */
	private void showKeyBorad() {
		// toggleSoftInput flips the keyboard's state, so it shows the keyboard when hidden but
		// hides it if it is already up.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
