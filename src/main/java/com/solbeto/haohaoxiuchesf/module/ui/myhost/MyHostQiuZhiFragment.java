/*
 * Shows the current user's own job-seeking posts in a pull-to-refresh list inside MyHostActivity,
 * and handles the actions fired from each row. The first page loads once, the first time the
 * fragment is both visible and attached. The tid field is a paging cursor shared by the loaders
 * and the delete flow. The root view and adapter are kept across view re-creation. Row buttons
 * reach click() through the adapter listener, and each action calls its network API. Only a
 * success code of 101 changes the adapter's local state.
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
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.myhost.adapter.MyHostQiuZhiAdapter;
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

public class MyHostQiuZhiFragment extends ParentFrg implements AdapterHostCommonListener<Job196> {

	/**
	 * Holds the last user-visible hint so onCreateView can start the first load if the fragment
	 * became visible before its view existed.
	 */
	protected boolean isVisible;
	MyHostActivity mRootActivity;
	private XListView mListView;
	/**
	 * Set after the first load so onVisible fetches only once per fragment instance; later reloads
	 * come from pull-to-refresh or a successful delete.
	 */
	private boolean isNotFirstRun;
	private MyHostQiuZhiAdapter mAdapter;
	/**
	 * Inflated once and reused by every onCreateView call, so the list, adapter and loaded rows
	 * survive when the view is destroyed and recreated.
	 */
	private View mRootView;
	private UmengShareUtil umengShareUtil;
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back from the base class after super stores it, instead of using the
		// parameter.
		if (this.getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		// Needs mRootActivity because statetype is read from it; if the hint arrives before
		// onAttach, nothing loads here and onCreateView retries through isVisible.
		if (isNotFirstRun == false && mRootActivity != null) {
			showProgressDialog("正在加载", true);
			clear();
			// Passing 0 resets the tid cursor, so the request asks for the first page.
			initData(0, mRootActivity.statetype);
			isNotFirstRun = true;
		}
	}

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

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// When the host is some other activity, mRootActivity stays null and onVisible never loads
		// data.
		if (activity instanceof MyHostActivity)
			mRootActivity = (MyHostActivity) activity;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.info("live", "onDestroyView");
		// The cached view must be detached from its old container, because Android refuses to add
		// a view that still has a parent when onCreateView returns it again.
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			parent.removeView(mRootView);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.info("live", "onCreateView");
		// Inflation and list setup happen only on the first call; later calls return the same
		// view.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.mypublish_qiuzhi_fragment,
					container, false);// 发布页
			initView(mRootView);
		}
		if (isVisible) {
			onVisible();
		}
		return mRootView;
	}

	private void initView(View view) {
		mListView = (XListView) AppUtil.findViewById(view, R.id.listview);
		mAdapter = new MyHostQiuZhiAdapter(getActivity());
		mAdapter.setListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting the cursor and clearing the adapter before fetching makes the
				// refreshed page replace the rows instead of being appended after them.
				tid = 0;
				clear();
				initData(tid, mRootActivity.statetype);
			}

			@Override
			public void onLoadMore() {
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

	/**
	 * Parses a list response by result code, then puts the parsed rows in place with setDataList,
	 * which replaces rather than appends, and then calls initData with the old cursor. Codes 100
	 * and 103 and an empty success payload call initData without changing the rows. Code 102 does
	 * nothing. A JSON error is printed, and the rows are left as they were.
	 */
	private void handJobListTopResult(String result, int oldtid) {
		try {
			CodeDataResult jr = EngineUtil.getCodeDataResult(result);
			switch (jr.getCode()) {
			case 100:// 暂无数据
					initData(oldtid, mRootActivity.statetype);
				break;
			case 101:// 成功
				if ("".equals(jr.getData())) {
					// 返回空的list
						initData(oldtid, mRootActivity.statetype);
					break;
				}
				JSONArray arr = new JSONArray(jr.getData());
				List<Job196> jobsList = new ArrayList<Job196>();
				for (int i = 0; i < arr.length(); i++) {
					Job196 info = new Job196();
					JSONObject obj = arr.getJSONObject(i);
					info.setUid(obj.getString("uid"));
					info.setUserpic(obj.getString("userpic"));// 头像
					info.setUsernick(obj.getString("usernick"));// 用户昵称
					info.setPosttime(obj.getString("posttime"));// 显示时间
					info.setLevel(obj.getString("level"));// 职位
					info.setIstop("istop");
					info.setExperience(obj.getString("experience"));// 工作经历
					info.setCity(obj.getString("city"));// 发布城市
					info.setTid(obj.getString("tid"));
					// The value is read but not stored, so it only enforces that grade can be read
					// as an int; otherwise a JSONException ends parsing before any row reaches the
					// adapter.
					obj.getInt("grade");// 操作权限
					// These fields are optional. A missing key throws inside the block and the
					// catch swallows it, so the fields after it in the same block stay unset; for
					// example, a missing mypraise also leaves praises unset.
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
					// Overwritten for every row, so after the loop the cursor holds the tid of the
					// last element of the array.
					tid = Integer.parseInt(obj.getString("tid"));
					info.setMessages(obj.getString("messages"));
					jobsList.add(info);
				}
				mAdapter.setDataList(jobsList);
					initData(oldtid, mRootActivity.statetype);
				break;
			case 102:// 失败

				break;
			case 103:// 置顶失败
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
	 * Paging cursor sent as the tid argument of api_190302. A value of 0 means the first page. It
	 * is set from the last parsed row and reset to 0 by refresh, by initData(0, ...) and by a
	 * successful delete.
	 */
	int tid = 0;

	/**
	 * The request carries the field tid, not oldtid; oldtid only decides whether tid is reset to 0
	 * first.
	 */
	public void initData(int oldtid, String statetype) {
		if (oldtid == 0) {
			tid = 0;
		}
		BaseApplication app = (BaseApplication) BaseApplication.app;
		// Without an application instance no request is sent, and only the progress dialog is
		// closed.
		if (app == null) {
			closeProgressDialog();
		} else {
			User user = BaseApplication.getUser_2();
			// A logged-out user is sent as uid 0 with openid "0".
			int uid = user == null ? 0 : user.getUid();
			String openid = (user == null ? "0" : user.getOpenid()) + "";
			String deviceid = AppUtil.getdeviceid(getActivity()) + "";
			// Both callbacks close the progress dialog and stop both list spinners first, so the
			// list never stays in a loading state whatever the outcome.
			NetInterfaceEngine.getEngine().api_190302("0", uid + "", uid + "",
					"2", "0", openid, tid + "", "", deviceid, new NetHelper() {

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
							System.out.println("联网获取故障出现异常");
							Log.i("------", "联网获取故障出现异常");
							Log.i("HttpException", "" + e);
							Log.i("------err", err + "");
						}
					});
		}
	}

	/**
	 * Appends a page of rows with addDataList when the code is 101 and the data is not empty.
	 * Empty data only shows a toast, and codes 100 and 102 leave the list unchanged. Because rows
	 * are added only after the whole loop, one malformed row discards the entire page.
	 */
	private void handHelpPlResult(String result) {
		try {
			NewResult jr = EngineUtil.getJsonNewResult(result);
			switch (jr.getCode()) {
			case 100:// 暂无数据
				if (!("".equals(jr.getData()))) {
					if (jr.getData() == null) {

					}
				}
				break;
			case 101:// 成功
				if ("".equals(jr.getData())) {
					toast("暂无数据");
					break;
				}
				JSONArray arr = new JSONArray(jr.getData());
				List<Job196> jobsList = new ArrayList<Job196>();
				for (int i = 0; i < arr.length(); i++) {
					Job196 info = new Job196();
					JSONObject obj = arr.getJSONObject(i);
					info.setUid(obj.getString("uid"));
					info.setUserpic(obj.getString("userpic"));// 头像
					info.setUsernick(obj.getString("usernick"));// 用户昵称
					info.setPosttime(obj.getString("posttime"));// 显示时间
					info.setLevel(obj.getString("level"));// 职位
					info.setExperience(obj.getString("experience"));// 工作经历
					info.setCity(obj.getString("city"));// 发布城市
					info.setTid(obj.getString("tid"));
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
					// Here a non-numeric tid only keeps the previous cursor value, and the row is
					// still added to the list.
					try {
						tid = Integer.parseInt(obj.getString("tid"));
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
					// grade and messages are required; if either is missing, the JSONException is
					// caught outside the loop and none of this page's rows are added.
					info.setGrade(obj.getString("grade"));
					info.setMessages(obj.getString("messages"));
					jobsList.add(info);
				}
				mAdapter.addDataList(jobsList);
				break;
			case 102:// 失败
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 收藏
	 * 
	 * @param item
	 */
	public void ChangCollect(final Job196 item) {
		// A null item is ignored and no request is sent.
		if (item == null)
			return;
		BaseApplication app = (BaseApplication) getActivity()
				.getApplicationContext();
		User user = BaseApplication.getUser_2();
		int uid = user == null ? 0 : user.getUid();
		String version = AppUtil.getPackageInfo(getActivity()).versionCode
				+ "";
		String deviceid = AppUtil.getdeviceid(getActivity()) + "";

		String openid = (user == null ? "0" : user.getOpenid()) + "";
		String opt = "0";
		// Toggles the collect state: collect "0" sends opt "1", and any other value sends "0". A
		// null collect also leaves opt at "0".
		if (item.getCollect() != null) {
			if (item.getCollect().equals("0")) {
				opt = "1";
			} else {
				opt = "0";
			}
		}
		NetInterfaceEngine.getEngine().api_190004(uid + "", openid, "3", opt,
				item.getTid() + "", deviceid, new NetHelper() {

					@Override
					public void onSuccess(String result) {
						// The server's message is shown either way, but the adapter flips the
						// row's local collect state only on code 101.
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

	/**
	 * 点赞
	 * 
	 * @param qxrAskA2
	 */
	public void ChangPraise(final Job196 qxrAskA2) {
		if (qxrAskA2 == null)
			return;
		// A praise cannot be withdrawn, so a row already marked "1" only shows a toast.
		if ("1".equals(qxrAskA2.getMypraise())) {
			toast("亲，您的赞已经传递给对方，不能取消哦~");
		} else {
			BaseApplication app = (BaseApplication) getActivity()
					.getApplicationContext();
			User user = BaseApplication.getUser_2();
			int touid = BaseApplication.getUid();
			// Blocks praising your own post by comparing the post's uid string with the current
			// uid turned to text; for example, uid 25 becomes "25".
			if (qxrAskA2.getUid().equals(touid + "")) {
				toast(getString(R.string.priaise_cannt_self));
				return;
			}
			String version = AppUtil.getPackageInfo(getActivity()).versionCode
					+ "";
			String deviceid = AppUtil.getdeviceid(getActivity()) + "";
			String openid = (user == null ? "0" : user.getOpenid()) + "";
			
			// Since "1" has already returned above, only "0" gives opt "1", while null or any
			// other value sends "0".
			String opt = "0";
			if (qxrAskA2.getMypraise() != null) {
				if (qxrAskA2.getMypraise().equals("0")) {
					opt = "1";
				} else {
					opt = "0";
				}
			}
			// The post owner's uid goes first and the current user's uid second.
			NetInterfaceEngine.getEngine().api_190005(qxrAskA2.getUid(),
					touid + "", openid, "3", opt, qxrAskA2.getTid() + "",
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
	}

	/**
	 * 处理列表项上的操作
	 */
	@Override
	public void click(int opt, Job196 item) {
		if (item == null)
			return;
		// Action codes come from the adapter's row buttons: 13 asks to delete, 12 praises, 10
		// collects, 11 shares, and 4 opens the poster's profile. Any other code is ignored.
		switch (opt) {
		case 13:
			checkToDelet(item);
			break;
		case 12:
			ChangPraise(item);
			break;
		case 10:
			ChangCollect(item);
			break;
		case 11:
			String wenan = "我的简历如下:\n昵称:" + item.getUsernick() + "\n职称:"
					+ item.getLevel() + "\n工作经历:\n" + item.getExperience();
			// The share text, prefix included, is cut to its first 70 characters, so a long work
			// history loses its tail.
			if (wenan.length() > 70) {
				wenan = wenan.substring(0, 70);
			}
			String url = NetInterface.QXR_SHARE + "tid=" + item.getTid() + "&tag=3";
			UmengShareUtil.getInstance().openShare(getActivity(),wenan, url);
			break;
		case 4:
			String cuid = item.getUid();
			Intent intent = new Intent(getActivity(), UserMsgActivityNew.class);
			intent.putExtra("cuid", cuid);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 放入bundle
	 * 
	 * @param job
	 */
	public void getDetail(Job196 job) {
		// Opens the detail screen with the whole Job196 serialized under "Job", plus tag 3 and
		// type 2.
		if (job == null)
			return;
		Intent intent = new Intent(getActivity(), QXRJobDatalitActivity196.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Job", job);
		intent.putExtras(bundle);
		intent.putExtra("tag", 3);
		intent.putExtra("type", 2);
		getActivity().startActivity(intent);
	}

	/**
	 * 检测删除
	 * 
	 * @param qxrAskA
	 */
	public void checkToDelet(final Job196 qxrAskA) {
		if (qxrAskA == null)
			return;
		BaseApplication app = (BaseApplication) getActivity()
				.getApplicationContext();
		User user = BaseApplication.getUser_2();
		int touid = user == null ? 0 : user.getUid();
		// Only the post's owner gets the confirmation dialog; for anyone else's post the tap does
		// nothing.
		if (qxrAskA.getUid().equals(touid + "")) {
			String showdatastr = "是否删除该帖";
			CustomDialog dialog = EngineUtil.getDialog(getActivity(), "提示",
					showdatastr, "删除", "放弃",
					new EngineUtil.CollteDialogHelper() {

						@Override
						public void clickLook() {
							// clickLook runs the deletion; clickKnow leaves the post in place.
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

	/**
	 * 删除帖子
	 * 
	 * @param qxrAskA
	 */
	public void deletmyhost(final Job196 qxrAskA) {
		BaseApplication app = (BaseApplication) getActivity()
				.getApplicationContext();
		User user = BaseApplication.getUser_2();
		int touid = user == null ? 0 : user.getUid();
		// Ownership is checked again here, since this public method can be called without going
		// through checkToDelet.
		if (qxrAskA.getUid().equals(touid + "")) {
			String openid = (user == null ? "0" : user.getOpenid()) + "";
			String deviceid = AppUtil.getdeviceid(getActivity()) + "";
			NetInterfaceEngine.getEngine().api_190007(touid + "", openid, "3",
					qxrAskA.getTid() + "", deviceid, new NetHelper() {
						
						@Override
						public void onSuccess(String result) {
							closeProgressDialog();
							stopLoading();
							if (JsonParser.getRetCode(result) == 101) {
								toast(JsonParser.getRetMsg(result));
								// After a delete, the cursor is reset and the rows are cleared, so
								// the list reloads from the first page.
								tid = 0;
								mAdapter.clear();
								initData(0, mRootActivity.statetype);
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
							Log.i("------err", err + "");
						}
					});
		}
	}

	@Override
	public void setcandelet() {
		mAdapter.setcandelet(mRootActivity.candelet);
		mAdapter.notifyDataSetChanged();
	}

}
