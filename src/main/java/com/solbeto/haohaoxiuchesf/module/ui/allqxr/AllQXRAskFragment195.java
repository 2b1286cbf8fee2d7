/*
 * Shows a paged list of question posts for one label. The first load runs the first time the
 * fragment becomes visible to the user; pull-to-refresh reloads from the start, and load-more asks
 * for the next page. The fields tid, mKeyword and labelId feed every request in
 * service_api_190102. When tid is 0 the response replaces the list, stops the refresh indicator
 * and may be cached as the first page; otherwise the response is appended and the load-more
 * indicator stops. Item actions from the adapter arrive through click as numeric codes. A
 * broadcast registered in onViewCreated and unregistered in onDestroy drives refreshUI.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr;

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
import com.solbeto.haohaoxiuchesf.common.util.NetUtil;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.MyPublishAskAdapter196;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.solbeto.haohaoxiuchesf.module.ui.news.NewAskActivity;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRAADatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

public class AllQXRAskFragment195 extends BaseFragment implements
		AdapterCommonListener<QXRAskA190102>, View.OnClickListener,
		RefreshUIBroadcast.RefreshInterface {

	private RefreshUIBroadcast mReceiver;
	/**
	 * Paging cursor. 0 asks for the first page; after each non-empty response it becomes the tid
	 * of the last item, so the next request continues after it.
	 */
	int tid = 0;
	/**
	 * Stays empty until getBundleParams reads the "labelid" argument, which falls back to "1" when
	 * missing or empty. Only label "1" reacts to refreshUI and records the newest tid.
	 */
	private String labelId = "";
	private XListView mListView;
	private MyPublishAskAdapter196 mAdapter;
	private TextView make_new, goto_top;
	/**
	 * An empty keyword means a plain listing; a non-empty one turns off first-page caching and
	 * offline reading.
	 */
	private String mKeyword = "";
	/**
	 * Built once in initView from labelId; for example, label "3" gives "qxr_wenda_labelid_3".
	 */
	private String mCachekey ="";

	protected boolean isVisible;
	/**
	 * Kept across view recreation, so onCreateView returns the same inflated tree, list and
	 * adapter instead of inflating again.
	 */
	private View mRootView;
	/**
	 * Set after the first onVisible, so later visibility changes do not reload; reloads then come
	 * only from pull, search or the broadcast.
	 */
	private boolean isNotFirstRun;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogUtils.info("live", "setUserVisibleHint");
		if (this.getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		// The first load runs only with a network connection, but the flag is set either way, so
		// an offline first show never retries from here.
		if (!isNotFirstRun) {
			getBundleParams();
				if (NetUtil.checkNet(getActivity())) {
					clear();
					showProgressDialog("正在加载", true);
					service_api_190102();
				}
			isNotFirstRun = true;
		}
	}

	private void getBundleParams() {
		Bundle b = getArguments();
		// Reads arguments only while labelId is still empty, so the second call (from initView or
		// onVisible) changes nothing.
		if (b != null && labelId.equals("")) {
			labelId = b.getString("labelid");
			if (labelId==null||labelId.equals("")) {
				labelId="1";
			}
		}
	}

	protected void onInvisible() {
	}

	@Override
	public void handMsg(Message msg) {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		registerReceiver();
	}

	private void registerReceiver() {
		mReceiver = new RefreshUIBroadcast();
		RefreshUIBroadcast.regist(getActivity(), mReceiver, this,
				"wenda");
	}

	private void unRegisterReceiver() {
		RefreshUIBroadcast.unregist(getActivity(), mReceiver);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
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
		unRegisterReceiver();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.info("live", "onDestroyView");
		// Detaches the kept root from its old container so the next onCreateView can hand it to a
		// new one; a view that still has a parent cannot be added again.
		if (mRootView != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.info("live", "onCreateView");
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.myqxr_ask_fragment195,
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
		mListView = (XListView) AppUtil.findViewById(view,
				R.id.mypublish_ask_listview);
		make_new = (TextView) AppUtil.findViewById(view,
				R.id.tv_second_module_make);
		goto_top = (TextView) AppUtil.findViewById(view,
				R.id.tv_second_module_gotop);
		mAdapter = new MyPublishAskAdapter196(getActivity());
		getBundleParams();
		// Must follow getBundleParams so the cache key contains the resolved label.
		mCachekey = String.format("qxr_wenda_labelid_%1$s",labelId);
		mAdapter.setListener(this);
		make_new.setOnClickListener(this);
		goto_top.setOnClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);// 设置是否可以加载更多
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting the cursor and clearing first makes the response take the tid == 0
				// path and replace the list.
				tid = 0;
				clear();
				service_api_190102();
			}

			@Override
			public void onLoadMore() {
				// Fewer than 5 loaded items is treated as having no further pages, so the
				// indicator stops without a request.
				if (mAdapter.getCount() < 5) {
					stopLoading();
				} else {
					service_api_190102();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				QXRAskA190102 item = (QXRAskA190102) parent
						.getItemAtPosition(position);
				getDetail(item);
			}
		});
		// Fills the list from cache only when offline; see readCacheData.
		readCacheData();
	}

	/**
	 * 停止加载
	 */
	private void stopLoading() {
		mListView.stopLoadMore();
	}

	/**
	 * 停止刷新
	 */
	private void stopRefreshing() {
		mListView.stopRefresh();
	}

	/**
	 * 收藏
	 */
	public void ChangCollect(final QXRAskA190102 qxrAskA2) {
		if (qxrAskA2 == null) {
			return;
		}
		BaseApplication applicationContext = (BaseApplication) getActivity()
				.getApplicationContext();
		User user = applicationContext.getUser_2();
		int uid = user == null ? 0 : user.getUid();
		String deviceid = AppUtil.getdeviceid(getActivity()) + "";
		String openid = (user == null ? "0" : user.getOpenid()) + "";
		String collect;
		if (qxrAskA2.getCollect() != null) {
			if (qxrAskA2.getCollect().equals("0")) {
				collect = "1";
			} else {
				collect = "0";
			}
		} else {
			collect = "0";
		}
		NetInterfaceEngine
				.getEngine()
				.api_190004(uid + "", openid, "1", collect,
						qxrAskA2.getTid() + "", deviceid, new NetHelper() {
							@Override
							public void onSuccess(String result) {
								// 101 is the success code checked in every response handler here;
								// the server message is shown either way.
								if (JsonParser.getRetCode(result) == 101) {
									toast(JsonParser.getRetMsg(result));
									mAdapter.newChangCollect(qxrAskA2);
								} else {
									toast(JsonParser.getRetMsg(result));
								}
							}

							@Override
							public void onFail(HttpException e, String err) {
								System.out.println("联网获取故障出现异常");
							}
						});
	}

	/**
	 * 点赞事件
	 */
	public void ChangPraise(final QXRAskA190102 qxrAskA2) {
		if (qxrAskA2 == null) {
			return;
		}
		// An existing praise cannot be withdrawn, so the method returns before any request.
		if ("1".equals(qxrAskA2.getMypraise())) {// 不能取消点赞
			toast("亲，您的赞已经传递给对方，不能取消哦~");
			return;
		}
		int uid = BaseApplication.getUid();// 当前用户的id
		// Praising your own post is blocked by comparing the post's userid string with the current
		// uid.
		if (qxrAskA2.getUserid().equals(uid + "")) {
			toast(getString(R.string.priaise_cannt_self));
			return;
		}
		String deviceid = AppUtil.getdeviceid(getActivity()) + "";
		String openid = BaseApplication.getOpenId();
		String mypraise;
		// The "1" case has already returned above, so in practice this sends "1" when the value is
		// "0" and "0" when it is null or anything else.
		if (qxrAskA2.getMypraise() != null) {
			if (qxrAskA2.getMypraise().equals("0")) {
				mypraise = "1";
			} else {
				mypraise = "0";
			}
		} else {
			mypraise = "0";
		}
		NetInterfaceEngine.getEngine().api_190005(qxrAskA2.getUserid(),
				uid + "", openid, "1", mypraise, qxrAskA2.getTid() + "",
				deviceid, new NetHelper() {
					@Override
					public void onSuccess(String result) {
						if (JsonParser.getRetCode(result) == 101) {
							toast(JsonParser.getRetMsg(result));
							mAdapter.newChangPraise(qxrAskA2);
						} else {
							toast(JsonParser.getRetMsg(result));
						}
					}

					@Override
					public void onFail(HttpException e, String err) {
						e.printStackTrace();
						toast("网络异常");
						System.out.println("联网获取故障出现异常");
					}
				});
	}

	@Override
	public void click(int opt, QXRAskA190102 item) {
		if (item == null) {
			return;
		}
		switch (opt) {
		case 4:
			String cuid = item.getUserid();
			Intent intent = new Intent(this.getActivity(),
					UserMsgActivityNew.class);
			intent.putExtra("cuid", cuid);
			startActivity(intent);
			break;
		case 10:
			if (EngineUtil.getLoginUser(getActivity()) == null) {
				EngineUtil.ShowLoginDialog(getActivity());
			} else {
				ChangCollect(item);
			}
			break;
		case 11:
			// The share text is the title and body joined by a newline and cut to at most 70
			// characters; a 100-character text keeps its first 70.
			String wenan = item.getTitle() + "\n" +item.getContext();
			if (wenan.length() > 70) {
				wenan = wenan.substring(0, 70);
			}
			item.getTid();
			String url = NetInterface.QXR_SHARE + "tid="+item.getTid() +"&tag=1";
			UmengShareUtil.getInstance().openShare(getActivity(), wenan, url);
			break;
		case 12:
			if (EngineUtil.getLoginUser(getActivity()) == null) {
				EngineUtil.ShowLoginDialog(getActivity());
			} else {
				ChangPraise(item);
			}
			break;
		case 88:
			getDetail(item);
			break;

		default:
			break;
		}
	}

	public void getDetail(QXRAskA190102 qxrAskA) {
		if (qxrAskA == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), QXRAADatalitActivity196.class);
		Bundle bundle = new Bundle();
		// The detail screen receives the whole item, serialized under the key "QXRAskA".
		bundle.putSerializable("QXRAskA", qxrAskA);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_second_module_make:
				Intent intent = new Intent(getActivity(), NewAskActivity.class);
				getActivity().startActivity(intent);
			break;
		case R.id.tv_second_module_gotop:
			mListView.setSelection(0);
			break;
		default:
			break;
		}
	}

	public void goToTop() {
		// Null check because outside callers may call this before onCreateView has built the list.
		if (mListView != null) {
			mListView.setSelection(0);
		}
	}

	public void startSearch(String keyword) {
		// The list is not cleared here; with tid reset to 0 the first response replaces it through
		// setDataList, and an empty result clears it.
		showProgressDialog("正在搜索...", true);
		tid = 0;
		mKeyword = keyword;
		service_api_190102();
	}


	@Override
	public void refreshUI(int position) {
		// Reloads only for broadcast position 1, and only in the fragment showing label "1".
		if (position == 1) {
			if (labelId.equals("1")) {
				tid = 0;
				clear();
				service_api_190102();
			}
		}
	}
	
	private void clear(){
		if (mAdapter != null){
			mAdapter.clear();
		}
	}
	
	/**
	 * 读取缓存数据
	 */
	private void readCacheData() {
		if (!NetUtil.checkNet(BaseApplication.app)) {
			toast("未检测到网络");
			// The cache holds only the first page of the plain listing, so it is read only at tid
			// 0 with no keyword; an empty cache string is skipped.
			if (tid == 0 && mKeyword.equals("")) {
					String jsonCache = SharedPrefManager.getInstance()
							.getQXR_firstPage(mCachekey);
					if (!jsonCache.equals("")) {
						// 解析数据
						List<QXRAskA190102> list = JsonParser
								.parser_131(jsonCache);
						if (list != null && !list.isEmpty()) {
							mAdapter.setDataList(list);
						}
					}
			}
		}
	}

	/**
	 * 请求问答列表数据
	 */
	private void service_api_190102() {
		// Default request values; without a logged-in user, uid 0 and openId "0" are sent.
		String version = "0";
		int uid = 0;
		String openId = "0";
		BaseApplication app = BaseApplication.app;
		User user = BaseApplication.getUser_2();
		if (user != null) {
			uid = user.getUid();
			openId = user.getOpenid();
		}
		String deviceno = AppUtil.getdeviceid(BaseApplication.app);
		NetInterfaceEngine.getEngine().api_190102(version, "1", uid + "",
				labelId, openId, uid + "", tid + "", mKeyword, deviceno,
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						// The dialog and indicators are stopped before the return code is checked,
						// so a failed result does not leave them running.
						closeProgressDialog();
						stopLoadData();
						int retCode = JsonParser.getRetCode(result);
						if (retCode != 101) {
							return;
						}
						List<QXRAskA190102> list = JsonParser
								.parser_131(result);
						// An empty first page empties the list; an empty later page leaves the
						// loaded items as they are.
						if (list == null || list.isEmpty()) {
							if (tid == 0) {
								mAdapter.clear();
							}
							return;
						}
						// saveTid and the cache step run before tid is advanced, because both
						// depend on tid still being 0 for a first page.
						saveTid(list);
						if (tid == 0) {
							cacheFirstPageAll(result);
							mAdapter.setDataList(list);
						} else {
							mAdapter.addDataList(list);
						}
						// Advances the cursor to the last item; for tids 120, 118, 115 the next
						// request sends 115.
						int kk = list.size() - 1;
						tid = Integer.parseInt(list.get(kk).getTid());
					}

					private void cacheFirstPageAll(String result) {
						// Only the plain first page is cached, under the label-specific key that
						// readCacheData uses.
						if ((mKeyword == null || mKeyword.equals(""))&& tid == 0) {
							SharedPrefManager.getInstance()
									.cacheQXR_firstPage(mCachekey, result);
						}
					}

					// For the first page of label "1" with no keyword, scans for the largest tid
					// and its index, then stores that tid and that item's posttime. For tids 50,
					// 80, 70 it stores 80 and the second item's posttime.
					private void saveTid(List<QXRAskA190102> list) {
						if (list == null || list.isEmpty()) {
							return;
						}
						int xtid = Integer.parseInt(list.get(0).getTid());
						int mark = 0;
						if (tid == 0) {
							if (labelId.equals("1") && "".equals(mKeyword)) {
								for (int i = 0; i < list.size(); i++) {
									int ttid = Integer.parseInt(list.get(i)
											.getTid());
									if (xtid < ttid) {
										xtid = ttid;
										mark = i;
									}
								}
								SharedPrefManager.getInstance().saveWenDaTid(
										xtid);

								if (list.isEmpty()) {
									return;
								}
								if (mark < list.size()) {
									SharedPrefManager.getInstance()
											.cacheWendaDate(
													list.get(mark).getPosttime());
								}
							}
						}
					}

					// Called before the cursor moves, so tid still shows whether this was a
					// refresh (0) or a load-more request.
					private void stopLoadData() {
						if (tid == 0) {
							stopRefreshing();
						} else {
							stopLoading();
						}
					}

					@Override
					public void onFail(HttpException e, String err) {
						// Failures stop the same indicator as success does, so pull-to-refresh and
						// load-more are not left spinning.
						closeProgressDialog();
						e.printStackTrace();
						LogUtils.log("error", err);
						stopLoadData();
					}
				});
	};

}
