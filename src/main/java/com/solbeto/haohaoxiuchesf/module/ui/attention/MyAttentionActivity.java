/*
 * Lists the users the signed-in user follows and opens a user's page on a row or avatar click.
 * onCreate wires the views and the push receiver, then calls service_api_240102. On ret code 101
 * that call puts the parsed users in the adapter and shows the count header; otherwise it shows
 * the server message. A push with the follow action calls service_api_240102 again through
 * JPushFragmentUpdateUtil. The static isBackground flag follows onResume and onPause so code
 * outside this screen can read it.
 */
package com.solbeto.haohaoxiuchesf.module.ui.attention;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.adapter.UserThirdAttenAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.attention.adapter.AttenBean;
import com.solbeto.haohaoxiuchesf.module.ui.attention.adapter.ModelBean;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushFragmentUpdateUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.lidroid.xutils.exception.HttpException;

/**
 * 我的关注: the users I follow, loaded through api_240102 with my own uid as cuid. A row (or its
 * avatar) opens that user's page; a follow push (20105) reloads the list.
 */
public class MyAttentionActivity extends BaseActivity implements View.OnClickListener,
		MsgBroadcast.MsgCallbackInterface, UserThirdAttenAdapter.ClickEvent<AttenBean> {
	View mBackBtn;
	ListView mListView;
	TextView atten_nums;
	UserThirdAttenAdapter mAdapter;
	private MsgBroadcast mMsgReceiver;
	/**
	 * Used only in onMsgCallback to run the reload through delayToUpdate.
	 */
	JPushFragmentUpdateUtil updateUtl = new JPushFragmentUpdateUtil();
	/** Read by JPushReceiver: true while this screen is not in the foreground. */
	public static boolean isBackground = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myattention_activity);
		findMyView();
		// findMyView must run first: the reply handler writes to mAdapter and atten_nums, which it
		// sets up.
		service_api_240102();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared here and set again in onPause, so it is false only while this screen is in the
		// foreground.
		isBackground = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isBackground = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in findMyView, so the receiver stops calling onMsgCallback
		// after the screen is gone.
		MsgBroadcast.unregisterBroadcast(this, mMsgReceiver);
	}

	private void findMyView() {
		mBackBtn = AppUtil.findViewById(this, R.id.btn_action_left);
		mListView = AppUtil.findViewById(this, R.id.listview);
		atten_nums = AppUtil.findViewById(this, R.id.atten_nums);
		mAdapter = new UserThirdAttenAdapter(this);
		mAdapter.setListener(this);
		mBackBtn.setOnClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header views are added to this list, so position indexes the adapter
				// directly.
				openUser(mAdapter.getItem(position));
			}
		});
		mMsgReceiver = new MsgBroadcast();
		// Only this action reaches onMsgCallback; the receiver is registered with this screen as
		// its callback.
		MsgBroadcast.registerBroadcast(this, mMsgReceiver, this,
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20105_ACTION");
	}

	// 获取关注列表
	private void service_api_240102() {
		String uid = BaseApplication.getUid() + "";
		String openid = BaseApplication.getOpenId();
		showProgressDialog("正在加载", true);
		// My own uid is passed twice, as the requesting user and as the user whose follow list is
		// fetched.
		NetInterfaceEngine.getEngine().api_240102(uid, openid, uid, "0",
				AppUtil.getdeviceid(this), new NetHelper() {
					@Override
					public void onSuccess(String result) {
						closeProgressDialog();
						if (JsonParser.getRetCode(result) == 101) {
							ModelBean bean = JsonParser.parser_240102_1(result);
							// Each load replaces the whole adapter list rather than appending, so
							// a reload after a push shows the current list.
							mAdapter.setData(bean.list);
							mAdapter.notifyDataSetChanged();
							// The header shows havcount as a string from the reply. It becomes
							// visible only after the first successful load.
							atten_nums.setText(getString(R.string.atten_list_header_txt,
									bean.getHavcount()));
							atten_nums.setVisibility(View.VISIBLE);
						} else {
							// Any code other than 101 shows the server's message; the rows already
							// shown stay as they were.
							toast(JsonParser.getRetMsg(result));
						}
					}

					@Override
					public void onFail(HttpException e, String err) {
						closeProgressDialog();
						toast("加载失败");
					}
				});
	}

	private void openUser(AttenBean model) {
		Intent in = new Intent(this, UserMsgActivityNew.class);
		// The user page reads the target uid from the "cuid" extra.
		in.putExtra("cuid", model.getUid());
		startActivity(in);
	}

	@Override
	public void clickEvent(int index, AttenBean model, UserThirdAttenAdapter.Viewholder holder) {
		// Only index 0 opens the user page; any other index from the adapter is ignored.
		if (index == 0) {
			openUser(model);
		}
	}

	@Override
	public void handMsg(Message msg) {
	}

	@Override
	public void onClick(View v) {
		if (v == mBackBtn) {
			finishActivity();
		}
	}

	@Override
	public void onMsgCallback(int activityMsgTag, Intent data) {
		// A follow push reloads the list.
		updateUtl.delayToUpdate(new JPushFragmentUpdateUtil.Mycallback() {
			@Override
			public void updateUi(boolean isNewUpdateUI) {
				// Reloads with the progress dialog shown again; the isNewUpdateUI argument is not
				// used.
				service_api_240102();
			}
		});
	}
}
