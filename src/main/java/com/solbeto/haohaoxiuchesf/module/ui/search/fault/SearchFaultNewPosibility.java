/*
 * Lets the user enter a fault point and a solution, typed or by voice into either field, and
 * publishes them to the server with the id from the "pheid" intent extra. Publishing needs both
 * fields to be non-empty. A reply code of 101 carries the new id in "data", which is returned to
 * the caller with result code 1 before the screen closes. Leaving with any text entered goes
 * through a confirm dialog that can still publish instead of closing.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.fault;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.baidu.BaiduVoice;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.self.ConfirmDialog;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFaultNewPosibility extends BaseActivity implements View.OnClickListener{
	
	private ConfirmDialog mExitDialog;
	private EditText mEditPoint;
	private EditText mEditSolution;
	/**
	 * Id the server returns after a successful publish. It is sent back to the caller as the "fid"
	 * extra.
	 */
	private String mFid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_fault_posibility_activity);
		initView();
	}

	private void initView() {
		View iv_back = findViewById(R.id.fault_posibility_back);
		View tv_publish = findViewById(R.id.fault_posibility_publish);
		View iv_point_voice = findViewById(R.id.fault_posibility_point_voice);
		View iv_solution_voice = findViewById(R.id.fault_posibility_solution_voice);
		mEditPoint = (EditText) findViewById(R.id.fault_posibility_point);
		mEditSolution = (EditText) findViewById(R.id.fault_posibility_solution);
		
		iv_back.setOnClickListener(this);
		tv_publish.setOnClickListener(this);
		iv_point_voice.setOnClickListener(this);
		iv_solution_voice.setOnClickListener(this);
	}

	// ****************************************** Implement

	@Override
	public void handMsg(Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fault_posibility_back:
			back();
			break;
		case R.id.fault_posibility_publish:
			servicePublish();
			break;
		case R.id.fault_posibility_point_voice:
			BaiduVoice.getInstance().start(this, mEditPoint);
			break;
		case R.id.fault_posibility_solution_voice:
			BaiduVoice.getInstance().start(SearchFaultNewPosibility.this, mEditSolution);
			break;
		}
	}

	/**
	 * Closes at once when both fields are blank after trimming, and otherwise asks first. The
	 * dialog is built on the first such back press and reused on later ones.
	 */
	private void back() {
		String point = mEditPoint.getText().toString().trim();
		String solution = mEditSolution.getText().toString().trim();
		if (TextUtils.isEmpty(point) && TextUtils.isEmpty(solution)) {
			finishActivity();
		} else {
			if (mExitDialog == null) {
				mExitDialog = new ConfirmDialog(SearchFaultNewPosibility.this,
						"提示", "内容改动过\n确定要退出吗?", "取消", "提交",
						new ConfirmDialog.ConfirmDialogHelper() {
							@Override
							public void go() {
								// Confirming publishes. Only a 101 reply finishes the screen, so
								// it stays open if a field is empty or the request fails.
								servicePublish();
							}

							@Override
							public void cancel() {
								// Cancelling closes the screen without publishing the typed text.
								finishActivity();
							}
						});

			}
			mExitDialog.show();
		}
	}
	
	private void servicePublish(){
		String point = mEditPoint.getText().toString().trim();
		String solution = mEditSolution.getText().toString().trim();
		// Whitespace-only input counts as empty because both values were trimmed.
		if(TextUtils.isEmpty(point) || TextUtils.isEmpty(solution)){
			toast("信息有空,请填写完整");
			return;
		}
		BaseApplication app = (BaseApplication) getApplicationContext();
		User user = BaseApplication.getUser_2();
		int uid = user.getUid();
		String openid = user.getOpenid();
		String pheid = getIntent().getStringExtra("pheid");
		String mDeviceid = AppUtil.getdeviceid(SearchFaultNewPosibility.this);
		// Both callbacks close this progress dialog, so it is dismissed on success and on network
		// failure alike.
		showProgressDialog("正在加载数据..", true);
		NetInterfaceEngine.getEngine().api_150403(uid, openid, pheid, point, solution,mDeviceid,
				new NetHelper() {
			
			@Override
			public void onSuccess(String str) {
				closeProgressDialog();
				handPublish(str);
			}
			
			@Override
			public void onFail(HttpException e, String msg) {
				closeProgressDialog();
				toast("网络连接异常");
			}
		});
	}
	private void handPublish(String str){
		// Code 100 shows the server's message, and 101 is success. Any other code is ignored
		// without feedback.
		int code = JsonParser.getRetCode(str);
		switch (code) {
		case 100:
			String msg = JsonParser.getRetMsg(str);
			toast(msg);
			// This one server message also opens a login prompt through EngineUtil, beyond the
			// toast.
			if("验证失败！".equals(msg)){
				EngineUtil.ShowOpenidLoginDialog(SearchFaultNewPosibility.this);
			}
			break;
		case 101:
			try {
				// If "data" is missing, the JSONException is only logged, so no result is set and
				// the screen stays open.
				JSONObject jsObj = new JSONObject(str);
				mFid = jsObj.getString("data");
				toast("添加成功");
				Intent intent=new Intent();
				intent.putExtra("fid", mFid);
				setResult(1, intent);
				finishActivity();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	// ******************************************

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is handled on key down and consumed, and goes through the same check as the
		// on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			back();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
