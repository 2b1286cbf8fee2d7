/*
 * Lists posts fetched for the signed-in user's id in a pull-to-refresh list hosted by
 * MyHostActivity, and carries out the collect, praise, share, delete and detail actions that the
 * adapter reports through click. The first load happens when the fragment first becomes visible to
 * the user. Later reloads come from pull-to-refresh or a successful delete, and each one resets
 * the tid cursor, clears the adapter and requests the first page again. Each network reply arrives
 * in a NetHelper callback that checks the return code 101 before it touches the adapter. The
 * inflated root view is cached, so the list and its adapter outlive view destruction.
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
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.myhost.adapter.MyHostAskAdapter;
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

public class MyHostAskFragment extends ParentFrg implements
		AdapterHostCommonListener<QXRAskA190102> {

	private MyHostAskAdapter mAdapter;
	private XListView mListView;
	/**
	 * Mirrors the latest user-visible hint; it is set before onVisible or onInvisible runs.
	 */
	protected boolean isVisible;
	private TextView headerView;

	private View mRootView;

	/**
	 * Stays false until the first visible-triggered load, so switching tabs back to this fragment
	 * does not refetch.
	 */
	private boolean isNotFirstRun;

	private UmengShareUtil umengShareUtil;

	/**
	 * Created once per fragment instance when the field initialiser runs, keyed by the share
	 * descriptor string.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint is read back through the getter after super has stored it, so both branches
		// follow the value just applied.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		if (!isNotFirstRun) {
			showProgressDialog("正在加载", true);
			clear();
			// Depends on onAttach having stored a MyHostActivity, because statetype is read from
			// mRootActivity.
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

	MyHostActivity mRootActivity;

	/**
	 * Called when a fragment is first attached to its activity.
	 * {@link #onCreate(Bundle)} will be called after this.
	 */

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// For any other host activity mRootActivity stays null, and every later read of statetype
		// or candelet depends on it.
		if (activity instanceof MyHostActivity) {
			mRootActivity = ((MyHostActivity) activity);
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

		// The cached root is still attached to the old container, so it is detached here to let
		// onCreateView hand the same view to a new container.
		if (mRootView != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LogUtils.info("live", "onCreateView");

		// Inflates and wires the list only once; later calls return the cached view with its
		// adapter and loaded rows intact.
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

	private void initView(View view) {
		mListView = (XListView) AppUtil.findViewById(view,R.id.mypublish_ask_listview);
		mAdapter = new MyHostAskAdapter(getActivity());
		mAdapter.setListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

				// Resetting the cursor before clearing makes the next success callback replace the
				// adapter data instead of appending to it.
				tid = 0;
				mAdapter.clear();
				initData(0, mRootActivity.statetype);

			}

			@Override
			public void onLoadMore() {
				// In either branch only the footer's loading state is ended, and no new request is
				// sent.
				if (mAdapter.getCount() < 5) {
					stopLoading();
				} else {
					stopLoading();
				}

			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				QXRAskA190102 item = (QXRAskA190102) parent
						.getItemAtPosition(position);
				getDetail(item);
			}

		});
	}

	private void stopLoading() {
		mListView.stopLoadMore();
	}

	@SuppressWarnings("unused")
	private void stopRefreshing() {
		mListView.stopRefresh();
	}

	/**
	 * Paging cursor: 0 means the first page, and after each non-empty page it holds the tid of
	 * that page's last item.
	 */
	int tid = 0;

	public void initData(final int oldtid, String statetype) {
		// A non-zero oldtid leaves tid as it is, so the request continues from the last tid
		// already loaded.
		if (oldtid == 0) {
			tid = 0;
		}
		int uid;
		// Without the application instance no request is made, and the dialog opened by onVisible
		// is closed so it does not stay on screen.
		if (BaseApplication.app == null) {
			closeProgressDialog();
			return;
		} else {
			User user = BaseApplication.getUser_2();
			if (user == null) {
				uid = 0;
			} else {
				uid = user.getUid();
			}

			// Logged-out users are sent uid 0 and openid "0".
			String openid = user == null ? "0" : user.getOpenid() + "";

			String ptid = "";
			String ver1 = AppUtil.getPackageInfo(getActivity()).versionCode
					+ "";
			String deviceid = AppUtil.getdeviceid(getActivity()) + "";
			NetInterfaceEngine.getEngine().api_190102("0", "2", uid + "", "1", openid, uid + "", tid
					+ "", ptid, deviceid, new NetHelper() {

				@Override
				public void onSuccess(String result) {
					closeProgressDialog();
					stopLoading();
					stopRefreshing();
					int retcode = JsonParser.getRetCode(result);
					switch (retcode) {
					case 101:
						List<QXRAskA190102> list = JsonParser.parser_131(result);
						// An empty or null page leaves both the adapter and tid unchanged.
						if (list != null && !list.isEmpty()) {
							// tid is still the cursor used for this request, so 0 means replace
							// and any other value means append.
							if (tid == 0) {
								mAdapter.setDataList(list);
							} else {
								mAdapter.addDataList(list);
							}
							// Moves the cursor to the last item's tid: a page with tids 57, 43, 30
							// leaves tid at 30, and a tid that is not numeric throws
							// NumberFormatException.
							tid = Integer.parseInt(list.get(list.size() - 1)
									.getTid());
						}
						break;
					default:
						break;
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
					stopRefreshing();
				}
			});
		}

	}

	/**
	 * Parses a list reply by hand and appends it to the adapter, updating tid from every item it
	 * reads.
	 */
	private void handQXRAAResult(String result, int oldTid) {
		try {
			NewResult newResult = EngineUtil.getJsonNewResult(result);
			switch (newResult.getCode()) {
			case 100:
				// 无内容
				if (tid == 0) {
					// The null test comes after the empty-string test, so it only guards the
					// equals call on the next line.
					if (!"".equals(newResult.getData())
							&& newResult.getData() != null) {
						String msg = newResult.getData();
						// A verification-failure message opens the openid login dialog; any other
						// message, or no data, shows the no-information toast.
						if (msg.equals("验证失败！")) {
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
				if (!"".equals(newResult.getData())) {
					JSONArray arr = new JSONArray(newResult.getData());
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
						// tid is overwritten for each element, so after the loop it holds the last
						// element's tid, as in initData.
						tid = Integer.parseInt(obj.getString("tid"));
						info.setTid(tid + "");
						info.setMessages(obj.getString("messages"));
						int medias = 0;
						// One try covers these fields: if grade is missing or not numeric, the
						// rest are skipped too and medias stays 0, so no media are read for that
						// item.
						try {
							int grade = obj.getInt("grade");
							info.setGrade(obj.getString("grade"));
							medias = obj.getInt("medias");
							info.setMedias(medias + "");
							info.setCollect(obj.getString("collect"));
							info.setMypraise(obj.getString("mypraise"));
							info.setPraises(obj.getString("praises"));
						} catch (Exception ea) {

						}

						// 可选字段，缺失时忽略
						try {
							info.setOfficial(obj.getString("official"));
							info.setIdentified(obj.getString("identified"));
							info.setRank(obj.getString("rank"));
							info.setRankname(obj.getString("rankname"));
							info.setReward(obj.getString("reward"));
							info.setRewardata(obj.getString("rewardata"));
						} catch (Exception ea) {

						}
						String name;
						ArrayList<Media> medialist = new ArrayList<Media>();
						// A failure to parse mdata throws JSONException to the outer catch, and
						// the whole batch is dropped because addDataList only runs after the loop.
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
										name = mediaobj.getString("mid");
										// Only media with a non-empty mid are kept, and the
										// picture path is the list-picture prefix followed by that
										// mid.
										if (name != null && !name.equals("")) {
											name = NetInterface.QXR_LIST_PIC_PATH
													+ name;
											media.setMpic(name);
											medialist.add(media);
										}
									} catch (Exception ea) {

									}
								}
							}
						}
						if (medialist != null) {
							info.setMedialist(medialist);
						}
						qxraskaList.add(info);
					}
					// This always appends, even when tid was 0 before parsing.
					mAdapter.addDataList(qxraskaList);

				}
				break;

			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles the collect state of one post on the server, and updates the adapter only after a
	 * 101 reply.
	 */
	public void ChangCollect(final QXRAskA190102 qxrAskA2) {
		if (qxrAskA2 != null) {
			BaseApplication applicationContext = (BaseApplication) getActivity()
					.getApplicationContext();
			User user = BaseApplication.getUser_2();
			int uid;
			if (user == null) {
				uid = 0;
			} else {
				uid = user.getUid();
			}

			String appversion = AppUtil.getPackageInfo(getActivity()).versionCode
					+ "";

			String deviceid = AppUtil.getdeviceid(getActivity()) + "";

			String openid = user == null ? "0" : user.getOpenid() + "";

			String metho = "0";

			// 0:取消1：收藏
			if (qxrAskA2.getCollect() != null) {
				// A collect value of "0" sends "1" to collect; any other value sends "0" to
				// cancel, and a null value keeps "0".
				if (qxrAskA2.getCollect().equals("0")) {
					metho = "1";
				} else {
					metho = "0";
				}
			}
			NetInterfaceEngine.getEngine().api_190004(uid + "", openid, "1", metho, qxrAskA2.getTid()
					+ "", deviceid, new NetHelper() {

				@Override
				public void onSuccess(String result) {

					int retcode = JsonParser.getRetCode(result);
					switch (retcode) {
					case 101:
						toast(JsonParser.getRetMsg(result));
						// The row changes only after the server confirms; other codes just show
						// the server's message.
						mAdapter.newChangCollect(qxrAskA2);
						break;

					default:
						toast(JsonParser.getRetMsg(result));
						break;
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
	 * Sends a praise for one post; a praise that is already given cannot be withdrawn, and authors
	 * cannot praise their own posts.
	 */
	public void ChangPraise(final QXRAskA190102 qxrAskA2) {
		if (qxrAskA2 != null) {
			if ("1".equals(qxrAskA2.getMypraise())) {
				toast("亲，您的赞已经传递给对方，不能取消哦~");
			} else {
				BaseApplication applicationContext = (BaseApplication) getActivity()
						.getApplicationContext();
				User user = BaseApplication.getUser_2();
				// The uid comes from BaseApplication.getUid() while openid comes from getUser_2(),
				// so both must describe the same signed-in user.
				int uid = BaseApplication.getUid();
				if (qxrAskA2.getUserid().equals(uid + "")) {
					toast(getString(R.string.priaise_cannt_self));
				} else {

					String appversion = AppUtil
							.getPackageInfo(getActivity()).versionCode + "";

					String deviceid = AppUtil.getdeviceid(getActivity()) + "";

					String openid = user == null ? "0" : user.getOpenid() + "";

					String metho = "0";

					// 0:取消1：赞
					if (qxrAskA2.getMypraise() != null) {
						// Because "1" returns early above, this sends "1" for "0", "0" for any
						// other non-null value, and keeps "0" when the value is null.
						if (qxrAskA2.getMypraise().equals("0")) {
							metho = "1";
						} else {
							metho = "0";
						}
					}

					NetInterfaceEngine.getEngine().api_190005(qxrAskA2.getUserid(), uid + "", openid,
							"1", metho, qxrAskA2.getTid() + "", deviceid,
							new NetHelper() {

								@Override
								public void onSuccess(String result) {

									int retcode = JsonParser.getRetCode(result);
									switch (retcode) {
									case 101:
										toast(JsonParser.getRetMsg(result));
										mAdapter.newChangPraise(qxrAskA2);
										break;

									default:
										toast(JsonParser.getRetMsg(result));
										break;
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
	 * 4:个人中心 10:收藏 11:分享 12:点赞 13:删除 88:详情
	 * 
	 * @param opt
	 * @param item
	 */
	@Override
	public void click(int opt, QXRAskA190102 item) {
		if (item != null) {
			switch (opt) {

			case 10:
				ChangCollect(item);

				break;
			case 4:

				// Opens the author's profile, passing the author's user id as the cuid extra.
				String cuid = item.getUserid();
				Intent intent = new Intent(getActivity(),
						UserMsgActivityNew.class);
				intent.putExtra("cuid", cuid);
				startActivity(intent);

				break;
			case 11:
				// 分享

				String wenan = "";
				// Share text is the title and body joined by a newline, cut to 70 chars: a
				// 100-char result keeps only its first 70.
				wenan = item.getTitle() + "\n" + item.getContext();

				if (wenan.length() > 70) {
					wenan = wenan.substring(0, 70);
				}

				// The share link adds the post's tid and a fixed tag=1 to the share base URL.
				String url = NetInterface.QXR_SHARE + "tid=" + item.getTid()
						+ "&tag=1";

				UmengShareUtil.getInstance().openShare(getActivity(), wenan, url);

				break;
			case 12:
				ChangPraise(item);
				break;
			case 13:
				checkToDelet(item);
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
	 * Opens the detail screen, passing the whole item as a Serializable extra under the key
	 * QXRAskA.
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

	/**
	 * Shows a delete confirmation only when the post's user id matches the current uid, which is 0
	 * when logged out; otherwise nothing happens.
	 */
	public void checkToDelet(final QXRAskA190102 qxrAskA) {
		if (qxrAskA != null) {
			BaseApplication applicationContext = (BaseApplication) getActivity()
					.getApplicationContext();
			User user = BaseApplication.getUser_2();

			int uid_ = 0;
			if (user != null) {
				uid_ = user.getUid();
			}
			if (qxrAskA.getUserid().equals(uid_ + "")) {
				String showdatastr = "是否删除该帖";

				CustomDialog dialog = EngineUtil.getDialog(getActivity(),
						"提示", showdatastr, "删除", "放弃",
						new EngineUtil.CollteDialogHelper() {

							@Override
							public void clickLook() {

								// The confirm button runs clickLook and starts the delete, while
								// the cancel button, clickKnow, does nothing.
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

	/**
	 * Checks ownership again before calling the delete API, so callers other than the dialog are
	 * held to the same rule.
	 */
	public void deletmyhost(final QXRAskA190102 qxrAskA) {
		BaseApplication applicationContext = (BaseApplication) getActivity()
				.getApplicationContext();
		User user = BaseApplication.getUser_2();
		int uid;
		if (user == null) {
			uid = 0;
		} else {
			uid = user.getUid();
		}
		if (qxrAskA.getUserid().equals(uid + "")) {
			String openid = user == null ? "0" : user.getOpenid() + "";

			String deviceid = AppUtil.getdeviceid(getActivity()) + "";

			NetInterfaceEngine.getEngine().api_190007(uid + "", openid, "1", qxrAskA.getTid() + "",
					deviceid, new NetHelper() {

						@Override
						public void onSuccess(String result) {
							closeProgressDialog();
							stopLoading();
							int retcode = JsonParser.getRetCode(result);
							switch (retcode) {
							case 101:
								toast(JsonParser.getRetMsg(result));
								// After a confirmed delete the list is rebuilt from the first page
								// rather than removing one row locally.
								tid = 0;
								mAdapter.clear();
								initData(0, mRootActivity.statetype);
								break;

							default:
								toast(JsonParser.getRetMsg(result));
								break;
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
							toast("联网出现异常！");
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
