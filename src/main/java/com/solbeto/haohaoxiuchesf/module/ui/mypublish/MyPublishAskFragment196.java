/*
 * Shows the user's own published questions in a pull-to-refresh list inside MyPublicActivity, and
 * loads the first page lazily the first time the fragment becomes visible. initData requests a
 * page with the current tid cursor. It then replaces or appends the adapter's rows and moves the
 * cursor to the last row's tid. The adapter reports row actions back through click, which opens
 * the author's profile, toggles collect or praise through server calls, shares a trimmed text with
 * a link, or opens the detail screen. The root view is inflated once and reused when the view is
 * recreated, and the host activity captured in onAttach supplies the statetype filter for the list
 * requests.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mypublish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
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
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.adapter.MyPublishAskAdapter196;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRAADatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPublishAskFragment196 extends BaseFragment implements
		AdapterCommonListener<QXRAskA190102> {


	/**
	 * Umeng social service obtained under the "com.umeng.share" descriptor.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * 适配器
	 */
	private MyPublishAskAdapter196 mAdapter;

	/**
	 * 问答列表
	 */
	private XListView mListView;

	private TextView headerView;

	private View mRootView;

	private UmengShareUtil umengShareUtil;

	/**
	 * fragment是否是对用户可见
	 */
	protected boolean isVisible;

	/**
	 * fragment是否已经加载过数据
	 */
	private boolean isNotFirstRun;

	/**
	 * Host activity, set in onAttach only when the fragment sits in a MyPublicActivity; its
	 * statetype filters every list request, and while it is null onVisible loads nothing.
	 */
	MyPublicActivity mRootActivity;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back after the super call, so isVisible always mirrors the framework's
		// stored value; this hint can arrive before onAttach, which is why onActivityCreated
		// repeats the onVisible check.
		if (this.getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		// Loads only once per fragment instance: isNotFirstRun is set after the first load and
		// never reset, so later visibility changes keep the existing rows, and reloading is left
		// to pull-to-refresh.
		if (!isNotFirstRun && mRootActivity != null) {
			showProgressDialog("正在加载", true);
				// Empties the adapter before the first request, so initData with tid 0 starts from
				// an empty list.
				clear();
			initData(0, mRootActivity.statetype);
			isNotFirstRun = true;
		}
	}
	/**清除数据**/
	private void clear(){
		// The adapter exists only after onCreateView has run initView, so the null check covers an
		// early call from setUserVisibleHint.
		if(mAdapter != null){
			mAdapter.clear();
		}
	}
	protected void onInvisible() {

	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MyPublicActivity) {
			mRootActivity = (MyPublicActivity) activity;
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
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.info("live", "onDestroyView");
		// The cached root view would still be attached to the old container when onCreateView
		// returns it again; detaching it here lets the same view be added to a new parent.
		if (mRootView != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.info("live", "onCreateView");
		// Inflates and wires the list only on the first call; later calls return the same view, so
		// adapter rows and the paging cursor survive view recreation.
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
		// Covers the case where the visibility hint was set before the host activity existed, when
		// onVisible returned without loading.
		if (isVisible) {
			onVisible();
		}
	}

	private void initView(View view) {
		mListView = (XListView) AppUtil.findViewById(view,
				R.id.mypublish_ask_listview);
		mAdapter = new MyPublishAskAdapter196(getActivity());
		mAdapter.setListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh restarts paging: tid 0 makes initData fetch the first page and replace
				// the adapter's rows.
				tid = 0;
				mAdapter.clear();
				initData(0, mRootActivity.statetype);
			}

			@Override
			public void onLoadMore() {
				// Both branches only end the load-more animation; no request is sent from here, so
				// further pages are fetched only by calls to initData with a non-zero cursor.
				if (mAdapter.getCount() < 5) {
					stopLoading();
					return;
				}
				stopLoading();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				// The adapter's item at the clicked position is cast to QXRAskA190102 and opened
				// in the detail screen, the same path as click option 88.
				QXRAskA190102 item = (QXRAskA190102) parent
						.getItemAtPosition(position);
				getDetail(item);
			}
		});
	}

	private void stopLoading() {
		mListView.stopLoadMore();
	}

	private void stopRefreshing() {
		mListView.stopRefresh();
	}

	/**
	 * Parses a code 101 response into question rows and hands them to the adapter, then requests a
	 * list page with oldtid. An empty data string returns early and skips that request, and a JSON
	 * error closes the progress dialog and still falls through to it.
	 */
	private void handQXRAATopResult(String result, int oldtid) {
		try {
			CodeDataResult jr = EngineUtil.getCodeDataResult(result);
			switch (jr.getCode()) {
			case 101:
				if ("".equals(jr.getData())) {
					// 无数据时不再重新请求
					return;
				} else {

					JSONArray arr = new JSONArray(jr.getData());
					List<QXRAskA190102> qxraskaList = new ArrayList<QXRAskA190102>();
					for (int i = 0; i < arr.length(); i++) {
						QXRAskA190102 info = new QXRAskA190102();
						JSONObject obj = arr.getJSONObject(i);
						info.setUserid(obj.getString("uid"));
						info.setUserpic(obj.getString("userpic"));
						info.setUsernick(obj.getString("usernick"));
						info.setPosttime(obj.getString("posttime"));
						info.setTitle(obj.getString("title"));
						info.setContext(obj.getString("context"));
						info.setIstop("istop");
						info.setTid(obj.getString("tid"));
						info.setMessages(obj.getString("messages"));
						// medias stays 0 unless the optional block below gets as far as reading
						// it; a missing grade aborts that block first, so no media is parsed for
						// the row.
						int medias = 0;
						try {
							info.setGrade(obj.getString("grade"));
							medias = obj.getInt("medias");
							info.setMedias(medias + "");
							info.setCollect(obj.getString("collect"));
							info.setMypraise(obj.getString("mypraise"));
							info.setPraises(obj.getString("praises"));
						} catch (Exception aE) {
						}
						// Badge and reward fields are optional: the first missing key skips the
						// rest of this block and leaves those fields unset.
						try {
							info.setOfficial(obj.getString("official"));
							info.setIdentified(obj.getString("identified"));
							info.setRank(obj.getString("rank"));
							info.setRankname(obj.getString("rankname"));
							info.setReward(obj.getString("reward"));
							info.setRewardata(obj.getString("rewardata"));
						} catch (Exception aE) {
						}

						ArrayList<Media> medialist = new ArrayList<Media>();
						// mdata is read only when the medias count is positive; a malformed media
						// entry is skipped by its own catch and does not drop the row.
						if (medias > 0) {
							JSONArray mediarr = new JSONArray(
									obj.getString("mdata"));
							if (mediarr.length() > 0) {
								for (int p = 0; p < mediarr.length(); p++) {
									try {
										JSONObject mediaobj = mediarr
												.getJSONObject(p);
										Media media = new Media();
										media.setMid(mediaobj.getString("mid"));
										media.setType(mediaobj
												.getString("type"));
										media.setMname(mediaobj
												.getString("mname"));
										media.setMurl(mediaobj.getString("url"));
										String name = mediaobj.getString("mid");
										// A media entry is kept only when its mid is non-empty,
										// and its picture path is QXR_LIST_PIC_PATH followed by
										// that mid.
										if (name != null && !name.equals("")) {
											name = NetInterface.QXR_LIST_PIC_PATH
													+ name;

											media.setMpic(name);
											medialist.add(media);

										}

									} catch (Exception e) {
									}
								}
							}

						}
						if (medialist != null) {
							info.setMedialist(medialist);
						}
						qxraskaList.add(info);
						mAdapter.setDataList(qxraskaList);
					}
				}
				break;
			default:
				break;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			closeProgressDialog();
		}
		// Runs after both successful parsing and a caught JSON error; only the empty-data case
		// returns before reaching it.
		initData(oldtid, mRootActivity.statetype);

	}

	/**
	 * Paging cursor: 0 means first page; after a successful page it holds the tid of the last row
	 * received and is sent as the tid argument of the next request.
	 */
	int tid = 0;

	/**
	 * A request with oldtid 0 resets the cursor so the response replaces the list; any other value
	 * keeps the current cursor so the response is appended.
	 */
	public void initData(final int oldtid, final String statetype) {
		if (oldtid == 0)
			tid = 0;
		// Without the application instance no user can be read, so the progress dialog is closed
		// to avoid leaving it spinning.
		if (BaseApplication.app == null) {
			closeProgressDialog();
			return;
		}
		BaseApplication applicationContext = BaseApplication.app;
		User user = applicationContext.getUser_2();
		// A logged-out user is sent as uid 0 and openid "0".
		int uid = user == null ? 0 : (int) user.getUid();
		String openid = (user == null ? "0" : user.getOpenid()) + "";
		String versionName = "";
		versionName = AppUtil.getPackageInfo(getActivity()).versionCode + "";
		String deviceid = AppUtil.getdeviceid(getActivity()) + "";
		NetInterfaceEngine.getEngine().api_190102("0", statetype, uid + "", "0",
				openid, uid + "", tid + "", "", deviceid, new NetHelper() {

					@Override
					public void onSuccess(String result) {

						closeProgressDialog();
						stopLoading();
						stopRefreshing();
						int code = JsonParser.getRetCode(result);
						if (code == 101) {

							List<QXRAskA190102> list = JsonParser
									.parser_131(result);
							if (list != null && !list.isEmpty()) {

								// Example: a first page with tids 120, 115 and 98 replaces the
								// rows and leaves tid at 98; the next request with tid 98 appends
								// its rows.
								if (tid == 0) {
									mAdapter.setDataList(list);
								} else {
									mAdapter.addDataList(list);
								}

								// Integer.parseInt throws on a non-numeric tid, and nothing in
								// this callback catches that.
								tid = Integer.parseInt(list.get(list.size() - 1)
										.getTid());
							}
						}

					}

					@Override
					public void onFail(HttpException error, String msg) {
						closeProgressDialog();
						stopLoading();
						stopRefreshing();
						System.out.println("联网获取故障出现异常");
						Log.i("------", "联网获取故障出现异常");
						Log.i("HttpException", "" + error);
						Log.i("------err", "" + msg);

					}
				});
	}

	/**
	 * Handles a list response: code 100 on the first page reports no data or prompts a re-login,
	 * and code 101 parses the rows, appends them and advances the cursor.
	 */
	private void handQXRAAResult(String result, int oldTid) {
		try {
			NewResult jr = EngineUtil.getJsonNewResult(result);
			switch (jr.getCode()) {

			case 100:
				if (tid == 0) {
					if ("".equals(jr.getData()) || jr.getData() == null) {
						toast("暂无信息");
					} else {
						String msg = jr.getData();
						// "验证失败！" as the data of a code 100 reply means the openid check failed,
						// so the openid login dialog is shown instead of the empty-list toast.
						if (msg.equals("验证失败！")) {
							EngineUtil.ShowOpenidLoginDialog(getActivity());
						} else {
							toast("暂无信息");
						}
					}
				}
				break;
			case 101:
				if ("".equals(jr.getData())) {

				} else {

					JSONArray arr = new JSONArray(jr.getData());
					List<QXRAskA190102> qxraskaList = new ArrayList<QXRAskA190102>();
					for (int i = 0; i < arr.length(); i++) {
						QXRAskA190102 info = new QXRAskA190102();
						JSONObject obj = arr.getJSONObject(i);
						info.setUserid(obj.getString("uid"));
						info.setUserpic(obj.getString("userpic"));
						info.setUsernick(obj.getString("usernick"));
						info.setPosttime(obj.getString("posttime"));
						info.setTitle(obj.getString("title"));
						info.setContext(obj.getString("context"));
						// tid is overwritten for each row, so after the loop it holds the last
						// row's tid, as the cursor rule in initData requires.
						tid = Integer.parseInt(obj.getString("tid"));
						info.setTid(tid + "");
						info.setMessages(obj.getString("messages"));

						int medias = 0;
						try {
							// Reading grade as an int first means a non-numeric grade throws,
							// which skips the media count and the remaining fields of this block.
							int g = obj.getInt("grade");
							info.setGrade(obj.getString("grade"));
							medias = obj.getInt("medias");
							info.setMedias(medias + "");
							info.setCollect(obj.getString("collect"));
							info.setMypraise(obj.getString("mypraise"));
							info.setPraises(obj.getString("praises"));
						} catch (Exception aE) {
						}
						try {
							info.setOfficial(obj.getString("official"));
							info.setIdentified(obj.getString("identified"));
							info.setRank(obj.getString("rank"));
							info.setRankname(obj.getString("rankname"));
							info.setReward(obj.getString("reward"));
							info.setRewardata(obj.getString("rewardata"));
						} catch (Exception aE) {
						}

						ArrayList<Media> medialist = new ArrayList<Media>();
						if (medias > 0) {
							JSONArray mediarr = new JSONArray(
									obj.getString("mdata"));
							if (mediarr.length() > 0) {
								for (int p = 0; p < mediarr.length(); p++) {
									try {
										JSONObject mediaobj = mediarr
												.getJSONObject(p);
										Media media = new Media();
										media.setMid(mediaobj.getString("mid"));
										media.setType(mediaobj
												.getString("type"));
										media.setMname(mediaobj
												.getString("mname"));
										media.setMurl(mediaobj.getString("url"));
										String name = mediaobj.getString("mid");
										if (name != null && !name.equals("")) {
											name = NetInterface.QXR_LIST_PIC_PATH
													+ name;

											media.setMpic(name);
											medialist.add(media);

										}

									} catch (Exception e) {
									}
								}
							}

						}
						if (medialist != null) {
							info.setMedialist(medialist);
						}
						qxraskaList.add(info);
					}
					// Always appends, even on the first page, so the caller must clear the adapter
					// before a fresh load.
					mAdapter.addDataList(qxraskaList);
				}
				break;
			default:
				break;
			}
		} catch (RuntimeException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}



	/**
	 * 切换收藏状态
	 *
	 * @param qxrAskA2
	 */
	public void ChangCollect(final QXRAskA190102 qxrAskA2) {
		// Toggles the collect flag of one question on the server and, on code 101, flips it
		// locally through the adapter; any other code only shows the server's message.
		if (qxrAskA2 == null) {
			return;
		}
		BaseApplication applicationContext = (BaseApplication) getActivity()
				.getApplicationContext();
		User user = applicationContext.getUser_2();
		int uid = user == null ? 0 : (int) user.getUid();
		String versionId = "";
		versionId = AppUtil.getPackageInfo(getActivity()).versionCode + "";
		String deviceid = AppUtil.getdeviceid(getActivity()) + "";
		String openid = (user == null ? "0" : user.getOpenid()) + "";
		// Sends the opposite of the current state: "0" becomes "1", while any other value and null
		// send "0", which covers an unknown state.
		String collect = "0";
		if (qxrAskA2.getCollect() == null) {
		} else {
			if (qxrAskA2.getCollect().equals("0")) {
				collect = "1";
			} else {
				collect = "0";
			}
		}
		NetInterfaceEngine.getEngine().api_190004(uid + "", openid, "1",
				collect, qxrAskA2.getTid() + "", deviceid, new NetHelper() {

					@Override
					public void onSuccess(String result) {
						int code = JsonParser.getRetCode(result);
						if (code == 101) {
							toast(JsonParser.getRetMsg(result));
							mAdapter.newChangCollect(qxrAskA2);
						} else {
							toast(JsonParser.getRetMsg(result));
						}

					}

					@Override
					public void onFail(HttpException error, String msg) {
						System.out.println("联网获取故障出现异常");

					}
				});

	}

	/**
	 * 切换赞 状态
	 *
	 * @param qxrAskA2
	 */
	public void ChangPraise(final QXRAskA190102 qxrAskA2) {
		// Likes one question on the server; an existing like cannot be withdrawn, and the user
		// cannot like a post of their own.
		if (qxrAskA2 == null) {
			return;
		} else {
		}
		if ("1".equals(qxrAskA2.getMypraise())) {
			toast("亲，您的赞已经传递给对方，不能取消哦~");
			return;
		}

		BaseApplication applicationContext = (BaseApplication) getActivity()
				.getApplicationContext();
		User user = applicationContext.getUser_2();
		int uid = BaseApplication.getUid();
		// Compares the author id with the logged-in uid as strings, so the user is stopped locally
		// before any request is sent.
		if (qxrAskA2.getUserid().equals("" + uid)) {
			toast(getString(R.string.priaise_cannt_self));
			return;
		}
		String versionId = "";
		versionId = AppUtil.getPackageInfo(getActivity()).versionCode + "";
		String deviceid = AppUtil.getdeviceid(getActivity()) + "";
		String openid = (user == null ? "0" : user.getOpenid()) + "";
		// After the check above, mypraise "0" sends "1", while null or any value other than "1"
		// sends "0".
		String praise = "0";
		if (qxrAskA2.getMypraise() == null) {
		} else {
			if (qxrAskA2.getMypraise().equals("0")) {
				praise = "1";
			} else {
				praise = "0";
			}
		}
		NetInterfaceEngine.getEngine().api_190005(qxrAskA2.getUserid(),
				uid + "", openid, "1", praise, qxrAskA2.getTid() + "",
				deviceid, new NetHelper() {

					@Override
					public void onSuccess(String result) {

						int code = JsonParser.getRetCode(result);
						if (code == 101) {
							toast(JsonParser.getRetMsg(result));
							mAdapter.newChangPraise(qxrAskA2);
						} else {
							toast(JsonParser.getRetMsg(result));
						}
					}

					@Override
					public void onFail(HttpException error, String msg) {
						// Unlike ChangCollect, a network failure here is reported to the user with
						// a toast.
						error.printStackTrace();
						toast("网络异常");
						System.out.println("联网获取故障出现异常");

					}
				});

	}

	/**
	 * Dispatches row actions from the adapter by option code: 4 opens the author's profile, 10
	 * toggles collect, 11 shares, 12 likes and 88 opens the detail screen; other codes and a null
	 * item do nothing.
	 */
	@Override
	public void click(int opt, QXRAskA190102 item) {
		if (item == null) {
			return;
		}
		switch (opt) {
		case 4:
			// 跳转用户信息
			String cuid = item.getUserid();
			Intent intent = new Intent(getActivity(), UserMsgActivityNew.class);
			intent.putExtra("cuid", cuid);
			startActivity(intent);

			break;

		case 10:
			// 切换收藏状态
			ChangCollect(item);
			break;

		case 11:// 分享
			String wenan = item.getTitle() + "\n" + item.getContext();
			// Share text is title, newline, then body, cut to its first 70 characters; e.g. a
			// 50-character title with a 40-character body gives 91 characters and is trimmed to
			// 70.
			if (wenan.length() > 70) {
				wenan = wenan.substring(0, 70);
			}
			// The share link adds the question's tid and tag=1 as query parameters to the
			// QXR_SHARE base.
			String url = NetInterface.QXR_SHARE + "tid=" + item.getTid()
					+ "&tag=1";
			UmengShareUtil.getInstance().openShare(getActivity(), wenan, url);

			break;

		case 12:

			ChangPraise(item);

			break;
		case 88:
			getDetail(item);
			break;
		default:
			break;
		}
	}

	/** 跳转详细信息 */
	public void getDetail(QXRAskA190102 qxrAskA) {
		if (qxrAskA == null)
			return;
		// Passes the whole question object as a Serializable extra under the "QXRAskA" key, which
		// the detail screen reads.
		Intent intent = new Intent(getActivity(), QXRAADatalitActivity196.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("QXRAskA", qxrAskA);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

}
