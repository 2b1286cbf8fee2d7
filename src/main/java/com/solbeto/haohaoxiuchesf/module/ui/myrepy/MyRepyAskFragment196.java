/*
 * Shows the signed-in user's question-and-reply threads, fetched from api_190106 with type "1" and
 * paged by the tid cursor, in an XListView that supports pull-to-refresh and load-more. Nothing
 * loads until the page first becomes visible. Responses go from initData to handResultFromNet to
 * handDataArrFromNet, which adds rows to postlist and hands that list to the adapter. Push
 * broadcasts either schedule a delayed reload while the page is visible or set a pending flag that
 * needUpdate consumes on the next visibility. tid, postlist, isVisible and isNewMsgReceived are
 * the state these paths share.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myrepy;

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
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.QXRRepytAskA196;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushFragmentUpdateUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.praiseJsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.solbeto.haohaoxiuchesf.module.ui.myrepy.adapter.MyRepyAAAdapter196;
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

/**
 * Receives push callbacks through MsgBroadcast, registered in initView and unregistered in
 * onDestroy. The inflated root view is built once and reused when the fragment's view is
 * recreated.
 */
public class MyRepyAskFragment196 extends BaseFragment implements
		AdapterCommonListener<QXRAskA190102>,MsgBroadcast.MsgCallbackInterface {
	
	MyRepyActivity mRootActivity;
	private View mRootView;
	private XListView mListView;
	private MyRepyAAAdapter196 mAdapter;
	private TextView headerView;
	private UmengShareUtil umengShareUtil;
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Holds the accumulated rows across pages. initData creates it on first use and clears it on
	 * every non-append load.
	 */
	private List<QXRRepytAskA196> postlist;
	/**
	 * Paging cursor sent with each request. "0" asks for the first page, and each parsed host item
	 * overwrites it, so the next load-more continues after the last row shown.
	 */
	String tid = "0";

	private QXRRepytAskA196 post;
	private ArrayList<Media> medialist;
	/**
	 * Mirrors the user-visible hint; needUpdate and updateUi read it to decide between reloading
	 * now and deferring.
	 */
	protected boolean isVisible;
	/**
	 * Stays false until the first visible hint, so the initial load runs once per fragment
	 * instance.
	 */
	private boolean isNotFirstRun;

	/**
	 * Keeps isVisible in step with the hint and routes to onVisible or onInvisible.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);
		// A true hint comes only once the pager has attached the page.
		if (this.getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	/**
	 * On the first visibility this does a full load. If a push was already pending, needUpdate
	 * then starts a second initData straight after it. Later visibilities reload only when a push
	 * arrived while the page was hidden.
	 */
	protected void onVisible() {
		if (!isNotFirstRun) {
			showProgressDialog("正在加载", true);
			initData(false);
			isNotFirstRun = true;
		}
		//需要更新
		needUpdate();
	}

	protected void onInvisible() {
	
	}
	@Override
	public void handMsg(Message msg) {
		
	}

	/**
	 * mRootActivity stays null unless the host is MyRepyActivity; broadcast registration and
	 * unregistration use it as their context.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MyRepyActivity) {
			mRootActivity = (MyRepyActivity) activity;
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

	/**
	 * Detaches the cached root from its old parent so onCreateView can hand the same view to a new
	 * container. A view that still has a parent cannot be added again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.info("live", "onDestroyView");
		if (mRootView != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LogUtils.info("live", "onCreateView");
		// Inflating only when no root exists keeps the list, adapter and broadcast registration
		// from being set up twice.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.mypublish_ask_fragment, container, false);
			initView(mRootView);
		}
		return mRootView;
	}

	/**
	 * 注册广播
	 */
	private MsgBroadcast mMsgReceiver;
	/**
	 * Set by updateUi when a push arrives while the page is hidden; cleared by needUpdate or by a
	 * visible-time update.
	 */
	private boolean isNewMsgReceived; // 判断是否有新消息

	/**
	 * Pushes with this action reach onMsgCallback through the MsgCallbackInterface this fragment
	 * implements.
	 */
	private void registerBroadcast() {
		mMsgReceiver = new MsgBroadcast();
		MsgBroadcast.registerBroadcast(mRootActivity, mMsgReceiver, this,
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_102_ACTION");
	}

	private void unregisterBroadcast() {
		MsgBroadcast.unregisterBroadcast(mRootActivity, mMsgReceiver);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LogUtils.info("live", "onActivityCreated");
	}

	private void initView(View view) {
		mListView = (XListView) AppUtil.findViewById(view, R.id.mypublish_ask_listview);
		mAdapter = new MyRepyAAAdapter196(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resets the cursor and requests the first page, then empties the adapter at once;
				// the response later supplies the fresh rows.
				tid = "0";

				initData(false);
				mAdapter.clear();
			}

			@Override
			public void onLoadMore() {
				// With fewer than 5 rows loaded, load-more only stops the footer and sends no
				// request. For example, with 3 rows shown nothing is fetched.
				if (mAdapter.getCount() < 5) {
					stopLoading();
				} else {
					initData(true);
				}

			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {

				// Setting newreply to "0" clears the row's unread state locally before the detail
				// screen opens.
				QXRRepytAskA196 item = (QXRRepytAskA196) parent
						.getItemAtPosition(position);
				if (item != null) {
					item.setNewreply("0");
					mAdapter.notifyDataSetChanged();
					// When the row has no own reply, the listid passed on is null.
					if (item.getMyrepy() == null) {

						getDetail(null, item.getQxraska());
					} else {
						getDetail(item.getMyrepy().getListid(),
								item.getQxraska());
					}
				}

			}
		});

		// 注册广播
		registerBroadcast();
	}

	private void stopLoading() {
		mListView.stopLoadMore();
	}

	private void stopRefreshing() {
		mListView.stopRefresh();
	}

	/**
	 * Opens QXRAADatalitActivity196 with the ask as a serializable "QXRAskA" extra, the listid
	 * (possibly null) and tag 1. Nothing opens when the ask is null.
	 */
	public void getDetail(String listid, QXRAskA190102 qxrAskA) {
		if (qxrAskA != null) {
			Intent intent = new Intent(getActivity(),
					QXRAADatalitActivity196.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("QXRAskA", qxrAskA);
			intent.putExtra("listid", listid);
			intent.putExtra("tag", 1);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void click(int opt, QXRAskA190102 item) {
	}

	/**
	 * When add is false, the cursor is reset and postlist is cleared before the request, so the
	 * response replaces the list. When add is true, the current tid fetches the next page. Without
	 * a logged-in user only the login dialog is shown and no request is made.
	 */
	public void initData(final boolean add) {
		if (postlist == null) {

			postlist = new ArrayList<QXRRepytAskA196>();
		}
		String type = "1";
		if (!add) {

			tid = "0";
			postlist.clear();
		}
		if (EngineUtil.getLoginUser(getActivity()) == null) {

			EngineUtil.ShowLoginDialog(getActivity());
		} else {
			User user = BaseApplication.getUser_2();
			// 加载网络数据
			int uid = (user == null) ? 0 : user.getUid();
			String openid = (user == null) ? "0" : user.getOpenid();
			// Appending to a StringBuilder turns a null openid into the text "null", so a string
			// is always passed.
			openid = new StringBuilder().append(openid).toString();

			String mac = new StringBuilder().append(AppUtil.getdeviceid(getActivity())).toString();

			showProgressDialog("正在加载", true);
			NetInterfaceEngine.getEngine().api_190106(uid + "", openid, type,
					tid, mac, new NetHelper() {

						// Both callbacks close the dialog and stop the refresh and load-more
						// indicators, so the list never stays in a loading state.
						@Override
						public void onSuccess(String result) {
							closeProgressDialog();
							stopRefreshing();
							stopLoading();
							handResultFromNet(result, add);
						}

						@Override
						public void onFail(HttpException e, String err) {
							closeProgressDialog();
							stopRefreshing();
							stopLoading();
							toast("网络连接失败");
						}
					});

		}

	}

	/**
	 * Dispatches on the numeric "code" field. If "code" or "msg" is missing or not numeric, code
	 * stays 0 and the default branch ignores the response. Code 101 carries the list; code 100
	 * with exactly the message "验证失败！" prompts the openid login dialog. A malformed body, or a 101
	 * response without a "data" array, is printed and otherwise ignored.
	 */
	protected void handResultFromNet(String result, boolean add) {

		try {
			JSONObject dataJson = new JSONObject(result);

			int code = 0;
			String msg = null;
			try {
				code = Integer.parseInt(dataJson.getString("code"));
				msg = dataJson.getString("msg");
			} catch (Exception e) {

			}
			switch (code) {
			case 101:
				// 解析列表数据
				JSONArray dataArr = dataJson.getJSONArray("data");
				handDataArrFromNet(dataArr, add);
				break;
			case 100:
				if ((msg != "") && "验证失败！".equals(msg)) {
					EngineUtil.ShowOpenidLoginDialog(getActivity());
				}

				break;

			default:
				break;
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * An empty array only shows a toast and leaves the adapter unchanged. Otherwise each element
	 * builds a row from "newrepy", the "hostdata" ask, and the "myrepydata" and "repydata"
	 * replies. Any exception ends the loop, but rows parsed before it are still shown.
	 */
	private void handDataArrFromNet(JSONArray dataArr, boolean add) {

		if (dataArr.length() < 1) {

			this.toast("暂无数据~~");

		} else {
			try {
				// 有数据
				for (int i = 0; i < dataArr.length(); i++) {

					JSONObject jsonObj = dataArr.getJSONObject(i);

					QXRRepytAskA196 qxrrepy = new QXRRepytAskA196();

					QXRAskA190102 qxraska = new QXRAskA190102();
					Repy myrepy = new Repy();
					Repy rrepy = new Repy();

					qxrrepy.setNewreply(jsonObj.getString("newrepy"));
					JSONArray askajson = jsonObj.getJSONArray("hostdata");
					qxraska = praiseJsonParser.parser_AskA196(askajson);

					myrepy = praiseJsonParser.parser_Repy(jsonObj
							.getJSONArray("myrepydata"));

					rrepy = praiseJsonParser.parser_Repy(jsonObj
							.getJSONArray("repydata"));

					qxrrepy.setQxraska(qxraska);
					qxrrepy.setMyrepy(myrepy);
					qxrrepy.setRrepy(rrepy);
					postlist.add(qxrrepy);
					// tid advances only for items whose parsed ask is non-null; the last such item
					// sets the cursor for the next page.
					if (qxraska != null) {
						tid = qxraska.getTid();
					}

				}
			} catch (Exception e) {

			}

			// Passes the whole accumulated list together with the add flag; the adapter applies it
			// and the notify call redraws.
			mAdapter.setDataList(postlist, add);
			mAdapter.notifyDataSetChanged();
		}

	}
	/**
	 * Parses a flat item layout: fields prefixed "o" describe the asker, "r" the other reply and
	 * "m" the user's own reply.
	 */
	private void handDataArrFromNetold(JSONArray dataArr, boolean add) {

		if (dataArr.length() < 1) {

		} else {
			try {
				// 有数据
				for (int i = 0; i < dataArr.length(); i++) {

					JSONObject jsonObj = dataArr.getJSONObject(i);

					QXRRepytAskA196 job = new QXRRepytAskA196();

					QXRAskA190102 qxraska = new QXRAskA190102();
					Repy myrepy = new Repy();
					Repy rrepy = new Repy();

					qxraska.setUserid(jsonObj.getString("ouid"));
					qxraska.setUserpic(jsonObj.getString("ouserpic"));
					qxraska.setUsernick(jsonObj.getString("ousernick"));
					// Optional fields sit in their own try block. A missing one skips only the
					// fields after it in that block, and medias stays 0.
					int medias = 0;
					try {
						qxraska.setGrade(jsonObj.getString("ograde"));
						qxraska.setCollect(jsonObj.getString("collect"));
						qxraska.setMypraise(jsonObj.getString("mypraise"));
						qxraska.setPraises(jsonObj.getString("praises"));
						medias = Integer.parseInt(jsonObj.getString("omedias"));
						job.getQxraska().setMedias(medias + "");
					} catch (Exception e) {

					}
					if (medias > 0) {
						JSONArray mediarr = new JSONArray(jsonObj
								.getString("omdata"));

						medialist = new ArrayList<Media>();
						// 读取媒体文件
						if (mediarr.length() > 0) {

							for (int p = 0; p < mediarr.length(); p++) {
								try {
									JSONObject mediaobj = mediarr
											.getJSONObject(p);
									Media media = new Media();
									media.setMid(mediaobj.getString("mid"));
									media.setType(mediaobj.getString("type"));
									media.setMname(mediaobj.getString("mname"));
									media.setMurl(mediaobj.getString("url"));

									// Media entries with an empty mid are skipped. Each kept
									// entry's picture path is QXR_LIST_PIC_PATH followed by its
									// mid.
									String name = mediaobj.getString("mid");
									if (null == name || name.equals("")) {
										continue;
									}
									name = NetInterface.QXR_LIST_PIC_PATH
											+ name;
									media.setMpic(name);
									medialist.add(media);
								} catch (Exception e) {

								}

							}
						}
					}
					// medialist is a fragment field, so this check sees whatever list the latest
					// media parse left in it.
					if (medialist != null) {
						qxraska.setMedialist(medialist);

					}

					qxraska.setPosttime(jsonObj.getString("posttime"));
					qxraska.setTid(jsonObj.getString("tid"));
					qxraska.setMessages(jsonObj.getString("messages"));
					job.setNewreply(jsonObj.getString("newreply"));

					rrepy.setUserid(jsonObj.getString("ruid"));
					rrepy.setMessage(jsonObj.getString("rcontext"));
					rrepy.setUsernick(jsonObj.getString("rusernick"));
					rrepy.setPosttime(jsonObj.getString("rposttime"));
					rrepy.setUserpic(jsonObj.getString("ruserpic"));

					myrepy.setMessage(jsonObj.getString("mcontent"));

					// This older parser advances tid to the last item's tid, which is the paging
					// cursor for the next load-more. handDataArrFromNet advances tid the same
					// way from each parsed host item.
					tid = jsonObj.getString("tid");
					medias = 0;

					// The reply's media count is read as an int, unlike the host count, which is
					// parsed from a string.
					try {
						rrepy.setGrade(jsonObj.getString("rgrade"));

						medias = jsonObj.getInt("rmedias");
						rrepy.setMedias(medias + "");
					} catch (Exception e) {

					}
					// rrepy
					if (medias > 0) {
						JSONArray mediarr = new JSONArray(jsonObj
								.getString("rmdata"));

						medialist = new ArrayList<Media>();
						// 读取媒体文件
						if (mediarr.length() > 0) {

							for (int p = 0; p < mediarr.length(); p++) {
								try {
									JSONObject mediaobj = mediarr
											.getJSONObject(p);
									Media media = new Media();
									media.setMid(mediaobj.getString("mid"));
									media.setType(mediaobj.getString("type"));
									media.setMname(mediaobj.getString("mname"));
									media.setMurl(mediaobj.getString("url"));

									String name = mediaobj.getString("mid");
									if (null == name || name.equals("")) {
										continue;
									}
									name = NetInterface.QXR_LIST_PIC_PATH
											+ name;
									media.setMpic(name);
									medialist.add(media);
								} catch (Exception e) {

								}

							}
						}

					}
					if (medialist != null) {
						rrepy.setMedialist(medialist);

					}
					// These ask attributes are optional. The first one missing stops the rest of
					// this block, but the row is still added.
					try {
						qxraska.setAnonymous(jsonObj.getString("anonymous"));// 匿名人id
						qxraska.setTitle(jsonObj.getString("title"));
						qxraska.setContext(jsonObj.getString("context"));
						qxraska.setOfficial(jsonObj.getString("official"));// 0
						// 非认证
						qxraska.setIdentified(jsonObj.getString("identified"));// aa问答获得最佳被选中几次，aa问答获得最佳被选中几次认证，
						qxraska.setRank(jsonObj.getString("rank"));
						qxraska.setRankname(jsonObj.getString("rankname"));
						qxraska.setReward(jsonObj.getString("reward"));
						qxraska.setRewardata(jsonObj.getString("rewardata"));

					} catch (Exception e) {

					}

					job.setQxraska(qxraska);
					job.setMyrepy(myrepy);
					job.setRrepy(rrepy);
					postlist.add(job);

				}
				mAdapter.setDataList(postlist, add);
				mAdapter.notifyDataSetChanged();
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}
	}
	
	@Override
	public void onMsgCallback(int tag,Intent intent) {
		// Only tag 1 leads to a refresh; any other tag is ignored.
		if (tag == 1) {
			updateUi();
		}
	}
	/**
	 * 相关数据需要更新
	 */
	private void needUpdate() {
		// Reloads only when the page is visible and a push is pending. The flag is cleared before
		// loading, so one push causes one reload.
		if (isVisible && isNewMsgReceived) {
			isNewMsgReceived = false;
			initData(false);
		}
	}
	
	
	/**
	 * 更新ui
	 */
	private void updateUi() {
		// While visible, the reload goes through updateUtl's delay rather than running at once.
		// While hidden, only the flag is set, and the next onVisible applies it through
		// needUpdate.
		if (isVisible) { // 当前页面可见时,延迟更新数据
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
	/**
	 * Created with the fragment, so it already exists when the first push reaches updateUi.
	 */
	JPushFragmentUpdateUtil updateUtl = new JPushFragmentUpdateUtil();
}
