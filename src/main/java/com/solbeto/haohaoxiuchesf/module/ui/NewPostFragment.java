/*
 * Shared submit flow for the post forms. onClick checks the login, then the in-flight guard, then
 * the subclass's isFilled, and only then calls the subclass's send with a NetHelper that closes
 * the progress dialog and reads the reply. Subclasses supply the form through isFilled, send and
 * clear. This class owns the issending flag and the listMsg it forwards to fragmentHelper on
 * success or on preClick.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Message;
import android.view.View;

import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

/**
 * 发表新帖的共同部分(问答、吐槽、求职): 提交键须先登录, 提交中不能再次提交; 发表成功或返回时把 listMsg
 * 发给引擎, 引擎重新显示列表。子类给出表单、必填项检查和接口。
 */
public abstract class NewPostFragment extends BaseFragment implements View.OnClickListener {

	/** 提交中不能再次提交 */
	private boolean issending = false;
	/** 重新显示列表的消息 */
	private final int listMsg;

	protected NewPostFragment(int listMsg) {
		this.listMsg = listMsg;
	}

	/** 必填项都已填写; 没有时提示并返回 false */
	protected abstract boolean isFilled();

	/** 以 user 发表表单, 结果交给 helper */
	protected abstract void send(User user, NetHelper helper);

	/** 发表成功后清空输入 */
	protected abstract void clear();

	@Override
	public void onClick(View v) {
		User user = EngineUtil.getLoginUser(getActivity());
		if (user == null) {
			EngineUtil.ShowLoginDialog(getActivity());
			return;
		}
		// Login is checked before this guard, so a logged-out tap shows the login dialog even
		// while a post is in flight.
		if (issending) {
			return;
		}
		if (!isFilled()) {
			return;
		}
		// Set before send and cleared in both NetHelper callbacks, so taps during a request are
		// ignored; a reply that never arrives leaves it set.
		issending = true;
		showProgressDialog("正在提交..", true);
		send(user, new NetHelper() {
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

	/**
	 * Code 100 with the message 验证失败！ opens the openid login dialog, and any other code 100 toasts
	 * a failure. Code 101 clears the form and forwards listMsg. Other codes, and JSON that does
	 * not parse, show nothing to the user.
	 */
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
				clear();
				fragmentHelper.sendEmpteyMsg(listMsg);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回列表
	 */
	public void preClick() {
		// Forwards the same listMsg a successful post sends, without submitting or clearing the
		// form.
		fragmentHelper.sendEmpteyMsg(listMsg);
	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// The simple class name, such as NewJobFragment, becomes the analytics page name, so each
		// subclass is tracked as its own page.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
}
