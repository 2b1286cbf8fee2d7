/*
 * A fragment that shows the logged-in user's TuTsau posts and their replies in a pull-to-refresh
 * XListView, and reloads the list when a push broadcast arrives. Loading starts from visibility
 * rather than lifecycle: setUserVisibleHint calls onVisible, whose first call runs initData.
 * initData sends api_190205 with a tid cursor, and handResultFromNet then handDataArrFromNet turn
 * the reply into QXRPostTuTsau entries in postlist and hand them to the adapter. A push with tag 2
 * reaches updateUi, which reloads at once if visible or sets isNewMsgReceived for needUpdate to
 * act on at the next onVisible. Tapping an item opens the detail screen.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mypostnew;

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
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.QXRPostTuTsau;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.MyPublishTuTsauAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushFragmentUpdateUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.mypostnew.adapter.MyPostNewTTAdapter196;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.praiseJsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRTTDatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPostNewTuCaoFragment196 extends BaseFragment implements MyPublishTuTsauAdapter.AdapterCommonListener<TuTsau>, MsgBroadcast.MsgCallbackInterface {

	/**
	 * Set only in onAttach when the host is a MyPostNewActivity; initData, getDetail and the
	 * broadcast calls all use it, so the fragment must be hosted by that activity.
	 */
	MyPostNewActivity mRootActivity;
	private TextView headerView;
	private QXRPostTuTsau post;// 吐槽类的数据结构
	private MyPostNewTTAdapter196 mAdapter;
	private List<QXRPostTuTsau> postlist;// 吐槽的数据
	private MsgBroadcast mMsgReceiver;
	private UmengShareUtil umengShareUtil;
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Paging cursor sent with each request: "0" asks for the first page, and after parsing it
	 * holds the tid of the last item read, so the next load-more continues from there.
	 */
	String tid = "0";

	private ArrayList<Media> medialist;
	/** 根视图 */
	private View mRootView;
	private XListView mListView;

	/**
	 * Makes the initial load in onVisible happen once per fragment instance.
	 */
	private boolean isNotFirstRun;
	protected boolean isVisible;
	/**
	 * Records a push that arrived while the fragment was not visible, so the reload can wait until
	 * it is shown again.
	 */
	private boolean isNewMsgReceived = false;

	/**
	 * Visibility comes from the user-visible hint, not from onResume, so the list loads when its
	 * page is shown rather than when it is created.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	/**
	 * The first time it becomes visible it shows a progress dialog and loads the first page; after
	 * that a reload happens only if needUpdate finds a pending push.
	 */
	protected void onVisible() {
		if (!isNotFirstRun) {
			showProgressDialog("正在加载", true);
			initData(false);
			isNotFirstRun = true;
		}
		needUpdate();
	}

	protected void onInvisible() {

	}

	public boolean getVisible() {
		return isVisible;
	}

	@Override
	public void handMsg(Message msg) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MyPostNewActivity) {
			mRootActivity = (MyPostNewActivity) activity;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtils.info("live", "onHiddenChanged");
	}

	@Override
	public void onResume() {
		LogUtils.info("live", "onResume");
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.info("live", "onDestroy");
		unregisterBroadcast();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.info("live", "onDestroyView");
		if (mRootView != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtils.info("live", "onCreateView");
		// Inflating only when mRootView is null means initView, and with it registerBroadcast,
		// runs once per fragment instance even if the view is destroyed and recreated.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.mypublish_ask_fragment, container, false);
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

		mListView = (XListView) AppUtil.findViewById(view, R.id.mypublish_ask_listview);

		mAdapter = new MyPostNewTTAdapter196(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-down restarts paging from the first page.
				tid = "0";
				initData(false);
				mAdapter.clear();
			}

			@Override
			public void onLoadMore() {
				// Fewer than 5 rows is treated as having no further pages: for example, with 3
				// rows the footer is stopped and no request is sent; with 5 or more, the next page
				// after tid is requested.
				if (mAdapter.getCount() < 5) {
					// 上啦不再加载
					stopLoading();
				} else {
					// 获取更多
					initData(true);
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				QXRPostTuTsau item = (QXRPostTuTsau) parent.getItemAtPosition(position);
				if (item != null) {
					// Clears the new-reply marker locally before opening the detail, so the row
					// redraws without it.
					item.setNewreply("0");

					mAdapter.notifyDataSetChanged();
					getDetail(item.getRepy().getListid(), item.getTutsau());
				}
			}

		});
		registerBroadcast();
	}

	private void registerBroadcast() {
		mMsgReceiver = new MsgBroadcast();
		// Listens for the PushType_101 action; the receiver is removed in onDestroy, which uses
		// the same mRootActivity.
		MsgBroadcast.registerBroadcast(mRootActivity, mMsgReceiver, this,
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_101_ACTION");
	}

	/**
	 * 注销消息广播
	 */
	private void unregisterBroadcast() {
		MsgBroadcast.unregisterBroadcast(mRootActivity, mMsgReceiver);
	}

	/**
	 * 停止向上滑动加载
	 */
	private void stopLoading() {
		mListView.stopLoadMore();
	}

	/**
	 * 停止向下滑动加载
	 */
	private void stopRefreshing() {
		mListView.stopRefresh();
	}

	/**
	 * Opens the detail screen with the TuTsau serialized in the extras, tag 2 and type 2, and the
	 * reply's listid; nothing happens when tutsau is null.
	 */
	public void getDetail(String listid, TuTsau tutsau) {
		if (tutsau != null) {
			Intent intent = new Intent(getActivity(), QXRTTDatalitActivity196.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("TuTsau", tutsau);
			intent.putExtras(bundle);
			intent.putExtra("tag", 2);
			intent.putExtra("listid", listid);
			intent.putExtra("type", 2);

			mRootActivity.startActivity(intent);
		}
	}

	/**
	 * With add false, the cursor is reset and postlist is emptied before the request; with add
	 * true, the list is kept and the tid left by the last parse is sent. Without a logged-in user
	 * only the login dialog is shown and no request is made.
	 */
	public void initData(final boolean add) {

		if (postlist == null) {
			postlist = new ArrayList<QXRPostTuTsau>();
		}
		if (!add) {
			// 如果是下拉刷新
			tid = "0";
			postlist.clear();
		}

		if (EngineUtil.getLoginUser(mRootActivity) == null) {
			EngineUtil.ShowLoginDialog(mRootActivity);

			return;
		} else {

			BaseApplication mApplication = (BaseApplication) mRootActivity.getApplicationContext();
			User mUser = BaseApplication.getUser_2();
			// A missing user falls back to uid 0 and openid "0".
			int userid = mUser == null ? 0 : mUser.getUid();
			String openid = mUser == null ? "0" : mUser.getOpenid() + "";

			String deviceid = AppUtil.getdeviceid(mRootActivity) + "";
			showProgressDialog("正在加载", true);
			NetInterfaceEngine.getEngine().api_190205(userid + "", openid, tid, deviceid + "", new NetHelper() {

				@Override
				public void onSuccess(String result) {
					// Both callbacks close the dialog and stop both the refresh and load-more
					// indicators, because either gesture may have started this request.
					closeProgressDialog();
					stopRefreshing();
					stopLoading();
					handResultFromNet(result, add);
				}

				@Override
				public void onFail(HttpException httpexception, String msg) {
					closeProgressDialog();
					stopRefreshing();
					stopLoading();
					toast("网络连接失败");
				}
			});
		}

	}

	/**
	 * If code or msg cannot be read, iCode stays 0, which matches no case, so the reply is
	 * ignored. Code 100 with the exact message 验证失败！ asks for an openid re-login, and code 101
	 * carries the data array. Any JSON error is only printed.
	 */
	protected void handResultFromNet(String result, boolean add) {

		try {
			JSONObject resultJson = new JSONObject(result);
			int iCode = 0;
			String msg = null;
			try {
				iCode = Integer.parseInt(resultJson.getString("code"));
				msg = resultJson.getString("msg");
			} catch (Exception e) {
			}

			switch (iCode) {
			case 100:
				/** 验证失败且需要重新登录 */
				if (msg != "") {
					if ("验证失败！".equals(msg)) {
						EngineUtil.ShowOpenidLoginDialog(getActivity());
					}

				}
				break;
			case 101:
				JSONArray dataArr = resultJson.getJSONArray("data");
				handDataArrFromNet(dataArr, add);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handDataArrFromNet(JSONArray dataArr, boolean add) {
		// An empty array leaves postlist and the adapter untouched.
		if (dataArr.length() >= 1) {
			try {
				for (int i = 0; i < dataArr.length(); i++) {
					QXRPostTuTsau postaska = new QXRPostTuTsau();
					TuTsau tutsau = new TuTsau();
					Repy repy = new Repy();
					JSONObject jsonObj = dataArr.getJSONObject(i);

					postaska.setNewreply(jsonObj.getString("newreply"));

					JSONArray askajson = jsonObj.getJSONArray("hostdata");

					tutsau = praiseJsonParser.parser_Tutsau(askajson);
					// Overwritten on every item, so after the loop tid holds the last item's tid,
					// which the next load-more uses as its cursor.
					tid = tutsau.getTid();

					String ss = jsonObj.toString();

					// The reply is parsed only when the object's text contains repydata; otherwise
					// the blank Repy created above is stored.
					if (ss != null && !ss.equals("") && ss.contains("repydata")) {
						askajson = jsonObj.getJSONArray("repydata");

						repy = praiseJsonParser.parser_Repy(askajson);
						repy = praiseJsonParser.parser_Repy(askajson);
					}

					postaska.setTutsau(tutsau);
					postaska.setRepy(repy);
					postlist.add(postaska);
				}

				// The whole accumulated postlist is passed, along with the add flag.
				mAdapter.setDataList(postlist, add);
				mAdapter.notifyDataSetChanged();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void click(int opt, TuTsau item) {

	}

	@Override
	public void onMsgCallback(int tag, Intent intent) {
		// Only tag 2 triggers a refresh; other tags are ignored.
		if (tag == 2)
			updateUi();

	}

	JPushFragmentUpdateUtil updateUtl = new JPushFragmentUpdateUtil();

	private void needUpdate() {

		// Consumes the pending-push flag so that one push causes at most one reload.
		if (isVisible && isNewMsgReceived) {
			isNewMsgReceived = false;
			// 如果是显示状态并且收到过新消息则需要更新
			initData(false);

		}

	}

	private void updateUi() {
		// When visible, the reload from the first page runs through JPushFragmentUpdateUtil's
		// delay so the UI does not stall; when hidden, only the flag is set and needUpdate reloads
		// at the next onVisible.
		if (isVisible) {
			// 当前可见需要立即更新
			// 进行延时更新 防止界面卡顿
			updateUtl.delayToUpdate(new JPushFragmentUpdateUtil.Mycallback() {

				@Override
				public void updateUi(boolean isNewUpdateUI) {
					tid = "0";
					initData(false);

				}
			});
			isNewMsgReceived = false;
		} else {
			isNewMsgReceived = true;
		}
	}

}
