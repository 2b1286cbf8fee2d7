/*
 * Shows the list of system notices. On creation it asks the server for notices newer than the
 * locally stored database version and saves any returned ones through SysDao. It then reloads the
 * list from the local store on a worker thread and hands it to BookSystemAdapter on the UI thread.
 * A failed request or an unparsable reply still falls back to the stored list. Tapping a notice
 * marks it read and opens it in ShowWebViewSysActivity, while a registered broadcast receiver
 * re-runs the server fetch for as long as the screen exists.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.db.dao.SysDao;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.SysNote;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.ShowWebViewSysActivity;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.BookSystemAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformActivity extends BaseActivity implements
		MsgBroadcast.MsgCallbackInterface {

	/**
	 * Unread count, recomputed from the local store on every getMsgList run, on its worker thread.
	 */
	int noticeCount = 0;
	/**
	 * False between onResume and onPause and true otherwise, including before the first resume;
	 * being static, it is shared by every instance.
	 */
	public static boolean isBackground = true;

	private MsgBroadcast mMsgBraodcast;
	private BookSystemAdapter mAdapter;
	ListView mListView;
	SysDao dao;
	/**
	 * 生命周期函数***
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inform_activity);
		initView();
		// Registered after initView, so the first server fetch has already started before any
		// broadcast can trigger another.
		registerMsgReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		unregisterMsgReceiver();
	}

	/**
	 * 初始化控件***
	 */
	private void initView() {
		View iv_back = AppUtil.findViewById(this, R.id.inform_back);
		mListView = (ListView) AppUtil.findViewById(this, R.id.inform_list);
		mAdapter = new BookSystemAdapter(this);
		dao = new SysDao(this);
		dao.getUnreadSysNoteCount();
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final SysNote sysnote = (SysNote) parent
						.getItemAtPosition(position);
				if (sysnote != null) {
					// The notice's own url wins; only a null url falls back to the shared display
					// page.
					String urlstr = NetInterface.SYS_INFO_SHOW;
					if (sysnote.getUrl() != null) {
						urlstr = sysnote.getUrl();
					}
					// Only an unread notice (isnew 1) is updated. The in-memory flag flips at once
					// so the redraw below shows it as read, while the database write runs on a
					// separate thread, off the UI thread.
					if (sysnote.getIsnew() == 1) {

						sysnote.setIsnew("0");
						new Thread() {
							public void run() {
								dao.updatesystem(sysnote.getNid());
							}
						}.start();
					}
					Intent newIntent01 = new Intent(InformActivity.this,
							ShowWebViewSysActivity.class);
					newIntent01.putExtra("url", urlstr);
					newIntent01.putExtra("title", sysnote.getTitle());
					startActivity(newIntent01);
					// Redraws the list so the just-cleared unread mark disappears.
					mAdapter.notifyDataSetChanged();
				}
			}

		});
		// Called last, so the adapter and click handler are in place before any result arrives.
		initDataSys();
	}

	@Override
	public void onResume() {
		super.onResume();
		isBackground = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isBackground = true;
	}

	/**
	 * 获取消息列表***
	 */
	private void getMsgList() {
		new Thread() {
			public void run() {
				// Both queries run off the UI thread; only the adapter update is posted back
				// through the list view, because views may only be touched on the UI thread.
				final List<SysNote> list = dao.getSysNoteList();
				noticeCount = new Long(dao.getUnreadSysNoteCount()).intValue();
				mListView.post(new Runnable() {

					@Override
					public void run() {
						mAdapter.setDataList(list);
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}

	/**
	 * 注册广播***
	 */
	private void registerMsgReceiver() {
		mMsgBraodcast = new MsgBroadcast();
		MsgBroadcast.registerBroadcast(this, mMsgBraodcast, this,
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_106_ACTION");
	}

	/**
	 * 取消注册广播***
	 */
	private void unregisterMsgReceiver() {
		MsgBroadcast.unregisterBroadcast(this, mMsgBraodcast);
	}

	/**
	 * 获取系统消息***
	 */
	public void initDataSys() {
		// 取出数据库的版本发给服务器
		String databasever = getSharedPreferences("appconfig", MODE_PRIVATE)
				.getString("databasever", "0");
		// Without a logged-in user, both id and openid are sent as "0".
		User user = BaseApplication.getUser_2();
		String id = "0";
		if (user != null) {
			id = "" + user.getUid();
		}
		// Both callbacks dismiss the dialog, so it is cleared whether the request succeeds or
		// fails.
		BaseProgressDialog.getInstance()
				.show(this, "正在加载数据..", true);

		String deviceid = "" + AppUtil.getdeviceid(this);
		String openid = "" + (user == null ? "0" : user.getOpenid());
		NetInterfaceEngine.getEngine().api_140101(id + "", openid, databasever,
				deviceid, new NetHelper() {

					@Override
					public void onSuccess(String result) {
						BaseProgressDialog.getInstance().dismiss();
						handSystemListResult(result);
					}

					@Override
					public void onFail(HttpException e, String err) {
						BaseProgressDialog.getInstance().dismiss();
						// On network failure the list still shows what is already stored locally.
						getMsgList();
						System.out.println("联网获取故障出现异常");
						Log.i("------", "联网获取故障出现异常");
						Log.i("HttpException", e + "");
						Log.i("------err", err + "");
					}
				});
	}

	/**
	 * 系统消息返回结果***
	 */
	private void handSystemListResult(String result) {
		try {
			NewResult jr = EngineUtil.getJsonNewResult(result);
			// Code 100 only reloads the local list, and 101 stores the returned notices first; any
			// other code does neither, so the list keeps its current contents.
			switch (jr.getCode()) {

			case 100:
				this.getMsgList();
				break;
			case 101:
				if ("".equals(jr.getData())) {
					this.getMsgList();
					return;
				}

				JSONArray arr = new JSONArray(jr.getData());
				for (int i = 0; i < arr.length(); i++) {
					SysNote info = new SysNote();
					JSONObject obj = arr.getJSONObject(i);
					// The four required fields share one try. A missing field leaves it and every
					// later field unset, yet the note is still stored; for example, with no
					// posttime, message stays unset too.
					try {
						info.setNid(obj.getString("nid"));
						info.setTitle(obj.getString("title"));
						info.setPosttime(obj.getString("posttime"));
						info.setMessage(obj.getString("message"));

					} catch (Exception e) {
					}
					// url is optional: if it is absent the note keeps a null url and opens the
					// default page when tapped.
					try {
						info.setUrl(obj.getString("url"));
					} catch (Exception e) {
					}
					dao.addSysDao(info, 1);
				}
				SharedPreferences sp = BaseApplication.app.getSharedPreferences(
						"appconfig", MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				// The version is saved only after every notice has been stored, and the next
				// request sends it.
				edit.putString("databasever", jr.getDatabasever());
				edit.commit();
				this.getMsgList();
				break;

			}
		} catch (JSONException e) {
			// A malformed array skips the version update, so the next fetch sends the old version
			// again.
			this.getMsgList();
			e.printStackTrace();
		}
	}

	@Override
	public void onMsgCallback(int tag, Intent intent) {
		// Any broadcast of the registered action, whatever its tag, triggers a full server fetch.
		initDataSys();
	}

	/**
	 * 处理消息***
	 */
	@Override
	public void handMsg(Message msg) {

	}

}
