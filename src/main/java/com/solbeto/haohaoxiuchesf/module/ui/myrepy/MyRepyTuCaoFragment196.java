/*
 * Shows a pull-to-refresh list of entries, each pairing a post with the user's own reply and
 * another reply, fetched through api_190206 with type "2" and paged by the tid cursor. The first
 * time the page becomes visible it loads the newest page; pulling down reloads from tid "0", and
 * pulling up appends the page after the last loaded tid. Server JSON is parsed into
 * QXRRepyTuTsau196 items that accumulate in postlist, and the whole list is handed to the adapter.
 * A broadcast receiver registered in initView reports push messages; those with tag 2 trigger a
 * delayed reload if the page is visible, or set a flag that the next onVisible consumes. Tapping a
 * row clears its new-reply marker and opens the detail screen.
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
import com.solbeto.haohaoxiuchesf.module.entry.QXRRepyTuTsau196;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.MyPublishTuTsauAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushFragmentUpdateUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.praiseJsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.myrepy.adapter.MyRepyTTAdapter196;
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

public class MyRepyTuCaoFragment196 extends BaseFragment implements
		MyPublishTuTsauAdapter.AdapterCommonListener<TuTsau>, MsgBroadcast.MsgCallbackInterface {

	MyRepyActivity mRootActivity;
	private XListView mListView;
	private MyRepyTTAdapter196 mAdapter;
	private TextView headerView;
	/**
	 * Holds every entry loaded so far, across pages; emptied whenever initData runs without
	 * load-more, and passed whole to the adapter after each parse.
	 */
	private List<QXRRepyTuTsau196> postlist;
	private QXRRepyTuTsau196 post;
	/**
	 * Mirrors the user-visible hint; updateUI and needUpdate read it to decide between reloading
	 * now and deferring.
	 */
	protected boolean isVisible;
	private ArrayList<Media> medialist;
	/**
	 * Stays false until the first visible call, so the initial load with progress dialog happens
	 * once per fragment instance.
	 */
	private boolean isNotFirstRun;
	private UmengShareUtil umengShareUtil;
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// super has already stored the passed value, so this reads back isVisibleToUser.
		if (this.getUserVisibleHint()) {
			isVisible = true;

			onVisible();
		} else {
			isVisible = false;

			onInvisible();
		}
	}

	/**
	 * 页面可见时加载数据
	 */
	protected void onVisible() {
		if (!isNotFirstRun) {
			showProgressDialog("正在加载", true);
			initData(false);
			isNotFirstRun = true;
		}
		
		// Runs on every visible call, including the first, so a message flagged while hidden
		// triggers one more reload here.
		needUpdate();
	}

	@Override
	public void handMsg(Message msg) {
	}
	
	/**
	 * 页面不可见时什么都不用做
	 */
	protected void onInvisible() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a MyRepyActivity host is kept; registerBroadcast and unregisterBroadcast use this
		// reference.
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
		// Pairs with registerBroadcast in initView, which runs once per instance because the root
		// view is cached.
		unregisterBroadcast();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.info("live", "onDestroyView");
		// The cached root view is reused by the next onCreateView, so it must be detached from its
		// old container before being added to a new one.
		if (mRootView != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
	}

	private View mRootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		LogUtils.info("live", "onCreateView");
		// Inflate and initView run only once per fragment instance, so the list, adapter and
		// receiver survive view recreation.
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

	private MsgBroadcast mMsgReceiver;

	private void registerBroadcast() {
		mMsgReceiver = new MsgBroadcast();
		// Messages on this action arrive in onMsgCallback.
		MsgBroadcast.registerBroadcast(mRootActivity, mMsgReceiver, this,
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_102_ACTION");
	}

	private void unregisterBroadcast() {
		MsgBroadcast.unregisterBroadcast(mRootActivity, mMsgReceiver);
	}

	private void initView(View view) {
		mListView = (XListView) AppUtil.findViewById(view, R.id.mypublish_ask_listview);
		mAdapter = new MyRepyTTAdapter196(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// initData(false) resets tid and postlist again; the adapter is cleared after the
				// request is sent, and the response arrives later on its callback.
				tid = "0";// 下拉刷新获取最新数据,将tid设为0
				initData(false);
				mAdapter.clear();
			}

			@Override
			public void onLoadMore() {
				// Stops the footer without a request, so a first page of under 5 items is never
				// extended.
				if (mAdapter.getCount() < 5) {// 不足5条,不翻页
					stopLoading();
					return;
				}
				initData(true);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,int position, long arg3) {
				// The item is read through the parent, whose position count includes any list
				// header rows, instead of indexing mAdapter directly.
				QXRRepyTuTsau196 asktemp = (QXRRepyTuTsau196) parent.getItemAtPosition(position);
				if (asktemp != null) {
					// Marks the entry read only locally; notifyDataSetChanged redraws the row
					// before the detail screen opens.
					asktemp.setNewrepy("0"); // 更新开关
					mAdapter.notifyDataSetChanged();
					getDetail(asktemp.getMyrepy().getListid(),
							asktemp.getTutsau());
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

	/**
	 * Does nothing when the post is null; otherwise passes listid, tag 2 and the serialized post
	 * under the key "TuTsau".
	 */
	public void getDetail(String listid, TuTsau qxrAskA){
		Intent intent;
		if (qxrAskA != null) {
			intent = new Intent(getActivity(), QXRTTDatalitActivity196.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("TuTsau", qxrAskA);
			intent.putExtra("listid",listid);
			intent.putExtra("tag", 2);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
	}

	/************************************数据获取与解析******************************************/
	String tid = "0";

	public void initData(final boolean isLoadMore) {

		if (postlist == null) {
			postlist = new ArrayList<QXRRepyTuTsau196>();
		}
		String type = "2";
		if (!isLoadMore) {// 加载最新数据
			tid = "0";
			postlist.clear();
		}

		// With no logged-in user no request is sent, though postlist has already been emptied for
		// a fresh load.
		if (EngineUtil.getLoginUser(getActivity()) == null) {
			EngineUtil.ShowLoginDialog(getActivity());
		} else {

			BaseApplication app = BaseApplication.app;
			User user = app.getUser_2();
			// Falls back to uid 0 and openid "0" when getUser_2 returns null.
			int uid = (user == null) ? 0 : user.getUid();
			String openid = (user == null) ? "0" : user.getOpenid() + "";
			String deviceid = AppUtil.getdeviceid(getActivity()) + "";
			showProgressDialog("正在加载", true);
			// Both callbacks close the dialog and stop the refresh and load-more indicators,
			// whichever of them started the request.
			NetInterfaceEngine.getEngine().api_190206(uid + "", openid, type,tid, deviceid, new NetHelper() {
				@Override
				public void onSuccess(String result) {
					closeProgressDialog();
					stopRefreshing();
					stopLoading();
					handResultFromNet(result, isLoadMore);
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

	protected void handResultFromNet(String result, boolean isLoadMore) {
		try {
			JSONObject resultJson = new JSONObject(result);

			// If "code" is missing or not numeric, code stays 0 and the default branch ignores the
			// response.
			int code = 0;
			String msg = null;
			try {
				code = Integer.parseInt(resultJson.getString("code"));
				msg = resultJson.getString("msg");

			} catch (Exception e) {
			}
			switch (code) {
			case 100:// 验证失败
				// Only code 100 with exactly this message prompts the openid login dialog.
				if (msg != "" && "验证失败！".equals(msg)) {
					EngineUtil.ShowOpenidLoginDialog(getActivity());
				}
				break;

			// Code 101 carries the entries in "data"; a missing array throws JSONException and is
			// caught below.
			case 101:
				JSONArray dataArr = resultJson.getJSONArray("data");

				handDataArrFromNet(dataArr, isLoadMore);

				break;

			default:
				break;
			}

		} catch (JSONException e) {
			// Malformed JSON or a missing data array is only printed; the list is left as it was.
			e.printStackTrace();
		}
	}

	/**
	 * 每项包含 newrepy、hostdata、myrepydata、repydata
	 */
	private void handDataArrFromNet(JSONArray dataArr, boolean isLoadMore) {
		// An empty page returns before the adapter is touched and before tid moves, so the next
		// load-more repeats the same cursor.
		if (dataArr.length() < 1) {
			toast("暂无数据~~");
			return;
		}

		try {

			// Each row holds "newrepy", a "hostdata" array parsed into the post, and "myrepydata"
			// and "repydata" arrays parsed into the two replies.
			for (int i = 0; i < dataArr.length(); i++) {
				QXRRepyTuTsau196 qxrrepy = new QXRRepyTuTsau196();
				TuTsau qxraska = new TuTsau();
				Repy myrepy = new Repy();
				Repy rrepy = new Repy();

				JSONObject jsonObj = dataArr.getJSONObject(i);
				String newrepy = jsonObj.getString("newrepy");
				qxrrepy.setNewrepy(newrepy);
				// 2.解析hostdata
				JSONArray askajson = jsonObj.getJSONArray("hostdata");
				TuTsau tutsau = praiseJsonParser.parser_Tutsau(askajson);
				
				//3.解析myrepydata----------------myrepy
				myrepy = praiseJsonParser.parser_Repy(jsonObj.getJSONArray("myrepydata"));
				//4.解析repydata  ------------rrepy
				rrepy = praiseJsonParser.parser_Repy(jsonObj.getJSONArray("repydata"));
								
				// -------------------------------------------------
				qxrrepy.setTutsau(tutsau);
				qxrrepy.setMyrepy(myrepy);
				qxrrepy.setRrepy(rrepy);
				if (tutsau != null) {
					// After the loop tid holds the last non-null post's tid; for rows with tids
					// 30, 25, 20 the next load-more sends "20".
					tid = tutsau.getTid();
				}
				postlist.add(qxrrepy);

			}

		} catch (Exception e) {
		}
		// Rows parsed before any exception are kept, since the catch above is empty and this
		// update still runs.
		mAdapter.setDataList(postlist, isLoadMore);
		mAdapter.notifyDataSetChanged();

	}
	
	/**
	 * 按扁平字段解析每条数据
	 */
	private void handDataArrFromNetoil(JSONArray dataArr, boolean isLoadMore) {
		// Parser for a flat row format. Like handDataArrFromNet, it advances the paging cursor:
		// tid ends up holding the last row's tid.
		if (dataArr.length() < 1) {
			return;
		}

		try {

			for (int i = 0; i < dataArr.length(); i++) {
				JSONObject jsonObj = dataArr.getJSONObject(i);
				QXRRepyTuTsau196 job = new QXRRepyTuTsau196();
				TuTsau qxraska = new TuTsau();
				Repy myrepy = new Repy();
				Repy rrepy = new Repy();
				// 每条消息
				qxraska.setUserid(jsonObj.getString("ouid"));
				qxraska.setUserpic(jsonObj.getString("ouserpic"));
				qxraska.setUsernick(jsonObj.getString("ousernick"));
				// If any field in the try below fails, the remaining fields are skipped and medias
				// stays 0, so no post media is read.
				int medias = 0;
				try {
					qxraska.setGrade(jsonObj.getString("ograde"));
					qxraska.setCollect(jsonObj.getString("collect"));
					qxraska.setMypraise(jsonObj.getString("mypraise"));
					qxraska.setPraises(jsonObj.getString("praises"));
					medias = Integer.parseInt(jsonObj.getString("omedias"));
					job.getTutsau().setMedias(medias + "");
				} catch (Exception e) {
				}
				if (medias > 0) {
					// "omdata" is a string holding a JSON array, so it is read as a string and
					// parsed again.
					JSONArray mediarr = new JSONArray(
							jsonObj.getString("omdata"));
					medialist = new ArrayList<Media>();
					if (mediarr.length() > 0) {
						for (int p = 0; p < mediarr.length(); p++) {
							try {
								JSONObject mediaobj = mediarr.getJSONObject(p);
								Media media = new Media();
								media.setMid(mediaobj.getString("mid"));
								media.setType(mediaobj.getString("type"));
								media.setMname(mediaobj.getString("mname"));
								media.setMurl(mediaobj.getString("url"));
								// The mid doubles as the picture name, giving QXR_LIST_PIC_PATH +
								// mid; entries with an empty mid are not added.
								String name = mediaobj.getString("mid");

								if (name != null && !name.equals("")) {
									name = NetInterface.QXR_LIST_PIC_PATH
											+ name;
									media.setMpic(name);
									medialist.add(media);
								}
							} catch (Exception e) {
								// A malformed media entry is skipped and the loop goes on to the
								// next one.
								continue;
							}
						}
					}
				}
				if (medialist != null) {
					qxraska.setMedialist(medialist);
				}
				try {
					qxraska.setPosttime(jsonObj.getString("posttime"));
					qxraska.setTid(jsonObj.getString("tid"));
					qxraska.setMessages(jsonObj.getString("messages"));

					job.setNewrepy(jsonObj.getString("newreply"));

					rrepy.setUserid(jsonObj.getString("ruid"));
					rrepy.setMessage(jsonObj.getString("rcontext"));
					rrepy.setUsernick(jsonObj.getString("rusernick"));
					rrepy.setPosttime(jsonObj.getString("rposttime"));
					rrepy.setUserpic(jsonObj.getString("ruserpic"));

					myrepy.setMessage(jsonObj.getString("mcontent"));
					tid = jsonObj.getString("tid");

					// Reached only when every field above parsed, so a failure there leaves the
					// post's media count in medias for the reply check below.
					medias = 0;
				} catch (Exception e) {

				}

				try {
					rrepy.setGrade(jsonObj.getString("rgrade"));
					// Read with getInt, unlike omedias, which is parsed from a string.
					medias = jsonObj.getInt("rmedias");
					rrepy.setMedias(medias + "");
				} catch (Exception e) {
				}

				if (medias > 0) {
					JSONArray mediarr = new JSONArray(
							jsonObj.getString("rmdata"));
					medialist = new ArrayList<Media>();
					if (mediarr.length() > 0) {
						for (int p = 0; p < mediarr.length(); p++) {
							try {
								JSONObject mediaobj = mediarr.getJSONObject(p);
								Media media = new Media();
								media.setMid(mediaobj.getString("mid"));
								media.setType(mediaobj.getString("type"));
								media.setMname(mediaobj.getString("mname"));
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
					rrepy.setMedialist(medialist);
				}
				try {
					qxraska.setAnonymous(jsonObj.getString("anonymous"));
					qxraska.setTitle(jsonObj.getString("title"));
					qxraska.setContext(jsonObj.getString("context"));
					qxraska.setOfficial(jsonObj.getString("official"));
					qxraska.setIdentified(jsonObj.getString("identified"));
					qxraska.setRank(jsonObj.getString("rank"));
					qxraska.setRankname(jsonObj.getString("rankname"));
					qxraska.setReward(jsonObj.getString("reward"));
				} catch (Exception e) {

				}

				job.setTutsau(qxraska);
				job.setMyrepy(myrepy);
				job.setRrepy(rrepy);
				postlist.add(job);
			}

			// Here the adapter update sits inside the try, so a JSONException from a row skips it
			// entirely.
			mAdapter.setDataList(postlist, isLoadMore);
			mAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void click(int opt, TuTsau item) {
	}

	
	/************************************极光******************************************/
	/************************************极光******************************************/
	/************************************极光******************************************/
	/************************************极光******************************************/
	/************************************极光******************************************/
	/************************************极光******************************************/

	JPushFragmentUpdateUtil updateUtl = new JPushFragmentUpdateUtil();

	/**
	 * Set when a tag 2 message arrives while hidden; needUpdate clears it and reloads once,
	 * however many messages came.
	 */
	private boolean isNewMsgReceived = false;
	@Override
	public void onMsgCallback(int tag, Intent intent) {
		// Only tag 2 messages refresh this page; other tags are ignored.
		if (tag == 2) {
			updateUI();
		}
	}

	/**
	 * 页面可见时延迟刷新，不可见时记录有新消息
	 */
	private void updateUI() {
		if (isVisible) {
			// delayToUpdate runs the callback later; the callback ignores isNewUpdateUI and always
			// reloads from the newest page.
			updateUtl.delayToUpdate(new JPushFragmentUpdateUtil.Mycallback() {

				@Override
				public void updateUi(boolean isNewUpdateUI) {
					// 刷新页面
					initData(false);
				}
			});

			isNewMsgReceived = false;
		} else {
			isNewMsgReceived = true;
		}
	}
	private void needUpdate() {
		if (isVisible) {
			// Called from onVisible, so a deferred message turns into a single reload when the
			// page is shown again.
			if (isNewMsgReceived) {
				isNewMsgReceived = false;
				// 刷新页面
				initData(false);
			}
		}
	}


}
