/*
 * Shows a paged list of the user's help questions in a pull-to-refresh list. The first page loads
 * the first time the fragment becomes visible to the user. initData sends a cursor (the tid of the
 * last shown row, or 0 for the newest) together with the user's uid, openid and device id. Its
 * callback stops the progress dialog and list animations, then hands the response to
 * handQXRAAResult, which parses the rows, appends them to the adapter and moves the tid field to
 * the last row's tid. A pull-to-refresh, or a broadcast with tag 1 arriving through refreshUI,
 * resets tid to 0 and clears the adapter. Item actions from the adapter arrive in click and start
 * share, collect or praise requests, or open another screen.
 */
package com.solbeto.haohaoxiuchesf.module.ui.help;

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
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.MyPublishAskAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.RefreshUIBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.solbeto.haohaoxiuchesf.module.ui.news.NewAskActivity;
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

public class HelpedFragment extends BaseFragment implements
        AdapterCommonListener<QXRAskA190102>, View.OnClickListener, RefreshUIBroadcast.RefreshInterface {
	private View mRootView;
	/**
	 * Mirrors the latest user-visible hint; onVisible and onInvisible run right after it is set.
	 */
	protected boolean isVisible;
	/**
	 * False until the first load starts, so only the first visible hint triggers a load; later
	 * loads come from refresh, load-more or refreshUI.
	 */
	private boolean isNotFirstRun;
	HelpActivity mRootActivity;
	private MyPublishAskAdapter mAdapter;
	private UmengShareUtil umengShareUtil;
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Paging cursor: the tid of the last parsed row, reset to 0 whenever loading restarts from the
	 * newest question.
	 */
	int tid = 0;
	private XListView mListView;
	private TextView headerView;
	private TextView make_new;
	private TextView goto_top;
	/**
	 * Stays null until the first onViewCreated, which uses that to register only once.
	 */
	private RefreshUIBroadcast mReceiver;

	public HelpedFragment() {
		// 必须的空构造
	}

	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads back the hint that super just stored, so a true argument leads to onVisible.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		if(!isNotFirstRun){
			showProgressDialog("正在加载", true);
			initData(0, "1");
			isNotFirstRun=true;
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
	    // The receiver is registered here but unregistered only in onDestroy. Because the view can
	    // be recreated more than once, it is registered only on the first view creation.
	    if (mReceiver == null) {
	        registerReceiver();
	    }
	}
	private void registerReceiver() {
		mReceiver = new RefreshUIBroadcast();
	    RefreshUIBroadcast.regist(getActivity(), mReceiver, this, "wenda");
	}

	private void unRegisterReceiver() {
		RefreshUIBroadcast.unregist(getActivity(), mReceiver);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// With any other host activity, mRootActivity stays null.
		if (activity instanceof HelpActivity) {
			mRootActivity = (HelpActivity) activity;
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
		unRegisterReceiver();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.info("live", "onDestroyView");
		// A view can have only one parent, so the cached root is detached here; the next
		// onCreateView can then return the same view to a new container.
		if (mRootView != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.info("live", "onCreateView");
		// The view is inflated and wired once per fragment instance and reused after later
		// onDestroyView calls.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.myqxr_ask_fragment, container,
					false);
			initView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.info("live", "onActivityCreated");
	}

	
	// 初始化对象
	private void initView(View view) {
		mListView = (XListView) AppUtil.findViewById(view,
				R.id.mypublish_ask_listview);
		make_new = (TextView) AppUtil.findViewById(view,
				R.id.tv_second_module_make);
		goto_top = (TextView) AppUtil.findViewById(view,
				R.id.tv_second_module_gotop);

		mAdapter = new MyPublishAskAdapter(getActivity());
		mAdapter.setListener(this);
		make_new.setOnClickListener(this);
		goto_top.setOnClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The cursor is reset before the request, and the old rows are cleared, because
				// handQXRAAResult appends to whatever the adapter already holds.
				tid = 0;
				initData(0, "1");
				mAdapter.clear();
			}

			@Override
			public void onLoadMore() {
				// Fewer than 5 rows is taken as the last page. For example, a first page of 3 rows
				// just ends the load-more animation without a request.
				if (mAdapter.getCount() < 5) {
					stopLoading();
				} else {
					initData(tid, "1");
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

	}

	private void stopLoading() {
		mListView.stopLoadMore();
	}

	private void stopRefreshing() {
		mListView.stopRefresh();
	}
	/**
	 * Parses a code 101 response the same way as handQXRAAResult but replaces the adapter's list
	 * instead of appending to it, then requests the page for oldtid.
	 */
	private void handQXRAATopResult(String result, int oldtid){
		try {
			CodeDataResult jr = EngineUtil.getCodeDataResult(result);
			switch (jr.getCode()) {
			case 101:
				// Empty data returns before the follow-up initData, so no further page is
				// requested.
				if (!"".equals(jr.getData())) {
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
						// After the loop, tid holds the last row's tid.
						tid = Integer.parseInt(obj.getString("tid"));
						info.setTid(tid + "");
						info.setMessages(obj.getString("messages"));
						int medias = 0;
						// These optional fields are read in order; the first missing key ends the
						// block. If "grade" is missing, medias stays 0 and no media are read for
						// that row.
						try{
							info.setGrade(obj.getString("grade"));
							medias = obj.getInt("medias");
							info.setMedias(medias + "");
							info.setCollect(obj.getString("collect"));
							info.setMypraise(obj.getString("mypraise"));
							info.setPraises(obj.getString("praises"));
						}catch(Exception e){
						}
						try{
							info.setOfficial(obj.getString("official"));
							info.setIdentified(obj.getString("identified"));
							info.setRank(obj.getString("rank"));
							info.setReward(obj.getString("reward"));
						}catch(Exception e){ }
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
										String name = mediaobj
												.getString("mid");
										if (name == null || name.equals("")) {
											continue;
										} else {
											name = NetInterface.QXR_LIST_PIC_PATH
													+ name;
											media.setMpic(name);

										}

										medialist.add(media);
									} catch (Exception e) {
										continue;
									}

								}
							}
						}

						if (medialist != null) {
							info.setMedialist(medialist);
						}
						qxraskaList.add(info);
						// The adapter's list is replaced with the rows built so far, so after the
						// loop it holds every row of this response.
						mAdapter.setDataList(qxraskaList);
					}
				} else {
					return;
				}
				break;
			default:
			}
		} catch (JSONException e) {
			e.printStackTrace();
			closeProgressDialog();
		}
		// Runs after the rows are shown, and also after a JSONException, asking for the page that
		// follows oldtid.
		initData(oldtid, "1");
	}
	public void initData(final int oldtid, String statetype) {
		// A cursor of 0 means loading starts over from the newest question, so the field cursor is
		// reset to match.
		if (oldtid == 0) {
			tid = 0;
		}
		BaseApplication bapp = (BaseApplication) getActivity()
				.getApplicationContext();
		User user = BaseApplication.getUser_2();
		int uid = 0;
		if (user != null) {
			uid = user.getUid();
		}
		// With no logged-in user, both uid and openid are sent as 0.
		String openid = "" + (user == null ? "0" : user.getOpenid());
		String deviceid = AppUtil.getdeviceid(getActivity()) + "";
		// databasever: the last id shown (0 = from the newest), so a next page follows it
		NetInterfaceEngine.getEngine().getHelpProblemsHistoryList(uid, openid, oldtid + "", statetype, deviceid,
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						// One request path serves first load, refresh and load-more, so all three
						// indicators are stopped whichever one started it.
						closeProgressDialog();
						stopRefreshing();
						stopLoading();
						handQXRAAResult(result, oldtid);
					}

					@Override
					public void onFail(HttpException e, String s) {
						closeProgressDialog();
						stopRefreshing();
						stopLoading();
						toast("网络异常");
					}
				});
	}
    /**
     * Code 100 means no rows and code 101 carries a JSON array of questions; other codes are
     * ignored. A JSONException at any row drops the whole page, because rows reach the adapter
     * only after the loop finishes.
     */
    private void handQXRAAResult(String result, int oldTid) {
		 try {
			NewResult jr= EngineUtil.getJsonNewResult(result);
			switch (jr.getCode()) {
			case 100:
				// Only an empty first page (tid still 0) shows a message. An empty page reached by
				// load-more, where tid is already set, stays silent.
				if(tid == 0){
				if(!"".equals(jr.getData())&&jr.getData()!=null){
				String msg = jr.getData();
				// This exact server message opens the openid login dialog instead of the "no
				// information" toast.
				if(msg.equals("验证失败！")){
					EngineUtil.ShowOpenidLoginDialog(getActivity());
				}else{
					toast("暂无信息");	
				}
				}else{
					toast("暂无信息");
				}
				}
				break;
			case 101:
				// Empty data leaves the list unchanged.
				if (!"".equals(jr.getData())) {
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
						// Each row moves the cursor, so the next load-more request starts after
						// the last row of this page.
						tid=Integer.parseInt(obj.getString("tid"));
						info.setTid(tid + "");
						info.setMessages(obj.getString("messages"));
						int medias = 0;
						try {
							// getInt also checks that "grade" is numeric. A value such as "A"
							// throws here, leaving medias 0 and the later fields unset.
							obj.getInt("grade");
							info.setGrade(obj.getString("grade"));
							medias = obj.getInt("medias");
							info.setMedias(medias + "");
							info.setCollect(obj.getString("collect"));
							info.setMypraise(obj.getString("mypraise"));
							info.setPraises(obj.getString("praises"));

						} catch (Exception e) {

						}

						try {
							info.setOfficial(obj.getString("official"));
							info.setIdentified(obj.getString("identified"));
							info.setRank(obj.getString("rank"));
							info.setReward(obj.getString("reward"));
						} catch (Exception e) {

						}

						ArrayList<Media> medialist = new ArrayList<Media>();
						// Media are read only when "medias" is positive. For example, medias 2
						// parses "mdata"; medias 0 or a missing count skips it.
						if (medias > 0) {
							// A missing or malformed "mdata" throws a JSONException outside the
							// inner try, dropping the whole page.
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
										String name = mediaobj
												.getString("mid");
										// A media entry with an empty mid is skipped; otherwise
										// its picture path is the list picture prefix followed by
										// the mid.
										if (name == null || name.equals("")) {
											continue;
										} else {
											name = NetInterface.QXR_LIST_PIC_PATH
													+ name;
											media.setMpic(name);

										}

										medialist.add(media);
									} catch (Exception e) {
										continue;
									}

								}
							}
						}

						if (medialist != null) {
							info.setMedialist(medialist);
						}
						qxraskaList.add(info);
					}
					// Parsed rows are appended to the end of the list, which suits load-more. A
					// refresh (onRefresh, refreshUI) clears the adapter first.
					mAdapter.addDataList(qxraskaList);
				}
				break;
			default:
			}
		} catch (JSONException e) {
			// On a parse error nothing from this page reaches the adapter, and the list indicators
			// have already been stopped by the caller.
			e.printStackTrace();
		}
	}

	// change collect state
	public void ChangCollect(final QXRAskA190102 qxrAskA2) {
		// Flips the item's collect state on the server and, on success code 101, updates the same
		// item in the adapter. Any other code only shows the server's message.
		if (qxrAskA2 != null) {
			BaseApplication bapp = (BaseApplication) getActivity()
					.getApplicationContext();
			User user = BaseApplication.getUser_2();
			int uid = 0;
			if (user == null) {
				uid = 0;
			} else {
				uid = user.getUid();
			}
			String Ver_Code = AppUtil.getPackageInfo(getActivity()).versionCode
					+ "";
			String deviceid = AppUtil.getdeviceid(getActivity()) + "";
			String openid = "" + (user == null ? "0" : user.getOpenid());
			// The requested state is the opposite of the current one. "0" becomes "1" and any
			// other value becomes "0"; a null collect value also sends "0".
			String state = "0";
			if (qxrAskA2.getCollect() != null) {
				if (qxrAskA2.getCollect().equals("0")) {
					state = "1";
				} else {
					state = "0";
				}
			}
			NetInterfaceEngine
					.getEngine()
					.api_190004(uid + "", openid, "1", state,
							qxrAskA2.getTid() + "", deviceid, new NetHelper() {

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
								public void onFail(HttpException error,
										String msg) {
									// A network failure only prints a line; the item keeps its
									// state and the user sees no message.
									System.out.println("联网获取故障出现异常");
								}

							});

		}
	}

	// change praise state
	public void ChangPraise(final QXRAskA190102 qxrAskA2) {
		if (qxrAskA2 != null) {
			BaseApplication bapp = (BaseApplication) getActivity()
					.getApplicationContext();
			User user = BaseApplication.getUser_2();
			int uid = BaseApplication.getUid();
			// Praising one's own question is refused locally with a toast and no request. The
			// check compares the item's user id with the app's stored uid as text.
			if (qxrAskA2.getUserid().equals(uid + "")) {
				toast("亲，您的赞不能给自己哦~");
			} else {
				String Ver_Code = AppUtil.getPackageInfo(getActivity()).versionCode
						+ "";
				String deviceid = AppUtil.getdeviceid(getActivity()) + "";
				String openid = "" + (user == null ? "0" : user.getOpenid());
				String state = "0";
				if (qxrAskA2.getMypraise() != null) {
					if (qxrAskA2.getMypraise().equals("0")) {
						state = "1";
					} else {
						state = "0";
					}
				}
				// Sends the poster's id along with the current user's id and the flipped praise
				// state ("0" becomes "1", anything else or null becomes "0"). Success code 101
				// updates the item in the adapter.
				NetInterfaceEngine.getEngine().api_190005(qxrAskA2.getUserid(),
						uid + "", openid, "1", state, qxrAskA2.getTid() + "",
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
							public void onFail(HttpException e, String msg) {
								e.printStackTrace();
								toast("网络异常");
								System.out.println("联网获取故障出现异常");
							}
						});
			}
		}
	}

	// 统一adapter点击回调
	@Override
	public void click(int opt, QXRAskA190102 item) {

		if (item != null) {

			// Action codes from the adapter: 11 shares, 10 toggles collect, 12 toggles praise, 4
			// opens the poster's page, 88 opens the detail screen; other codes are ignored.
			switch (opt) {
			case 11:
				// 分享
				String wenan = item.getTitle() + "\n" + item.getContext();
				// The share text is title, newline and body cut to 70 characters. A 30-character
				// title with a 60-character body gives 91 characters, of which the first 70 are
				// kept.
				if (wenan.length() > 70) {
					wenan = wenan.substring(0, 70);
				}
				String tid = item.getTid();
				// The share link carries the question's tid and a fixed tag of 1.
				String url = NetInterface.QXR_SHARE + "?tid="
						+ item.getTid() + "&tag=" + "1";
				UmengShareUtil.getInstance().openShare(getActivity(), wenan,
						url);
				break;

			case 10:
				ChangCollect(item);
				break;

			case 12:
				ChangPraise(item);
				break;

			case 4:
				// 打开发帖用户的主页
				String cuid = item.getUserid();
				Intent intent = new Intent(getActivity(),
						UserMsgActivityNew.class);
				intent.putExtra("cuid", cuid);
				startActivity(intent);
				break;
			case 88:
				getDetail(item);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Opens the detail screen with the whole item passed as a Serializable extra under "QXRAskA";
	 * a null item is ignored.
	 */
	public void getDetail(QXRAskA190102 qxrAskA) {

		if (qxrAskA != null) {
			Intent intent = new Intent(getActivity(),
					QXRAADatalitActivity196.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("QXRAskA", qxrAskA);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}

	}


	@Override
	public void onClick(View v) {
		// One button opens the new-question screen and the other scrolls the list back to the
		// first row.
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

	@Override
	public void refreshUI(int tag) {
		// Only tag 1 reloads from the newest question and clears the current rows; other tags do
		// nothing.
		if(tag == 1){
			tid= 0;
			initData(tid, "1");
			mAdapter.clear();
		}
	}
}
