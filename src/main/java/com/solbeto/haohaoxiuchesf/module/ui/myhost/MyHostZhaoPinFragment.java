/*
 * Shows the signed-in user's own recruitment posts in a pull-to-refresh list inside
 * MyHostActivity, and loads the first page lazily the first time the tab becomes visible. initData
 * requests a page positioned by the tid field. handHelpPlResult parses the JSON array into
 * Recruitment190402 items, appends them to the adapter and moves tid to the last item's tid. The
 * adapter reports row actions through click, which routes them to the collect toggle, sharing,
 * praise, or delete after a confirmation dialog. A server code of 101 counts as success: the
 * adapter then updates the item, and a delete also resets tid and reloads from the start.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myhost;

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
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.myhost.adapter.MyHostZhaoPinAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRRecruitmentDatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHostZhaoPinFragment extends ParentFrg implements
		AdapterHostCommonListener<Recruitment190402> {

	/**
	 * Mirrors the latest visibility hint, so it is true while this tab is the one shown.
	 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back after super has stored it, then branches into the lazy-load hook or
		// the hidden hook.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	/**
	 * 不可见
	 */
	protected void onInvisible() {

	}

	/**
	 * 可见,懒加载
	 */
	private boolean isNotFirstRun;

	protected void onVisible() {
		// isNotFirstRun limits the automatic load to the first time the tab is shown; later loads
		// come from pull-to-refresh or a reload after a delete.
		if (!isNotFirstRun) {
			showProgressDialog("正在加载", true);
			// Empties any rows left in the adapter so the first page is not appended after stale
			// items.
			clear();
			initData(0, mRootActivity.statetype);
			isNotFirstRun = true;
		}
	}

	private XListView mListView;
	private MyHostZhaoPinAdapter mAdapter;

	private void clear() {
		if (mAdapter != null) {
			mAdapter.clear();
		}
	}

	private View mRootView;
	/**
	 * Set only when the host is a MyHostActivity. Loading and setcandelet read its statetype and
	 * candelet fields, so the fragment must be hosted there.
	 */
	MyHostActivity mRootActivity;

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MyHostActivity) {
			mRootActivity = (MyHostActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates and wires the list only once and reuses the same view on later onCreateView
		// calls, so the list contents survive while this fragment is detached.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.mypublish_zhaopin_fragment,
					container, false);
			initView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initView(View view) {
		mListView = (XListView) AppUtil.findViewById(view, R.id.listview);
		mAdapter = new MyHostZhaoPinAdapter(getActivity());
		mAdapter.setListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		// Refresh restarts from the first page, and load-more only closes the footer indicator
		// without sending a request.
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// tid is the paging position sent by initData; 0 requests from the start.
				tid = 0;
				mAdapter.clear();
				initData(tid, mRootActivity.statetype);

			}

			@Override
			public void onLoadMore() {
				int size = mAdapter.getCount();
				// Both branches only stop the load-more indicator, so a pull-up never adds rows.
				if (size < 5) {
					stopLoading();
				} else {
					stopLoading();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads the row object back from the list, then opens its detail screen.
				Recruitment190402 recruitment = (Recruitment190402) parent
						.getItemAtPosition(position);
				getDetail(recruitment);
			}
		});

	}

	private void stopLoading() {
		mListView.stopLoadMore();
	}

	private void stopRefreshing() {
		mListView.stopRefresh();
	}

	private void handRecruitmentListTopResult(String result, int oldtid) {

		try {
			// Each server code except the default case ends by calling initData again. Code 101
			// with data first replaces the adapter contents with the parsed rows.
			CodeDataResult jr = EngineUtil.getCodeDataResult(result);
			switch (jr.getCode()) {
			case 100:// 失败
				initData(oldtid, mRootActivity.statetype);

				break;
			case 101:// 成功

				if ("".equals(jr.getData())) {
					initData(oldtid, mRootActivity.statetype);
				} else {
					// Fields read with getString outside the inner try blocks are required: if one
					// is missing, the JSONException skips the whole array, and the adapter and the
					// follow-up request are left untouched.
					JSONArray arr = new JSONArray(jr.getData());
					List<Recruitment190402> recruitmentList = new ArrayList<Recruitment190402>();

					for (int i = 0; i < arr.length(); i++) {
						Recruitment190402 info = new Recruitment190402();
						JSONObject obj = arr.getJSONObject(i);

						info.setUid(obj.getString("uid"));
						info.setUserpic(obj.getString("userpic"));
						info.setUsernick(obj.getString("usernick"));
						info.setPosttime(obj.getString("posttime"));
						info.setTid(obj.getString("tid"));
						info.setJob(obj.getString("job"));
						info.setSalary(obj.getString("salary"));
						info.setHeadcount(obj.getString("headcount"));
						info.setCity(obj.getString("city"));
						info.setIstop("istop");
						info.setGrade(obj.getString("grade"));
						info.setMessages(obj.getString("messages"));
						// Optional fields: the first missing key throws, and the fields after it
						// in the same block stay unset. The item is still added.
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
						recruitmentList.add(info);
					}
					mAdapter.setDataList(recruitmentList);

					initData(oldtid, mRootActivity.statetype);
				}
				break;
			case 103:
				initData(oldtid, mRootActivity.statetype);

				break;
			default:

				break;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	private UmengShareUtil umengShareUtil;
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	int tid = 0;
	private String type = "1";

	public void initData(int oldtid, String statetype) {

		// If the application object is not set yet, no request is made and only the progress
		// dialog is closed.
		BaseApplication app = BaseApplication.app;
		if (app == null) {
			closeProgressDialog();

		} else {
			User user = BaseApplication.getUser_2();
			int uid = 0;
			// Without a signed-in user, uid is sent as 0 and openid as "0".
			if (user == null) {
				uid = 0;
			} else {
				uid = user.getUid();

			}
			String oldUid = new StringBuilder(String.valueOf(uid)).toString();

			String openid = new StringBuilder(String.valueOf(user == null ? "0"
					: user.getOpenid())).toString();

			String deviceid = new StringBuilder(String.valueOf(AppUtil
					.getdeviceid(getActivity()))).toString();

			String uidverify = "0";
			String type = "2";

			String twouid = new StringBuilder(String.valueOf(uid)).toString();

			// The page position comes from the tid field. The two callbacks close the dialog and
			// both pull indicators first, so a finished request always clears the loading UI.
			NetInterfaceEngine.getEngine().api_190402(uidverify,oldUid, twouid, type, "",
					openid, new StringBuilder(String.valueOf(tid)).toString(),
					"", deviceid, new NetHelper() {
						@Override
						public void onSuccess(String result) {

							closeProgressDialog();
							stopLoading();
							stopRefreshing();

							handHelpPlResult(result);
						}

						@Override
						public void onFail(HttpException e, String err) {
							closeProgressDialog();
							stopLoading();
							stopRefreshing();

							toast("网络异常");
							System.out.println("联网获取故障出现异常");
							Log.i("------", "联网获取故障出现异常");
							Log.i("HttpException", "" + e);
							Log.i("------err", "" + err);
						}
					});
		}
	}

	/**
	 * Parses a list page and appends it with addDataList, so earlier pages stay visible. Responses
	 * with an empty data string, or with a code other than 101, leave the list unchanged.
	 */
	private void handHelpPlResult(String result) {

		try {
			NewResult jr = EngineUtil.getJsonNewResult(result);
			switch (jr.getCode()) {
			case 101:// 成功

				if (!"".equals(jr.getData())) {
					JSONArray arr = new JSONArray(jr.getData());
					List<Recruitment190402> recruitmentList = new ArrayList<Recruitment190402>();

					for (int i = 0; i < arr.length(); i++) {
						Recruitment190402 info = new Recruitment190402();
						JSONObject obj = arr.getJSONObject(i);

						info.setUid(obj.getString("uid"));
						info.setUserpic(obj.getString("userpic"));
						info.setUsernick(obj.getString("usernick"));
						info.setPosttime(obj.getString("posttime"));
						info.setTid(obj.getString("tid"));
						info.setJob(obj.getString("job"));
						info.setSalary(obj.getString("salary"));
						info.setHeadcount(obj.getString("headcount"));
						info.setCity(obj.getString("city"));
						info.setGrade(obj.getString("grade"));
						info.setMessages(obj.getString("messages"));
						// Moves the cursor to each item's tid, so it ends at the last row. For
						// example, rows with tids 30, 29 and 28 leave tid at 28 for the next
						// request. A tid that is not an integer throws NumberFormatException, and
						// the catch below drops the whole page.
						tid = Integer.parseInt(obj.getString("tid"));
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

						recruitmentList.add(info);
					}

					// Runs only after the whole array parses, so a failure part-way through adds
					// nothing.
					mAdapter.addDataList(recruitmentList);
				}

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

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.info("live", "onDestroyView");
		// The cached root view is removed from its parent so that a later onCreateView can return
		// it again. A view that still has a parent cannot be added to another container.
		if (mRootView != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}

	}


	/** 改变收藏 */
	public void ChangCollect(final Recruitment190402 item) {
		if (item != null) {
			BaseApplication app = (BaseApplication) getActivity()
					.getApplicationContext();
			User user = BaseApplication.getUser_2();
			int uid = 0;
			if (user == null) {
				uid = 0;
			} else {
				uid = user.getUid();

			}
			final String oldUid = new StringBuilder(String.valueOf(uid))
					.toString();
			String tag = new StringBuilder(String.valueOf(AppUtil
					.getPackageInfo(getActivity()).versionCode)).toString();
			String deviceid = new StringBuilder(String.valueOf(AppUtil
					.getdeviceid(getActivity()))).toString();

			String openid = new StringBuilder(String.valueOf(user == null ? "0"
					: user.getOpenid())).toString();

			// Sends the opposite of the current state: collect "0" sends "1" (add), any other
			// value sends "0". A null collect also sends "0".
			String praisestate = "0";
			if (item.getCollect() != null) {
				if (item.getCollect().equals("0")) {
					praisestate = "1";
				} else {
					praisestate = "0";
				}
			}
			String uidverify = "4";

			NetInterfaceEngine.getEngine().api_190004(oldUid,openid, uidverify,
					praisestate,
					new StringBuilder(String.valueOf(item.getTid())).toString(),
					deviceid, new NetHelper() {

						@Override
						public void onSuccess(String result) {
							// The adapter flips the item's collect state only after the server
							// confirms with 101. Other codes only show the server's message.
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

	/** 改变点赞 */
	public void ChangPraise(final Recruitment190402 qxrAskA2) {
		if (qxrAskA2 != null) {
			// A praise cannot be withdrawn, so an item already praised ("1") sends no request.
			if ("1".equals(qxrAskA2.getMypraise())) {
				toast("亲，您的赞已经传递给对方，不能取消哦~");
			} else {

				BaseApplication app = (BaseApplication) getActivity()
						.getApplicationContext();
				User user = BaseApplication.getUser_2();
				int uid = BaseApplication.getUid();
				// Compares the poster's uid with the signed-in uid as strings and blocks praising
				// one's own post.
				if (qxrAskA2.getUid().equals(
						new StringBuilder(String.valueOf(uid)).toString())) {
					toast(getString(R.string.priaise_cannt_self));
				} else {

					String tag = new StringBuilder(String.valueOf(AppUtil
							.getPackageInfo(getActivity()).versionCode))
							.toString();
					String deviceid = new StringBuilder(String.valueOf(AppUtil
							.getdeviceid(getActivity()))).toString();

					String openid = new StringBuilder(String.valueOf(user == null ? "0"
							: user.getOpenid())).toString();

					String praisestate = "0";

					// Same toggle rule as the collect request: mypraise "0" sends "1", and
					// anything else sends "0".
					if (qxrAskA2.getMypraise() != null) {
						if (qxrAskA2.getMypraise().equals("0")) {
							praisestate = "1";
						} else {
							praisestate = "0";
						}
					}
					String uidverify = "4";

					NetInterfaceEngine.getEngine().api_190005(
							qxrAskA2.getUid(),
							new StringBuilder(String.valueOf(uid)).toString(),
							openid,
							uidverify,
							praisestate,
							new StringBuilder(String.valueOf(qxrAskA2.getTid()))
									.toString(), deviceid, new NetHelper() {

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
			}
		}

	}

	@Override
	public void click(int opt, Recruitment190402 item) {
		// Action codes come from the adapter: 10 toggles collect, 11 shares, 12 praises, 13
		// deletes. Other codes are ignored.
		switch (opt) {
		case 10:
			ChangCollect(item);
			break;
		case 11:
			String wenan = "招聘信息如下:";

			wenan = wenan + "\n职位:" + item.getJob() + "\n待遇:"
					+ item.getSalary() + "\n地址:" + item.getCity();

			// The share text is cut to its first 70 characters. The job, salary and city lines are
			// therefore dropped from the end when the text is longer.
			if (wenan.length() > 70) {
				wenan = wenan.substring(0, 70);
			}

			// The share link adds tid and tag=4 to the QXR_SHARE base string.
			String url = NetInterface.QXR_SHARE + "tid=" + item.getTid()
					+ "&tag=4";
			UmengShareUtil.getInstance().openShare(getActivity(), wenan, url);

			break;
		case 12:
			ChangPraise(item);
			break;
		case 13:
			checkToDelet(item);
			break;
		default:
			break;
		}

	}

	public void getDetail(Recruitment190402 recruitment) {
		if (recruitment != null) {
			// The detail screen gets the whole item as the serializable "Recruitment" extra, with
			// tag 4 and type 2.
			Intent intent = new Intent(getActivity(),
					QXRRecruitmentDatalitActivity196.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Recruitment", recruitment);
			intent.putExtras(bundle);
			intent.putExtra("tag", 4);

			intent.putExtra("type", 2);

			getActivity().startActivity(intent);
		}
	}

	public void checkToDelet(final Recruitment190402 qxrAskA) {
		if (qxrAskA != null) {
			BaseApplication app = (BaseApplication) getActivity()
					.getApplicationContext();
			User user = BaseApplication.getUser_2();
			int uid = 0;
			if (user == null) {
				uid = 0;
			} else {
				uid = user.getUid();

			}

			final String twouid = new StringBuilder(String.valueOf(uid))
					.toString();

			// The confirmation appears only for the user's own posts. For anyone else's post the
			// request does nothing.
			if (qxrAskA.getUid().equals(twouid)) {

				String showdatastr = "是否删除该帖";

				final CustomDialog dialog = EngineUtil.getDialog(getActivity(),
						"提示", showdatastr, "删除", "放弃",
						new EngineUtil.CollteDialogHelper() {

							@Override
							public void clickLook() {

								// The "删除" button's callback starts the delete, and "放弃" only
								// closes the dialog.
								deletmyhost(qxrAskA);
							}

							@Override
							public void clickKnow() {
							}
						});

				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(true);
				dialog.show();
			}
		}

	}

	public void deletmyhost(final Recruitment190402 qxrAskA) {
		BaseApplication app = (BaseApplication) getActivity()
				.getApplicationContext();
		User user = BaseApplication.getUser_2();
		int uid = 0;
		if (user == null) {
			uid = 0;
		} else {
			uid = user.getUid();

		}
		String twouid = new StringBuilder(String.valueOf(uid)).toString();
		// Ownership is checked again here, so a direct call with another user's post sends
		// nothing.
		if (qxrAskA.getUid().equals(twouid)) {
			String openid = new StringBuilder(String.valueOf(user == null ? "0"
					: user.getOpenid())).toString();

			String deviceid = new StringBuilder(String.valueOf(AppUtil
					.getdeviceid(getActivity()))).toString();
			String uidverify = "4";

			NetInterfaceEngine.getEngine().api_190007(
					new StringBuilder(String.valueOf(uid)).toString(), openid,
					uidverify,
					new StringBuilder(String.valueOf(qxrAskA.getTid()))
							.toString(), deviceid, new NetHelper() {
						@Override
						public void onSuccess(String result) {

							closeProgressDialog();
							stopLoading();
							if (JsonParser.getRetCode(result) == 101) {
								toast(JsonParser.getRetMsg(result));
								// After a successful delete, the list is rebuilt from the first
								// page instead of removing the single row locally.
								tid=0;
								mAdapter.clear();
								initData(0,mRootActivity.statetype);

							} else {
								toast(JsonParser.getRetMsg(result));
							}

						}

						@Override
						public void onFail(HttpException e, String err) {
							closeProgressDialog();
							stopLoading();
							System.out.println("联网获取故障出现异常");
							Log.i("------", "联网获取故障出现异常");
							Log.i("HttpException", "" + e);
							Log.i("------err", "" + err);
						}
					});

		}
	}

	@Override
	public void setcandelet() {
		// Copies the activity's candelet flag into the adapter and redraws the rows so they
		// reflect it.
		mAdapter.setcandelet(mRootActivity.candelet);
		mAdapter.notifyDataSetChanged();
	}
}
