/*
 * Shows a paged list of recruitment posts for one label, fetched with api_190402 and keyed by a
 * numeric tid cursor, where 0 means the first page. The first time the fragment becomes visible it
 * loads page one, and pull-to-refresh, search and a tag-4 broadcast also restart from page one,
 * while load-more continues from the last tid. An unfiltered first page is cached in
 * SharedPrefManager under a label-specific key, and that cache is shown only when the device is
 * offline. The adapter reports collect, praise and share taps back through click(), and collect
 * and praise change the adapter's item only after the server returns code 101.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr;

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
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.MyPublishZhaoPinAdapter196;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.solbeto.haohaoxiuchesf.module.ui.news.NewZhaoPinActivity;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRRecruitmentDatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

/**
 * 全面启新人招聘，主页的Fragment
 *
 */
public class AllQXRZhaoPinFragment195 extends BaseFragment implements
		AdapterCommonListener<Recruitment190402>, View.OnClickListener, RefreshUIBroadcast.RefreshInterface {

	/**
	 * Built once in onCreateView and reused, so the view, adapter and list state survive a view
	 * destroy and recreate.
	 */
	private View mRootView;

	// 分页用的tid，0表示第一页
	int tid = 0;

	private MyPublishZhaoPinAdapter196 mAdapter;

	private XListView mListView;
	 
	// 发布按钮
	private TextView make_new;

	private TextView goto_top;

	private RefreshUIBroadcast mReceiver;
	/**
	 * Search keyword sent with every request; when it is not empty, the first-page caching and the
	 * tid bookkeeping are skipped.
	 */
	private String mKeyword = "";
	/**
	 * Label sent to the server. It stays "" when no arguments exist, and becomes "1" when the
	 * arguments lack a "labelid" value.
	 */
	private String labelId = "";
	/**
	 * Cache key for the first page, such as "qxr_zhaopin_labelid_1" for label "1". It is built
	 * once in initView.
	 */
	private String mCachekey = "";
	
	/**
	 * Visibility changes trigger onVisible or onInvisible, so the first network load waits until
	 * the page is actually shown rather than running at creation.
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
	 * Guards onVisible so the first load runs once per fragment instance, whether or not the
	 * network was available at that moment.
	 */
	private boolean isNotFirstRun;
	protected boolean isVisible;

	protected void onVisible() {
		if (!isNotFirstRun) {
			// 初始化数据
						getBundleParams();
			if (NetUtil.checkNet(getActivity())) {
				clear();
				showProgressDialog("正在加载", true);
				serviceApi137();
			}
			isNotFirstRun = true;
		}
	}

	private void clear() {
		if (mAdapter != null) {
			mAdapter.clear();
		}
	}

	private void getBundleParams() {
		Bundle args = getArguments();
		if (args != null) {
			// Only an empty labelId is filled in, so a second call from onVisible after initView
			// leaves the value unchanged.
			if (labelId.equals("")) {
				labelId = args.getString("labelid");
				if (labelId == null || labelId.equals("")) {
					labelId = "1";
				}
			}

		}

	}

	public void goToTop() {
		if (mListView != null) {
			mListView.setSelection(0);
		}
	}

	public void startSearch(String keyword) {
		showProgressDialog("正在搜索...", true);
		tid = 0;
		mKeyword = keyword;
		serviceApi137();
	}

	protected void onInvisible() {
	}

	@Override
	public void handMsg(Message msg) {
	}

	/**
	 * 缓存第一页的数据
	 * 
	 * @param result
	 */
	private void cacheFirstPageAll(String result) {
		// Only unfiltered page-one results are cached. onSuccess calls this before tid is
		// advanced, so tid is still 0 for the first page.
		if ((mKeyword == null || mKeyword.equals("")) && tid == 0) {
			SharedPrefManager.getInstance().cacheQXR_firstPage(mCachekey, result);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		registerReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}

	private void registerReceiver() {
		if (mReceiver != null) {
			unRegisterReceiver();
		}
		mReceiver = new RefreshUIBroadcast();
		// The receiver is registered under the "zhaopin" action in onViewCreated and unregistered
		// in onDestroy. If onViewCreated runs again, the earlier receiver is unregistered and a
		// new receiver replaces mReceiver.
		RefreshUIBroadcast.regist(getActivity(), mReceiver, this, "zhaopin");
	}

	private void unRegisterReceiver() {
		RefreshUIBroadcast.unregist(getActivity(), mReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated only once. Later calls return the same root, which onDestroyView
		// has detached from its old parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.myqxr_zhaopin_fragment,
					container, false);
			initView(mRootView);
		}

		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void initView(final View view) {
		mListView = (XListView) AppUtil.findViewById(view, R.id.listview);
		make_new = (TextView)AppUtil.findViewById(view, R.id.tv_second_module_make);
		goto_top = (TextView)AppUtil.findViewById(view, R.id.tv_second_module_gotop);
		mAdapter = new MyPublishZhaoPinAdapter196(getActivity());
	    getBundleParams();
		// getBundleParams must run before this line, or the key would be built from an empty
		// label.
		mCachekey = String.format("qxr_zhaopin_labelid_%1$s", labelId);
		mAdapter.setListener(this);
		make_new.setOnClickListener(this);
		goto_top.setOnClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Resetting tid to 0 makes the next success replace the adapter data and stop the
				// refresh header rather than the footer.
				tid = 0;
				clear();
				serviceApi137();
			}

			@Override
			public void onLoadMore() {
				// With fewer than 5 items loaded, for example 3, no further page is requested and
				// the footer simply stops.
				if (mAdapter.getCount() < 5) {
					stopLoading();
				} else {
					serviceApi137();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Recruitment190402 item = (Recruitment190402) parent.getItemAtPosition(position);
				getDetail(item);
			}
		});
		readCacheData();
	}

	private void stopLoading() {
		mListView.stopLoadMore();
	}

	private void stopRefreshing() {
		mListView.stopRefresh();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.info("live", "onDestroyView");
		// Removes the kept root from its parent so a later onCreateView can return it without it
		// still being attached elsewhere.
		if (mRootView != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
	}

	public void ChangCollect(final Recruitment190402 item) {
		if (item != null) {
			final BaseApplication app = ((BaseApplication) getActivity()
					.getApplicationContext());
			User user = BaseApplication.getUser_2();
			int uid = (user == null ? 0 : user.getUid());
			String mac = AppUtil.getdeviceid(getActivity()) + "";
			String openid = (user == null ? "0" : user.getOpenid()) + "";
			String method = "0";
			// Toggles the collect state: "0" sends "1", and any other value sends "0". A null
			// state also sends "0".
			if (item.getCollect() != null) {
				if (item.getCollect().equals("0")) {
					method = "1";
				} else {
					method = "0";
				}
			}
			NetInterfaceEngine.getEngine().api_190004(
					uid + "", openid, "4", method,
					item.getTid() + "", mac, new NetHelper() {

						@Override
						public void onSuccess(String result) {
							// The local item is toggled only when the server returns code 101. The
							// message is shown in both cases.
							if (JsonParser.getRetCode(result) == 101) {
								// 改变选中状态
								toast(JsonParser.getRetMsg(result));
								mAdapter.newChangCollect(item);
							} else {
								toast(JsonParser.getRetMsg(result));
							}

						}

						@Override
						public void onFail(HttpException e, String msg) {
							System.out.println("联网获取故障出现异常");

						}
					});
		}

	}

	public void ChangPraise(final Recruitment190402 recruitment) {
		if (recruitment != null) {
			String praise = "0";
			// getMypraise may be null here. A praise that is already "1"
			// cannot be withdrawn, so no request is sent.
			if ("1".equals(recruitment.getMypraise())) {
				toast("亲，您的赞已经传递给对方，不能取消哦~");
			} else {
				final BaseApplication app = ((BaseApplication) getActivity()
						.getApplicationContext());
				User user = BaseApplication.getUser_2();
				int uid = BaseApplication.getUid();
				// The post's uid is compared as a string with the current uid, so a user cannot
				// praise their own post.
				if (recruitment.getUid().equals(uid + "")) {
					toast(getString(R.string.priaise_cannt_self));
				} else {
					String mac = AppUtil.getdeviceid(getActivity()) + "";
					String openid = (user == null ? "0" : user.getOpenid()) + "";

					// At this point mypraise is not "1", so "0" sends praise "1". Any other value,
					// including null, keeps "0".
					if (recruitment.getMypraise() != null) {
						if (recruitment.getMypraise().equals("0")) {
							praise = "1";
						} else {
							praise = "0";
						}
					}
					NetInterfaceEngine.getEngine().api_190005(
							recruitment.getUid(),
							uid + "", openid, "4", praise, recruitment.getTid()
									+ "", mac, new NetHelper() {

								@Override
								public void onSuccess(String result) {
									if (JsonParser.getRetCode(result) == 101) {
										toast(JsonParser.getRetMsg(result));
										mAdapter.newChangPraise(recruitment);
									} else {
										toast(JsonParser.getRetMsg(result));
									}
								}

								@Override
								public void onFail(HttpException e, String msg) {
									e.printStackTrace();
									toast("网络异常");
									System.out.println("联网获取故障出现异常");

								}
							});
				}
			}
		}

	}
	/**
	 * 第一次进入界面，尝试读取缓存的数据
	 */
	private void readCacheData() {
		if (!NetUtil.checkNet(BaseApplication.app)) {
			toast("未检测到网络");
			// The cache holds only the unfiltered first page, so it is read only when no page or
			// search is active.
			if (tid == 0 && mKeyword.equals("")) {
				String QXR_firstPage = SharedPrefManager.getInstance()
						.getQXR_firstPage(mCachekey);
				if (!QXR_firstPage.equals("")) {
					List<Recruitment190402> data = JsonParser
							.parser_190402(QXR_firstPage);
					if (data != null && !data.isEmpty()) {
						mAdapter.setDataList(data);
					}
				}
			}
		}

		}

	@Override
	public void click(int opt, Recruitment190402 item) {
		// Codes sent by the adapter: 10 collects, 12 praises and 11 shares. Collect and praise
		// require a logged-in user, otherwise the login dialog is shown.
		switch (opt) {
		case 10:
			// 收藏
			User loginUser = EngineUtil.getLoginUser(getActivity());
			if (loginUser == null) {
				EngineUtil.ShowLoginDialog(getActivity());
			} else {
				ChangCollect(item);
			}
			break;
		case 12:
			// 赞
			User dloginUser = EngineUtil.getLoginUser(getActivity());

			if (dloginUser == null) {
				EngineUtil.ShowLoginDialog(getActivity());
			} else {
				ChangPraise(item);
			}
			break;
		case 11:

			// 分享
			String msg = "招聘信息如下:";
			msg += "\n职位:" + item.getJob();
			msg += "\n待遇:" + item.getSalary();
			msg += "\n地址:" + item.getCity();
			// The share text is cut to its first 70 characters.
			if (msg.length() > 70) {
				msg = msg.substring(0, 70);
			}
			// The share link is QXR_SHARE followed by "tid=<item tid>&tag=4".
			String share_Addr = NetInterface.QXR_SHARE
					+ "tid="
					+ item.getTid() + "&tag=4";
			UmengShareUtil.getInstance().openShare(getActivity(), msg, share_Addr);
			break;

		}

	}
	

	/**
	 * Opens the detail screen with the whole serialized item and fixed extras tag 4 and type 2.
	 */
	public void getDetail(final Recruitment190402 recruitment) {
		if (recruitment != null) {

			Intent intent = new Intent(getActivity(),QXRRecruitmentDatalitActivity196.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Recruitment", recruitment);
			intent.putExtras(bundle);
			intent.putExtra("tag", 4);
			intent.putExtra("type", 2);
			getActivity().startActivity(intent);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_second_module_make:
			// 发布
			BaseApplication app = BaseApplication.app;
			User user = BaseApplication.getUser_2();
			// Posting a new recruitment requires a logged-in user, otherwise the login dialog is
			// shown.
			if (user == null) {
				EngineUtil.ShowLoginDialog(getActivity());
			} else {
				Intent intent = new Intent(getActivity(), NewZhaoPinActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.tv_second_module_gotop:
			// 置顶
			mListView.setSelection(0);
			break;
		default:
			break;
		}

	}

	@Override
	public void refreshUI(int tag) {
		// Only tag 4 broadcasts reload the list, and only for label "1". The list is cleared and
		// page one is fetched again.
		if (tag == 4) {
			if (labelId.equals("1")) {
				// 添加界面刷新操作
				tid = 0;
				clear();
				serviceApi137();
			}
		}
	}

	/**
	 * 招聘刷新数据公用接口
	 */
	private void serviceApi137() {
		// When offline no request is sent, so the progress dialog and the list's refresh or
		// load-more state are not closed here.
		if (!NetUtil.checkNet(BaseApplication.app)) {
		} else {
			BaseApplication app = BaseApplication.app;
			User user = BaseApplication.getUser_2();
			String databasever = "0";
			int uid = 0;
			String openid_2 = "0";
			if (user != null) {
				uid = user.getUid();
				openid_2 = user.getOpenid();
			}
			String mac = AppUtil.getdeviceid(BaseApplication.app);
			// The uid is passed in two argument positions. A guest sends uid 0 and openid "0", and
			// tid is passed as the page cursor.
			NetInterfaceEngine.getEngine().api_190402(databasever, uid+"", uid+"", "1",
					labelId, openid_2, tid+"", mKeyword, mac,
					new NetHelper() {

						@Override
						public void onFail(HttpException e, String msg) {
							closeProgressDialog();
							stopLoadData();
						}

						// Reads tid before onSuccess advances it, so a first-page request stops
						// the refresh header and a later page stops the footer.
						private void stopLoadData() {
							if (tid == 0) {
								stopRefreshing();
							} else {
								stopLoading();
							}
						}

						@Override
						public void onSuccess(String result) {
							closeProgressDialog();
							stopLoadData();
							if (JsonParser.getRetCode(result) == 101) {
								// 成功
								List<Recruitment190402> data = JsonParser.parser_190402(result);
								// 数据解析，缓存tid的数据
								if (data != null && !data.isEmpty()) {
									// 缓存tid
									saveTid(data);
									// A first page replaces the adapter contents and may be
									// cached. A later page is appended to them.
									if (tid == 0) {
										cacheFirstPageAll(result);
										mAdapter.setDataList(data);
									} else {
										mAdapter.addDataList(data);
									}
									// The next load-more request starts from the tid of the last
									// item returned. For example, tids 90, 85 and 80 set tid to
									// 80.
									tid = Integer.parseInt(data.get(data.size() - 1).getTid());
								} else if (tid == 0) {
									mAdapter.clear();
								}
							}

						}
						
						
						private void saveTid(List<Recruitment190402> data){
							if(data==null||data.isEmpty()){
								return ;
							}
							int index = 0; 
							int maxTid = Integer.parseInt(data.get(0).getTid());
							// Saves the newest tid and its post time only for the unfiltered first
							// page of label "1". For example, tids 30, 45 and 12 give maxTid 45 at
							// index 1.
							if (tid == 0 && labelId.equals("1") && "".equals(mKeyword)) {
								for (int i = 0; i < data.size(); i++) {
									// 取出最大的tid
									int data_i = Integer.parseInt(data.get(i).getTid());
									if (maxTid < data_i) {
										maxTid =data_i; index = i;
									}
								}
								SharedPrefManager.getInstance().saveZhaoPinTid(
										maxTid);
								LogUtils.log("maxTid", maxTid + "");
								// index is always set from within data, so this check passes for
								// any non-empty list, and the post time saved is the one that goes
								// with maxTid.
								if(!data.isEmpty() && index < data.size()){
									SharedPrefManager.getInstance().cacheZhaoPinDate(data.get(index).getPosttime());
								}
								
							}

						}
					});
		}
	}

}
