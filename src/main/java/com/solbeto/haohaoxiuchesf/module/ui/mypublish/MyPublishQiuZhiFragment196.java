/*
 * Shows job-seeking posts for the logged-in uid in a pull-to-refresh list inside MyPublicActivity,
 * fetching them with api_190302 and the host's statetype. The first load starts when the fragment
 * first becomes visible, from setUserVisibleHint or onCreateView. After that, only pull-to-refresh
 * reloads, resetting the shared tid cursor to 0 and clearing the adapter. Each response is parsed
 * in handHelpPlResult into Job196 rows, and tid moves to the last parsed item's tid. Row buttons
 * call back through click, which sends collect or praise changes, opens a user page or shares, and
 * tapping a row opens the detail screen.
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

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.adapter.MyPublishQiuZhiAdapter196;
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
 * Registered as the adapter's listener in initView, so row buttons report back through click(opt,
 * item).
 */
public class MyPublishQiuZhiFragment196 extends BaseFragment implements
		AdapterCommonListener<Job196> {

	/**
	 * Set in onAttach only when the host is a MyPublicActivity; while it is null, onVisible skips
	 * the first load.
	 */
	MyPublicActivity mRootActivity;
	
	/**
	 * Cached across view destruction: onCreateView reuses it instead of inflating again, and
	 * onDestroyView detaches it from its old parent.
	 */
	private View mRootView;

	private XListView mListView;

	private MyPublishQiuZhiAdapter196 mAdapter;

	/**
	 * False until the first load has been started; onVisible sets it so later visibility changes
	 * do not reload the list.
	 */
	private boolean isNotFirstRun;

	private UmengShareUtil umengShareUtil;
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Mirrors the hint into isVisible so onCreateView can still start the first load when the
		// hint arrived before the view existed.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected boolean isVisible;// fragment当前状态是否可见

	protected void onVisible() {

		// The first time the page becomes visible it loads once; after that, only pull-to-refresh
		// reloads the list.
		if (!isNotFirstRun && mRootActivity != null) {

			showProgressDialog("正在加载", true);
			// Empties any rows already shown before the first page is requested with cursor 0.
			clear();
			initData(0, mRootActivity.statetype);
			isNotFirstRun = true;
		}
	}

	/**
	 * Does nothing before initView has created the adapter.
	 */
	private void clear() {
		if (mAdapter != null) {
			mAdapter.clear();
		}
	}

	protected void onInvisible() {
	}

	@Override
	public void handMsg(Message msg) {
	}

	/**
	 * Paging cursor shared by every load path: initData sends it as the request's tid, and
	 * handHelpPlResult overwrites it with each parsed item's tid, so after a page it holds the
	 * last item's tid; 0 means start from the first page.
	 */
	int tid = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof MyPublicActivity){
			mRootActivity = (MyPublicActivity) activity;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.info("live", "onDestroyView");
		// Removing the cached root from its parent lets the next onCreateView return the same view
		// without it still being attached elsewhere.
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			parent.removeView(mRootView);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.info("live", "onCreateView");
		if (mRootView == null) {

			mRootView = inflater.inflate(R.layout.mypublish_qiuzhi_fragment,
					container, false);

			initView(mRootView);
		}

		// Covers a visible hint that arrived before the view was created; onVisible's own flag
		// keeps this from loading twice.
		if (isVisible) {
			onVisible();
		}

		return mRootView;
	}

	private void initView(View view) {
		mListView = (XListView) AppUtil.findViewById(view, R.id.listview);

		mAdapter = new MyPublishQiuZhiAdapter196(getActivity());

		mAdapter.setListener(this);

		mListView.setAdapter(mAdapter);

		mListView.setPullLoadEnable(true);

		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				// A refresh restarts paging: tid goes back to 0 and the adapter is emptied before
				// the request.
				tid = 0;
				clear();

				initData(tid, mRootActivity.statetype);

			}

			@Override
			public void onLoadMore() {

				// Both branches only stop the load-more footer; no further page is requested from
				// here, whatever the row count.
				if (mAdapter.getCount() < 5) {

					stopLoading();

				} else {

					stopLoading();
				}

			}

		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Rows are Job196 objects, so the item is cast and handed to getDetail.
				Job196 item = (Job196) parent.getItemAtPosition(position);
				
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

	private void handJobListTopResult(String result, int oldtid) {
		try {
			CodeDataResult jr = EngineUtil.getCodeDataResult(result);

			switch (jr.getCode()) {
			case 100:

				initData(oldtid, mRootActivity.statetype);
				break;
			case 101:
			{

				if ("".equals(jr.getData())) {
					// 暂无数据
					initData(oldtid, mRootActivity.statetype);
				} else {
					JSONArray arr = new JSONArray(jr.getData());

					List<Job196> jobsList = new ArrayList<Job196>();

					for (int i = 0; i < arr.length(); i++) {
						Job196 info = new Job196();
						JSONObject obj = arr.getJSONObject(i);

						info.setUid(obj.getString("uid"));// uid
						info.setUserpic(obj.getString("userpic"));// 头像
						info.setUsernick(obj.getString("usernick"));// 姓名
						info.setPosttime(obj.getString("posttime"));// 时间
						info.setLevel(obj.getString("level"));// 求职职称
						info.setIstop("istop");
						info.setExperience(obj.getString("experience"));// 经验
						info.setCity(obj.getString("city"));// 城市
						info.setTid(obj.getString("tid"));// 记录的tid
						obj.getInt("grade");
						try {
							info.setCollect(obj.getString("collect"));
							info.setMypraise(obj.getString("mypraise"));
							info.setPraises(obj.getString("praises"));
						} catch (Exception e) {
						}
						try {
							info.setOfficial(obj.getString("official"));
							info.setIdentified(obj.getString("identified"));
							info.setRank(obj.getString("rank"));
							info.setRankname(obj.getString("rankname"));
						} catch (Exception e) {
						}
						info.setGrade(obj.getString("grade"));
						// tid的判断
						tid = Integer.parseInt(obj.getString("tid"));

						info.setMessages(obj.getString("messages"));

						jobsList.add(info);
					}

					mAdapter.setDataList(jobsList);
					initData(oldtid, mRootActivity.statetype);
				}

				break;
			}
			case 103:
				initData(oldtid, mRootActivity.statetype);
				break;

			default:

				break;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests one page of posts for the logged-in user, falling back to uid 0 and openid "0" when
	 * nobody is logged in. An oldtid of 0 resets the cursor to fetch the first page; any other
	 * value leaves tid as the last parsed item's tid, which is what gets sent. Without an
	 * application instance it only closes the progress dialog.
	 */
	public void initData(int oldtid, String statetype) {
		if (oldtid == 0) {
			tid = 0;
		}
		if (BaseApplication.app == null) {
			closeProgressDialog();
		} else {
			int uid = 0;
			User user = BaseApplication.getUser_2();
			if (user != null) {
				uid = user.getUid();
			}

			String openid = new StringBuilder(String.valueOf(user == null ? "0"
					: user.getOpenid())).toString();
			String deviceid = new StringBuilder(String.valueOf(AppUtil
					.getdeviceid(getActivity()))).toString();
			// The uid is sent in two argument positions, and tid goes as its decimal string, e.g.
			// "0" for a fresh load.
			NetInterfaceEngine.getEngine().api_190302("0", new StringBuilder(String.valueOf(uid))
					.toString(), new StringBuilder(String.valueOf(uid))
					.toString(), statetype, "0", openid, new StringBuilder(
					String.valueOf(tid)).toString(), "", deviceid,
					new NetHelper() {

						@Override
						public void onSuccess(String result) {
							closeProgressDialog();
							// This also runs after a pull-to-refresh, so the refresh header is
							// stopped as well.
							stopLoading();
							stopRefreshing();
							handHelpPlResult(result);
						}

						@Override
						public void onFail(HttpException e, String err) {
							// Failure also clears the dialog and both list indicators, so the list
							// does not stay in its loading state.
							closeProgressDialog();
							stopLoading();
							stopRefreshing();
							System.out.println("联网获取故障出现异常");

							Log.i("------", "联网获取故障出现异常");
							Log.i("HttpException", ""+e);
							Log.i("------err", ""+err);
						}

					});
		}
	}

	/**
	 * Only code 101 adds rows: an empty data string shows a no-data toast, otherwise each JSON
	 * array element becomes a Job196 and the list goes to addDataList. Code 100 and any other code
	 * change nothing. A missing required key such as uid or messages throws JSONException, which
	 * is printed, and the whole page is dropped.
	 */
	private void handHelpPlResult(String result) {

		try {

			NewResult jr = EngineUtil.getJsonNewResult(result);

			switch (jr.getCode()) {
			case 100:

				if ("".equals(jr.getData())) {
				} else {

				}
				break;

			case 101:
			{

				if ("".equals(jr.getData())) {
					toast("暂无数据");
				} else {
					JSONArray arr = new JSONArray(jr.getData());

					List<Job196> jobsList = new ArrayList<Job196>();

					for (int i = 0; i < arr.length(); i++) {
						Job196 info = new Job196();
						JSONObject obj = arr.getJSONObject(i);

						info.setUid(obj.getString("uid"));// uid
						info.setUserpic(obj.getString("userpic"));// 头像
						info.setUsernick(obj.getString("usernick"));// 姓名
						info.setPosttime(obj.getString("posttime"));// 时间
						info.setLevel(obj.getString("level"));// 求职职称
						info.setExperience(obj.getString("experience"));// 经验
						info.setCity(obj.getString("city"));// 城市
						info.setTid(obj.getString("tid"));// 记录的tid

						// These fields are optional: the first missing key skips the rest of its
						// block, and the item keeps only the values set before it.
						try {
							info.setCollect(obj.getString("collect"));
							info.setMypraise(obj.getString("mypraise"));
							info.setPraises(obj.getString("praises"));
						} catch (Exception e) {
						}
						try {
							info.setOfficial(obj.getString("official"));
							info.setIdentified(obj.getString("identified"));
							info.setRank(obj.getString("rank"));
							info.setRankname(obj.getString("rankname"));
						} catch (Exception e) {
						}
						// A tid that is not an integer is printed and leaves the cursor at the
						// previous value; after the loop tid holds the last parseable one, e.g.
						// tids 12, 9, 7 leave 7.
						try {
							tid = Integer.parseInt(obj.getString("tid"));
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
						info.setGrade(obj.getString("grade"));
						info.setMessages(obj.getString("messages"));

						jobsList.add(info);
					}

					mAdapter.addDataList(jobsList);
				}
				break;
			}
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Toggles the collect state of the given item on the server.
	 */
	public void ChangCollect(final Job196 item) {

		// A null item sends nothing.
		if (item != null) {

			BaseApplication app = ((BaseApplication) getActivity()
					.getApplicationContext());

			User user = BaseApplication.getUser_2();

			int uid = user == null ? 0 : user.getUid();

			String version = new StringBuilder(String.valueOf(AppUtil
					.getPackageInfo(getActivity()).versionCode)).toString();
			String deviceid = new StringBuilder(String.valueOf(AppUtil
					.getdeviceid(getActivity()))).toString();

			String openid = new StringBuilder(String.valueOf(user == null ? "0"
					: user.getOpenid())).toString();

			// iscollect is the state to request: a stored "0" asks for "1", and any other value,
			// including null, sends "0".
			String iscollect = "0";

			if (item.getCollect() != null)
				if (item.getCollect().equals("0")) {
					iscollect = "1";
				} else {
					iscollect = "0";
				}

			// Type "3" is the same tag this screen uses in the share URL and the detail intent.
			NetInterfaceEngine.getEngine().api_190004(
					new StringBuilder(String.valueOf(uid)).toString(), openid,
					"3", iscollect, new StringBuilder(String.valueOf(item.getTid())).toString(),
					deviceid, new NetHelper() {

						@Override
						public void onSuccess(String result) {

							// Only return code 101 updates the row, through newChangCollect; any
							// other code just shows the server's message.
							if (JsonParser.getRetCode(result) == 101) {

								toast(JsonParser.getRetMsg(result));

								mAdapter.newChangCollect(item);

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

	}

	/**
	 * Sends a praise for the given item; a praise cannot be withdrawn or given to oneself.
	 */
	public void ChangPraise(final Job196 item) {

		if (item != null) {
			if ("1".equals(item.getMypraise())) {

				toast("亲，您的赞已经传递给对方，不能取消哦~");

			} else {
				BaseApplication app = ((BaseApplication) getActivity()
						.getApplicationContext());

				User user = BaseApplication.getUser_2();

				int ls_uid = BaseApplication.getUid();

				// The own-post check compares the item's uid with BaseApplication.getUid() as
				// text, e.g. "25" matches 25.
				if (item.getUid().equals(new StringBuilder(String.valueOf(ls_uid)).toString())) {
					toast(getString(R.string.priaise_cannt_self));
				} else {

					String version = new StringBuilder(String.valueOf(AppUtil
							.getPackageInfo(getActivity()).versionCode))
							.toString();
					String deviceid = new StringBuilder(String.valueOf(AppUtil
							.getdeviceid(getActivity()))).toString();

					String openid = new StringBuilder(
							String.valueOf(user == null ? "0" : user
									.getOpenid())).toString();

					String ispraise = "0";

					// A mypraise of "1" was already turned away above, so "0" requests "1" and any
					// other value, including null, sends "0".
					if (item.getMypraise() != null)

						if (item.getMypraise().equals("0")) {
							ispraise = "1";
						} else {
							ispraise = "0";
						}

					// The post owner's uid goes first and the praising user's uid second, followed
					// by openid, type "3", the requested state and the post's tid.
					NetInterfaceEngine.getEngine().api_190005(item.getUid(),
									new StringBuilder(String.valueOf(ls_uid))
											.toString(),
									openid,
									"3",
									ispraise,
									new StringBuilder(String.valueOf(item.getTid()))
											.toString(), deviceid, new NetHelper() {

										@Override
										public void onSuccess(String result) {

											// As with collect, only code 101 updates the row, via
											// newChangPraise; other codes only show the message.
											if (JsonParser.getRetCode(result) == 101) {

												toast(JsonParser
														.getRetMsg(result));

												mAdapter.newChangPraise(item);
											} else {

												toast(JsonParser
														.getRetMsg(result));
											}

										}

										@Override
										public void onFail(HttpException e,
												String err) {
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
	 * Dispatches row actions by opt: 10 collect, 12 praise, 4 open the poster's user page, 11
	 * share; other codes and a null item do nothing.
	 */
	@Override
	public void click(int opt, Job196 item) {

		if (item != null) {
			switch (opt) {
			case 10: {
				ChangCollect(item);
			}
				break;

			case 12:// 攒（赞）
			{
				ChangPraise(item);
			}
				break;

			case 4:
				{
					// The poster's uid is passed to the user page as the "cuid" extra.
					String cuid = item.getUid();

					Intent intent = new Intent(getActivity(),
							UserMsgActivityNew.class);
					intent.putExtra("cuid", cuid);
					startActivity(intent);
				}
				break;

			case 11:// 分享
			{
				String wenan = "我的简历如下:" + "\n" + "昵称:" + item.getUsernick()
						+ "\n" + "职称:" + item.getLevel() + "\n" + "工作经历:"
						+ "\n" + item.getExperience();

				// Share text is cut to its first 70 characters, e.g. a 95-character résumé keeps
				// only 70.
				if (wenan.length() > 70) {
					wenan = wenan.substring(0, 70);
				}

				// QXR_SHARE is used as a prefix directly followed by "tid=", with tag=3 appended
				// after the post's tid.
				String url = NetInterface.QXR_SHARE + "tid=" + item.getTid()
						+ "&tag=3";

				UmengShareUtil.getInstance().openShare(getActivity(), wenan,
						url);
			}

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Opens the detail screen with the whole Job196 as a Serializable extra named "Job", plus tag
	 * 3 and type 2; a null job does nothing.
	 */
	public void getDetail(Job196 job) {
		if (job != null) {
			Intent intent = new Intent(getActivity(),
					QXRJobDatalitActivity196.class);
			Bundle bu = new Bundle();
			bu.putSerializable("Job", job);
			intent.putExtras(bu);
			intent.putExtra("tag", 3);
			intent.putExtra("type", 2);

			getActivity().startActivity(intent);
		}
	}

}
