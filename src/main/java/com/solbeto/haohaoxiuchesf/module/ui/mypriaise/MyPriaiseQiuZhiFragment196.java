/*
 * Shows a list of praise entries fetched from a network API and lets the user open the related job
 * from each entry. The first time the fragment becomes visible, setUserVisibleHint calls
 * onVisible, which calls initData. initData requests api_190304, handResultFromNet checks the
 * response code, and handDataArrFromNet parses each entry into postlist and hands it to the
 * adapter. A push broadcast with tag 3 either schedules a reload right away or sets
 * isNewMsgReceived, which needUpdate then uses to reload on the next visibility. The root view is
 * inflated once and reused each time the view is recreated.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mypriaise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.QXRPriaiseJob196;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushFragmentUpdateUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.adapter.MyPriaiseJobAdapter196;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRJobDatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives push callbacks through MsgBroadcast; the AdapterCommonListener click method is left
 * empty.
 */
public class MyPriaiseQiuZhiFragment196 extends BaseFragment implements AdapterCommonListener<Job196>,
		MsgBroadcast.MsgCallbackInterface {

	private View mRootView;
	private XListView mListView;
	private TextView headerView;
	private MyPriaiseJobAdapter196 mAdapter;
	MyPriaiseActivity mRootActivity;
	private QXRPriaiseJob196 post;
	private ArrayList<Media> medialist;
	private List<QXRPriaiseJob196> postlist;
	private UmengShareUtil umengShareUtil;

	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Sent as the cursor argument of api_190304, and reset to "0" before every load that replaces
	 * the list.
	 */
	String tid = "0";// 最后一个id
	/**
	 * Set when a tag-3 push arrives while the fragment is not visible; needUpdate clears it and
	 * reloads.
	 */
	private boolean isNewMsgReceived = false;
	JPushFragmentUpdateUtil updateUtl = new JPushFragmentUpdateUtil();

	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isVisible mirrors the user-visible hint so that needUpdate and updateUi can tell whether
		// to reload now or defer.
		if (this.getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	/**
	 * Makes sure the initial load with its progress dialog runs on the first visibility only.
	 */
	private boolean isNotFirstRun;

	protected void onVisible() {
		if (!isNotFirstRun) {
			showProgressDialog("正在加载", true);
			initData(false);
			isNotFirstRun = true;
		}
		// This also runs on the first visibility, so a push flagged before that point triggers a
		// second initData right after the first.
		needUpdate();
	}

	protected void onInvisible() {
	}

	@Override
	public void handMsg(Message msg) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// initData and registerBroadcast both go through mRootActivity, so they depend on being
		// hosted by MyPriaiseActivity.
		if (activity instanceof MyPriaiseActivity) {
			mRootActivity = (MyPriaiseActivity) activity;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtils.info("live", "onHiddenChanged");
	}

	public void onResume() {
		LogUtils.info("live", "onResume");
		super.onResume();

	}

	public void onDestroy() {
		super.onDestroy();
		LogUtils.info("live", "onDestroy");
		unregisterBroadcast();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.info("live", "onDestroyView");
		// Detaching the cached root from its old parent lets onCreateView return the same view to
		// a new container.
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			parent.removeView(mRootView);
		}

	}

	// 初始化view等控件
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LogUtils.info("live", "onCreateView");

		// Later calls reuse mRootView and skip initView, so the listeners and the broadcast
		// receiver are set up only once.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.mypublish_ask_fragment,
					container, false);

			initView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LogUtils.info("live", "onActivityCreated");
	}

	private void initView(View view) {
		mListView = (XListView) AppUtil
				.findViewById(view, R.id.mypublish_ask_listview);

		mAdapter = new MyPriaiseJobAdapter196(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resets the cursor, starts a full reload and clears the adapter; the new rows
				// arrive later through handDataArrFromNet.
				tid = "0";
				initData(false);
				mAdapter.clear();
			}

			@Override
			public void onLoadMore() {
				// Both branches only stop the load-more footer, so pulling up never requests
				// another page.
				if (mAdapter.getCount() < 5) {
					stopLoading();
				} else {
					stopLoading();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				QXRPriaiseJob196 qxrPostB = (QXRPriaiseJob196) parent
						.getItemAtPosition(position);
				if (null != qxrPostB) {
					// Marks the entry as read locally before leaving the list, so the adapter
					// redraws it without the new flag.
					qxrPostB.setNewpraise("0");// 刷新已读状态
					mAdapter.notifyDataSetChanged();
					// Parsed entries always carry a non-null Repy, an empty one when praisetype is
					// "1". In practice, type "1" opens the job with a null listid, and any other
					// type passes the reply's listid.
					if (qxrPostB.getRepydata() != null
							&& !qxrPostB.getPraisetype().equals("1")) {
						getDetail(qxrPostB.getRepydata().getListid(),
								qxrPostB.getJob());
					} else {// 跳转项目详情
						getDetail(null, qxrPostB.getJob());
					}
				}
			}
		});
		registerBroadcast();
	}

	private void stopLoading() {
		mListView.stopLoadMore();
	}

	private void stopRefreshing() {
		mListView.stopRefresh();
	}

	public void getDetail(String listid, Job196 qxrAskA) {
		// Does nothing when the job is null; otherwise it opens QXRJobDatalitActivity196 with the
		// serialized job, listid (possibly null) and tag 3.
		if (null != qxrAskA) {
			Intent intent = new Intent(getActivity(),
					QXRJobDatalitActivity196.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Job", qxrAskA);
			intent.putExtra("listid", listid);
			intent.putExtra("tag", 3);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
	}

	// true加载更多页
	public void initData(final boolean add) {
		if (postlist == null) {
			postlist = new ArrayList<QXRPriaiseJob196>();
		}
		// With add false, the previous entries and the cursor are discarded, so the request
		// rebuilds the list from the start.
		if (!add) {
			tid = "0";
			postlist.clear();
		}

		User user = EngineUtil
				.getLoginUser(getActivity());
		// Without a login user, the login dialog is shown and no request is sent, so any progress
		// dialog from onVisible stays up.
		if (user == null) {
			EngineUtil.ShowLoginDialog(getActivity());
		} else {
			BaseApplication myApp = (BaseApplication) mRootActivity
					.getApplicationContext();
			// The request identity comes from BaseApplication.getUser_2(). If that is null, it
			// falls back to uid 0 and openid "0".
			user = BaseApplication.getUser_2();

			int uid = user == null ? 0 : user.getUid();
			String openid = user == null ? "0" : user.getOpenid() + "";
			String deviceid = AppUtil.getdeviceid(getActivity()) + "";
			showProgressDialog("正在加载", true);
			NetInterfaceEngine.getEngine().api_190304(uid + "", openid,
					tid, deviceid, new NetHelper() {
						// Both callbacks close the dialog and stop both the refresh and load-more
						// animations, so the list never stays stuck in a loading state.
						@Override
						public void onSuccess(String result) {
							closeProgressDialog();
							stopRefreshing();
							stopLoading();
							handResultFromNet(result, add);
						}

						@Override
						public void onFail(HttpException error, String msg) {
							closeProgressDialog();
							stopRefreshing();
							stopLoading();
							toast("网络连接失败");
						}
					});
		}
	}

	protected void handResultFromNet(String result, boolean add) {
		try {
			JSONObject json = new JSONObject(result);
			int code = 0;
			String msg = null;
			// If code or msg is missing or not numeric, code stays 0 and the response falls
			// through to the default branch and is ignored.
			try {
				code = Integer.parseInt(json.getString("code"));
				msg = json.getString("msg");
			} catch (Exception e) {
			}
			switch (code) {
			case 100:
				// Code 100 opens the openid login dialog, but only when msg is exactly "验证失败！".
				if (msg != "" && "验证失败！".equals(msg)) {
					EngineUtil.ShowOpenidLoginDialog(getActivity());
				}
				break;
			// Code 101 carries the entries in the "data" array.
			case 101:
				JSONArray dataArr = json.getJSONArray("data");
				handDataArrFromNet(dataArr, add);
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void handDataArrFromNet(JSONArray dataArr, boolean add) {
		// An empty array leaves both postlist and the adapter unchanged.
		if (dataArr.length() >= 1) {			
			try {
				for (int i = 0; i < dataArr.length(); i++) {
					QXRPriaiseJob196 priaise = new QXRPriaiseJob196();
					Job196 qxraska = new Job196();
					Repy myrepy = new Repy();
					Repy praiseuser_ = new Repy();
					JSONObject jsonObj = dataArr.getJSONObject(i);
					priaise.setNewpraise(jsonObj.getString("newpraise"));
					String praisetype = jsonObj.getString("praisetype");
					// An empty praisetype stops parsing with a toast. Entries added earlier in
					// this loop stay in postlist, but the adapter is not updated.
					if (praisetype == null||praisetype.equals("")) {
						toast("暂无数据~~");
						return;
					}
					JSONArray askajson = jsonObj.getJSONArray("hostdata");
					qxraska = praiseJsonParser.parser_Job196(askajson);
					// Type "1" entries have no "repydata" read, so myrepy stays the empty Repy
					// created above.
					if (!praisetype.equals("1")) {
						myrepy = praiseJsonParser.parser_Repy(jsonObj
								.getJSONArray("repydata"));
					}
					praiseuser_ = praiseJsonParser.parser_Repy(jsonObj
							.getJSONArray("praisedata"));
					priaise.setPraisetype(praisetype);
					priaise.setJob(qxraska);
					priaise.setRepydata(myrepy);
					priaise.setPraisedata(praiseuser_);
					postlist.add(priaise);
				}
				// The adapter receives the whole postlist together with the add flag; a
				// JSONException partway through skips this update.
				mAdapter.setDataList(postlist, add);
				mAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void click(int opt, Job196 post) {

	}

	private MsgBroadcast mMsgReceiver;

	private void registerBroadcast() {
		mMsgReceiver = new MsgBroadcast();
		// Listens only for the PushType_103 action; results come back through onMsgCallback.
		MsgBroadcast.registerBroadcast(mRootActivity, mMsgReceiver, this,
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_103_ACTION");
	}

	private void unregisterBroadcast() {
		// The null check covers the case where onDestroy runs before initView has registered the
		// receiver.
		if (mMsgReceiver != null) {
			MsgBroadcast.unregisterBroadcast(mRootActivity, mMsgReceiver);
		}
	}

	// 推送的回调
	@Override
	public void onMsgCallback(int tag, Intent intent) {
		// Only tag 3 updates this list; other tags are ignored.
		if (tag == 3) {// 点赞
			updateUi();
		}
	}

	private void needUpdate() {
		// The flag is cleared before reloading, so one deferred push causes only one reload.
		if (isVisible && isNewMsgReceived) {
			isNewMsgReceived = false;
			initData(false);
		}
	}

	private void updateUi() {
		// When visible, the reload goes through delayToUpdate. When hidden, the push is only
		// remembered for the next visibility.
		if (isVisible) {
			updateUtl.delayToUpdate(new JPushFragmentUpdateUtil.Mycallback() {
				@Override
				public void updateUi(boolean isNewUpdateUI) {
					initData(false);
				}
			});
			isNewMsgReceived = false;
		} else {
			isNewMsgReceived = true;
		}
	}

}
