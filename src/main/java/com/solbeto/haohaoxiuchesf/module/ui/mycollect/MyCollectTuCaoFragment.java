/*
 * Shows a pull-to-refresh, paged list of collected tucao posts, and loads the first page only the
 * first time the fragment becomes visible to the user. initData sends the list request with the
 * tid cursor, and handQXRAAResult parses the JSON reply into TuTsau items, appends them to the
 * adapter and moves tid to the last parsed item so the next load-more continues after it. Row taps
 * open the detail screen. Adapter callbacks arrive through click and lead to the profile screen,
 * sharing, or the collect and praise toggles, which call the server and update the adapter item
 * only on a success code.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mycollect;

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
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.MyPublishTuTsauAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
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

/**
 * 收藏的吐槽列表
 */
public class MyCollectTuCaoFragment extends BaseFragment implements MyPublishTuTsauAdapter.AdapterCommonListener<TuTsau> {
	/**
	 * Kept across view destruction: onCreateView hands back this same view, so the list, adapter
	 * and loaded items survive a pager tearing the page's view down.
	 */
	private View mRootView;
	private XListView mListView;
	private MyPublishTuTsauAdapter mAdapter;
	MyCollectActivity mRootActivity;

	/**
	 * Set after the first visible load, so later visibility changes neither clear the list nor
	 * request again; refreshing is then left to pull-to-refresh.
	 */
	private boolean isNotFirstRun; // fragment 用

	protected boolean isVisible;

	/**
	 * Pager adapters call this when the page becomes or stops being the current one, and it can
	 * run before onCreateView, so onVisible must tolerate a null adapter.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (this.getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	/**
	 * The progress dialog shown here is closed by either initData callback, or at once when no
	 * application instance exists.
	 */
	protected void onVisible() {
		if (!isNotFirstRun) {
			showProgressDialog("正在加载", true);
			clear();
			// mRootActivity is set only when attached to a MyCollectActivity. Under any other host
			// this throws NullPointerException.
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

	/**
	 * The instanceof guard lets other hosts attach without a ClassCastException; they just leave
	 * mRootActivity null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MyCollectActivity)
			mRootActivity = (MyCollectActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates and wires the list only once; later calls return the cached view with its
		// existing list state.
		if (mRootView == null) {
			// 解析布局文件
			mRootView = inflater.inflate(R.layout.mypublish_tucao_fragment, container, false);
			initView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached root is handed out again by the next onCreateView, so it must leave its old
		// parent first; adding a view that still has a parent throws IllegalStateException.
		if (mRootView != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The adapter is given this fragment as its listener, so row buttons report back through click
	 * with an action code.
	 */
	private void initView(View view) {
		mListView = (XListView) AppUtil.findViewById(view, R.id.listview);
		mAdapter = new MyPublishTuTsauAdapter(getActivity());
		mAdapter.setTutsauitem(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting the cursor and emptying the adapter makes the reply refill the list
				// from the first page instead of appending after the last loaded item.
				tid = 0;
				mAdapter.clear();
				initData(tid, mRootActivity.statetype);
			}

			@Override
			public void onLoadMore() {

				// Below 5 items this only stops the footer spinner. At 5 or more it asks for the
				// next page from the tid cursor.
				if (mAdapter.getCount() < 5) {
					stopLoading();
				} else {
					initData(tid, mRootActivity.statetype);
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TuTsau item = (TuTsau) parent.getItemAtPosition(position);

				getDetail(item);
			}
		});

	}

	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private UmengShareUtil umengShareUtil;

	/**
	 * Paging cursor: 0 asks for the first page, and after each parsed page it holds the tid of
	 * that page's last item. For example, a page with tids 57 then 42 leaves 42.
	 */
	private int tid = 0;

	private void stopLoading() {
		mListView.stopLoadMore();
	}

	private void stopRefreshing() {
		mListView.stopRefresh();
	}

	private void handQXRAATopResult(String result, int oldtid) {
		try {
			JSONArray arr = null;
			CodeDataResult jr = EngineUtil.getCodeDataResult(result);
			switch (jr.getCode()) {
			case 101:
				if (!"".equals(jr.getData())) {
					arr = new JSONArray(jr.getData());
					List<TuTsau> qxraskaList = new ArrayList<TuTsau>();
					for (int i = 0; i < arr.length(); i++) {
						TuTsau info = new TuTsau();
						JSONObject obj = arr.getJSONObject(i);
						info.setUserid(obj.getString("uid"));
						info.setUserpic(obj.getString("userpic"));
						info.setUsernick(obj.getString("usernick"));
						info.setPosttime(obj.getString("posttime"));
						info.setTitle(obj.getString("title"));
						info.setContext(obj.getString("context"));
						info.setAnonymous(obj.getString("anonymous"));
						info.setIstop("istop");
						info.setTid(obj.getString("tid") + "");
						info.setMessages(obj.getString("messages"));
						int medias = 0;
						try {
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
							info.setRankname(obj.getString("rankname"));
							info.setReward(obj.getString("reward"));
						} catch (Exception e) {

						}
						ArrayList<Media> medialist = new ArrayList<Media>();
						if (medias > 0) {
							JSONArray mediarr = new JSONArray(obj.getString("mdata"));
							if (mediarr.length() > 0) { // mdata
								for (int p = 0; p < mediarr.length(); p++) {
									try {
										JSONObject mediaobj = mediarr.getJSONObject(p);
										Media media = new Media();
										media.setMid(mediaobj.getString("mid"));
										media.setType(mediaobj.getString("type"));
										media.setMname(mediaobj.getString("mname"));
										media.setMurl(mediaobj.getString("url"));
										String name = mediaobj.getString("mid");
										if (name == null || name.equals("")) {
										} else {
											name = NetInterface.QXR_LIST_PIC_PATH + name;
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
				} else {
					// 无数据时不再请求
					return;
				}
				break;

			case 102:

				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initData(tid, mRootActivity.statetype);
	}

	/*** 联网获取内容 */
	public void initData(final int oldtid, final String type) {
		// A zero argument, as passed by the first load and by refresh, resets the cursor.
		// Otherwise the stored tid is sent, since the request reads the field, not oldtid.
		if (oldtid == 0) {
			tid = 0;
		}
		// Without the application instance no user can be read, so the request is skipped and the
		// spinner closed so it does not stay up.
		if (BaseApplication.app == null) {
			closeProgressDialog();
			return;
		}

		BaseApplication application = BaseApplication.app;
		User user = application.getUser_2();
		int uid = 0;
		if (user == null) {
			uid = 0;
		} else {
			uid = user.getUid();
		}
		// Logged-out users send uid 0 and openid "0"; appending "" turns a null openid into the
		// string "null" rather than passing null.
		String openid = user == null ? "0" : user.getOpenid();
		openid = openid + "";

		int version = AppUtil.getPackageInfo(mRootActivity).versionCode;
		String versionCode = version + "";
		String deviceid = AppUtil.getdeviceid(mRootActivity) + "";

		// The uid goes in two argument slots and the cursor is sent as a decimal string; the reply
		// is parsed on success only.
		NetInterfaceEngine.getEngine().api_190202("0", "3", uid + "", uid + "", "1", openid, tid + "", "", deviceid,
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						closeProgressDialog();
						// The request also serves pull-to-refresh, so both the load-more footer
						// and the refresh header are stopped here.
						stopLoading();
						stopRefreshing();
						handQXRAAResult(result, oldtid);
					}

					// A failure only logs and stops the spinners; tid and the list are untouched,
					// so the next pull or load-more asks for the same page again.
					@Override
					public void onFail(HttpException e, String err) {
						closeProgressDialog();
						stopLoading();
						stopRefreshing();
						System.out.println("联网获取故障出现异常");
						Log.i("------", "联网获取故障出现异常");
						Log.i("HttpException", e + "");
						Log.i("------err", err + "");
					}
				});

	}

	/**
	 * Code 100 means nothing came back and code 101 carries a JSON array of posts; any other code
	 * is ignored.
	 */
	private void handQXRAAResult(String result, int oldTid) {
		try {
			JSONArray arr = null;
			NewResult jr = EngineUtil.getJsonNewResult(result);
			switch (jr.getCode()) {
			case 100:
				// The message appears only while the cursor is still 0, so running out of pages
				// during load-more stays silent. The "验证失败！" text opens the login dialog instead
				// of the generic toast.
				if (tid == 0) {
					if (!"".equals(jr.getData()) && jr.getData() != null) {
						String Msg = jr.getData();
						if (Msg.equals("验证失败！")) {
							EngineUtil.ShowOpenidLoginDialog(getActivity());
						} else {
							toast("暂无信息");
						}
					} else {
						toast("暂无信息");
					}
				}
				break;
			case 101:
				// An empty data string skips parsing, so the list and cursor are left as they
				// were.
				if (!"".equals(jr.getData())) {
					arr = new JSONArray(jr.getData());
					List<TuTsau> qxraskaList = new ArrayList<TuTsau>();

					for (int i = 0; i < arr.length(); i++) {
						TuTsau info = new TuTsau();
						JSONObject obj = arr.getJSONObject(i);
						info.setUserid(obj.getString("uid"));
						info.setUserpic(obj.getString("userpic"));
						info.setUsernick(obj.getString("usernick"));
						info.setPosttime(obj.getString("posttime"));
						info.setTitle(obj.getString("title"));
						info.setContext(obj.getString("context"));
						info.setAnonymous(obj.getString("anonymous"));
						// The cursor advances with every item, so after the loop it equals the
						// last item's tid. A non-numeric tid makes parseInt throw
						// NumberFormatException, caught below, and the whole page is dropped
						// because addDataList has not run yet.
						tid = Integer.parseInt(obj.getString("tid"));
						info.setTid(tid + "");
						info.setMessages(obj.getString("messages"));
						int medias = 0;
						// Optional fields: the first missing key stops this block, and any setters
						// after it stay unset. If that happens before medias is read, medias stays
						// 0 and no media is parsed.
						try {
							// Reading grade as an int means a non-numeric grade ends this block
							// before medias, collect and the praise fields are set.
							int grade = obj.getInt("grade");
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
							info.setRankname(obj.getString("rankname"));
							info.setReward(obj.getString("reward"));
						} catch (Exception e) {

						}
						ArrayList<Media> medialist = new ArrayList<Media>();
						if (medias > 0) {
							// This parse sits outside the inner try, so a missing or malformed
							// mdata throws to the outer catch and discards the page.
							JSONArray mediarr = new JSONArray(obj.getString("mdata"));
							if (mediarr.length() > 0) { // mdata
								for (int p = 0; p < mediarr.length(); p++) {
									try {
										JSONObject mediaobj = mediarr.getJSONObject(p);
										Media media = new Media();
										media.setMid(mediaobj.getString("mid"));
										media.setType(mediaobj.getString("type"));
										media.setMname(mediaobj.getString("mname"));
										media.setMurl(mediaobj.getString("url"));
										// Media with an empty mid are left out; the others get a
										// picture path of QXR_LIST_PIC_PATH followed by the mid.
										String name = mediaobj.getString("mid");
										if (name == null || name.equals("")) {
										} else {
											name = NetInterface.QXR_LIST_PIC_PATH + name;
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
					// The page is appended in one call after every item parsed, so an exception
					// midway adds none of it.
					mAdapter.addDataList(qxraskaList);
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

	/************* 收藏 ************/
	public void ChangCollect(final TuTsau tutsau) {
		// The requested state is the opposite of the item's flag: "0" asks for "1", and any other
		// value asks for "0". A null flag leaves the request at "0".
		if (tutsau != null) {
			BaseApplication application = (BaseApplication) getActivity().getApplicationContext();
			User user = application.getUser_2();
			int uid = 0;
			if (user == null) {
				uid = 0;
			} else {
				uid = user.getUid();
			}
			String versionCode = AppUtil.getPackageInfo(getActivity()).versionCode + "";
			String deviceid = AppUtil.getdeviceid(getActivity()) + "";
			String openid = user == null ? "0" : user.getOpenid();
			openid = openid + "";
			String collect = "0";
			if (tutsau.getCollect() != null) {
				if (tutsau.getCollect().equals("0")) {
					collect = "1";
				} else {
					collect = "0";
				}
			}

			NetInterfaceEngine.getEngine().api_190004(uid + "", openid, "2", collect, tutsau.getTid() + "", deviceid,
					new NetHelper() {
						@Override
						public void onSuccess(String result) {
							try {
								JSONObject object = new JSONObject(result);
								int code = object.getInt("code");
								// Only code 101 flips the local item through newChangCollect;
								// either way the server's msg is shown as a toast.
								if (code == 101) {
									String msg = object.getString("msg");
									toast(msg);
									mAdapter.newChangCollect(tutsau);
								} else {
									String msg = object.getString("msg");
									toast(msg);
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}

						@Override
						public void onFail(HttpException e, String err) {
							toast("网络异常");
							System.out.println("联网获取故障出现异常");
						}
					});
		}

	}

	/************* 点赞 ************/
	public void ChangPraise(final TuTsau tutsau) {
		if (tutsau != null) {

			// A praise already given cannot be withdrawn, so an item marked "1" never reaches the
			// server.
			if ("1".equals(tutsau.getMypraise())) {
				toast("亲，您的赞已经传递给对方，不能取消哦~");
			} else {
				BaseApplication application = (BaseApplication) getActivity().getApplicationContext();
				User user = application.getUser_2();
				int uid = BaseApplication.getUid();
				// Own posts cannot be praised; the poster id is compared as a string with the uid
				// from BaseApplication.getUid().
				if (tutsau.getUserid().equals(uid + "")) {
					toast(getString(R.string.priaise_cannt_self));
				} else {
					String versionCode = AppUtil.getPackageInfo(getActivity()).versionCode + "";
					String deviceid = AppUtil.getdeviceid(getActivity()) + "";
					String openid = user == null ? "0" : user.getOpenid();
					openid = openid + "";
					// Items marked "1" were turned away above, so this sends "1" when the flag is
					// "0" and "0" for null or any other value.
					String praise = "0";
					if (tutsau.getMypraise() != null) {
						if (tutsau.getMypraise().equals("0")) {
							praise = "1";
						} else {
							praise = "0";
						}
					}
					NetInterfaceEngine.getEngine().api_190005(tutsau.getUserid(), uid + "", openid, "2", praise,
							tutsau.getTid() + "", deviceid, new NetHelper() {
								@Override
								public void onSuccess(String result) {
									try {
										JSONObject object = new JSONObject(result);
										int code = object.getInt("code");
										if (code == 101) {
											String msg = object.getString("msg");
											toast(msg);
											// The adapter's praise state changes only after the
											// server answers 101, so a refused or failed request
											// leaves the row as it was.
											mAdapter.newChangPraise(tutsau);
										} else {
											String msg = object.getString("msg");
											toast(msg);
										}
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
								}

								@Override
								public void onFail(HttpException e, String err) {
									toast("网络异常");
									System.out.println("联网获取故障出现异常");
								}
							});
				}
			}

		}

	}

	@Override
	public void click(int opt, TuTsau item) {
		if (item != null) {
			switch (opt) {
			case 88:
				getDetail(item);
				break;
			case 4:
				String cuid = item.getUserid();
				Intent intent = new Intent(getActivity(), UserMsgActivityNew.class);
				intent.putExtra("cuid", cuid);
				startActivity(intent);
				break;
			case 11:
				String wenan = item.getTitle() + "\n" + item.getContext();
				// The share text is the title, a newline and the body, cut to 70 characters. A
				// 100-character text keeps its first 70.
				if (wenan.length() > 70) {
					wenan = wenan.substring(0, 70);
				}
				// The share link carries the item's tid and tag=2 after the QXR_SHARE prefix.
				String url = NetInterface.QXR_SHARE + "tid=" + item.getTid() + "&tag=2";
				UmengShareUtil.getInstance().openShare(getActivity(), wenan, url);
				break;
			case 10:
				ChangCollect(item);
				break;
			case 12:
				ChangPraise(item);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Opens the detail screen with the item passed as a Serializable extra under "TuTsau", plus
	 * tag and type set to 2; a null item opens nothing.
	 */
	public void getDetail(TuTsau tutsau) {
		if (tutsau != null) {
			Intent intent = new Intent(getActivity(), QXRTTDatalitActivity196.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("TuTsau", tutsau);
			intent.putExtras(bundle);
			intent.putExtra("tag", 2);
			intent.putExtra("type", 2);
			getActivity().startActivity(intent);
		}
	}

}
