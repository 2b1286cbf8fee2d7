/*
 * Shows a pull-to-refresh list of help questions fetched from the server, with row actions for
 * collecting, praising, sharing, opening the author's page and opening details. The first time the
 * fragment becomes visible it calls initData with cursor 0. The response goes to handQXRAAResult,
 * which turns the JSON rows into QXRAskA190102 items and either replaces or appends the adapter's
 * rows. The tid field is shared between the request and parsing paths: a cursor of 0 resets it,
 * and each parsed row overwrites it. Pull-to-refresh and a broadcast through refreshUI both
 * restart at cursor 0.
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

/**
 * Serves as its adapter's row-action listener, the click listener for the two header buttons, and
 * the refresh callback for RefreshUIBroadcast. The root view is inflated once and reused each time
 * the view is recreated.
 */
public class HelpingFragment extends BaseFragment implements AdapterCommonListener<QXRAskA190102>, View.OnClickListener, RefreshUIBroadcast.RefreshInterface {
	private MyPublishAskAdapter mAdapter;

	private XListView mListView;
	private View mRootView;
	private TextView make_new,goto_top;
	HelpActivity mRootActivity;
	private UmengShareUtil umengShareUtil;
	private TextView headerView;
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * False until the first visible load has started; after that, becoming visible again does not
	 * reload.
	 */
	private boolean isNotFirstRun;	// 是否刚进入应用
	/**
	 * Mirrors the last user-visible hint passed to setUserVisibleHint.
	 */
	protected boolean isVisible;

	// 接收通知刷新问答列表receiver
	private RefreshUIBroadcast mReceiver;

	/**
	 * fragment可见状态变化时通知此方法。当初始化完成,第一次显示的时候不会触发该方法，只能通过onHiddenChanged()或setUserVisibleHint()来判断可见状态。
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back from the superclass after storing it, so isVisible and the
		// onVisible/onInvisible choice follow the same value.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	/**
	 * 当fragment可见时
	 */
	protected void onVisible() {
		// Only the first visible transition loads, because the flag is set right after initData is
		// called. The spinner and request therefore start once per fragment instance.
		if (!isNotFirstRun) {
			//再次进入应用的话，不再自动刷新页面
			showProgressDialog("正在加载", true);
			initData(0, "1");
			isNotFirstRun = true;
		}
	}

	/**
	 * 当fragment不可见时
	 */
	protected void onInvisible() {
		
	}

	
	@Override
	public void handMsg(Message msg) {
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		registerReceiver();
	}
	
	/**
	 * 广播注册
	 */
	private void registerReceiver() {
		// Prevents a second registration when onViewCreated runs again for the cached root view.
		if (mReceiver != null) {
			return;
		}
		mReceiver = new RefreshUIBroadcast();
		// Registered once in onViewCreated and unregistered in onDestroy. A view that is recreated
		// without the fragment being destroyed keeps the existing receiver.
		RefreshUIBroadcast.regist(getActivity(), mReceiver, this, "wenda");
	}
	
	/**
	 * 广播取消注册
	 */
	private void unRegisterReceiver() {
		// Paired with registerReceiver; it runs from onDestroy rather than onDestroyView, so the
		// receiver lives through view recreation.
		RefreshUIBroadcast.unregist(getActivity(), mReceiver);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stays null when the fragment is hosted by any other activity.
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
		// The cached root view still has the old container as its parent. Detaching it here lets
		// onCreateView hand the same view to the next container, since a view can have only one
		// parent.
		if (null != mRootView) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.info("live", "onCreateView");
		// Inflates with attachToRoot false and leaves attaching to the framework. initView runs
		// only on the first inflation, so the adapter and listeners are set up once.
		if (null == mRootView) {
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

	/**
	 * 
	 * @Description:加载界面控件
	 * @param:@param view
	 *            页面控件加载
	 * @return:void
	 */
	private void initView(View view) {
		mListView = (XListView) AppUtil.findViewById(view, R.id.mypublish_ask_listview);
		make_new = (TextView)AppUtil.findViewById(view, R.id.tv_second_module_make);
		goto_top = (TextView)AppUtil.findViewById(view, R.id.tv_second_module_gotop);
		mAdapter = new MyPublishAskAdapter(getActivity());
		mAdapter.setListener(this);
		make_new.setOnClickListener(this);
		goto_top.setOnClickListener(this);
		mListView.setAdapter(mAdapter);
		// Load-more is enabled here; onLoadMore below decides whether a request is actually sent.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Resets the cursor so the response replaces the rows. The adapter is also cleared
				// at once, before the asynchronous response arrives.
				tid = 0;
				initData(tid, "1");
				mAdapter.clear();
			}

			@Override
			public void onLoadMore() {
				// With fewer than 5 rows the indicator is just stopped and no request is made. For
				// example, 3 rows stop at once, while 5 or more send a request with the current
				// tid.
				if (mAdapter.getCount() < 5) {
					stopLoading();
				} else {
					initData(tid, "1");
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row comes from the AdapterView's own item lookup, and getDetail ignores a
				// null row.
				QXRAskA190102 item = (QXRAskA190102) parent.getItemAtPosition(position);
				getDetail(item);
				
			}
		});
	}


	// 加载结束
	private void stopLoading() {

		mListView.stopLoadMore();
	}

	// 刷新结束
	private void stopRefreshing() {
		mListView.stopRefresh();

	}


	/**
	 * Parses a code-101 response into rows flagged as top items, then requests the regular list
	 * with the given cursor. An empty data string returns before that request. A JSON error closes
	 * the progress dialog and still requests the list, and any other code skips parsing but still
	 * requests it.
	 */
	private void handQXRAATopResult(String result, int oldtid) {
		try {
			CodeDataResult jr = EngineUtil.getCodeDataResult(result);
			switch (jr.getCode()) {
			case 101:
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
						// Every row parsed here receives the same literal flag value.
						info.setIstop("istop");
						// tid follows each row, so after the loop it holds the last row's tid.
						tid = Integer.parseInt(obj.getString("tid"));
						info.setTid(tid + "");

						info.setMessages(obj.getString("messages"));

						// 部分字段不一定返回，缺失时忽略解析异常
						int medias = 0;

						// The optional fields are read in one block, so the first missing key
						// skips the rest of the block. If grade is absent, medias stays 0 and no
						// media are read.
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
							info.setReward(obj.getString("reward"));
							
						} catch (Exception e) {

						}

						// Media
						ArrayList<Media> medialist = new ArrayList<Media>();
						if (medias > 0) {
							JSONArray mediarr = new JSONArray(
									obj.getString("mdata"));
							if (mediarr.length() > 0) {
								for (int p = 0; p < mediarr.length(); p++) {
									try{
									JSONObject mediaobj = mediarr
											.getJSONObject(p);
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
									} catch(Exception e) {
										
									}

								}
							}
						}
						if (medialist != null) {
							info.setMedialist(medialist);
						}
						qxraskaList.add(info);
						// Passes the growing list after each row, so the adapter ends up holding
						// all rows of this response.
						mAdapter.setDataList(qxraskaList);

					}

				} else {
					return;
				}
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			closeProgressDialog();
		}
		// Reached after parsing, after a non-101 code, and after a JSON error.
		initData(oldtid, "1");
	}
	// 当前问答页面的索引值
	int tid = 0;
	/**
	 * 
	 * @Description:收集请求问答数据所需的参数
	 * @param:@param oldtid
	 * @return:void
	 */
	public void initData(final int oldtid, String statetype) {

		// A cursor of 0 marks a fresh load. Resetting tid here lets the code-100 branch in
		// handQXRAAResult recognise an empty first page.
		if (oldtid == 0) {
			tid = 0;
		}
		BaseApplication application = (BaseApplication) getActivity().getApplicationContext();
		User user = BaseApplication.getUser_2();
		int uid;
		// Without a logged-in user, the request goes out with uid 0 and openid "0".
		if (user == null) {
			uid = 0;
		} else {
			uid = user.getUid();
		}
		String stropenid = (user == null ? "0" : user.getOpenid()) + "";
		String appversion = AppUtil.getPackageInfo(getActivity()).versionCode
				+ "";
		String devTokens = AppUtil.getdeviceid(getActivity()) + "";
		// The request carries uid, openid and device token. oldtid is not sent; the callbacks
		// capture it and hand it to handQXRAAResult.
		NetInterfaceEngine.getEngine().getHelpProblemsDing(uid, stropenid, devTokens, new NetHelper() {
			@Override
			public void onSuccess(String result) {
				// Both outcomes close the dialog and stop the refresh and load-more indicators,
				// whichever one started the request.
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

    private void handQXRAAResult(String result, int oldTid) {
        try {
            NewResult jr = EngineUtil.getJsonNewResult(result);
            switch (jr.getCode()) {
                // Code 100 means no rows, and it is reported only while tid is 0, i.e. when no row
                // has been parsed since the last cursor-0 request; an empty load-more shows
                // nothing. If the data equals the verification-failed text, the openid login
                // dialog opens; anything else shows a no-information toast.
                case 100:
                    if (tid == 0)
                        if (!"".equals(jr.getData()) && jr.getData() != null) {

                            String msg = jr.getData();
                            if (msg.equals("验证失败！")) {
                                EngineUtil.ShowOpenidLoginDialog(getActivity());
                            } else {
                                toast("暂无信息");
                            }

                        } else {
                            toast("暂无信息");
                        }
                    break;
                case 101:
                    // Required fields are read with getString outside any inner try. A row
                    // missing, say, title throws JSONException, and the outer catch drops the
                    // whole page without touching the adapter.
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

                            // After the loop tid holds the last row's tid, which onLoadMore passes
                            // on as the next cursor.
                            tid = Integer.parseInt(obj.getString("tid"));
                            info.setTid(tid + "");

                            info.setMessages(obj.getString("messages"));

                            // 部分字段不一定返回，缺失时忽略解析异常
                            int medias = 0;
                            // grade is read with getInt first, so a grade that is not an integer
                            // skips this whole group. medias then stays 0 and the media list stays
                            // empty.
                            try {
                                int ceshi = obj.getInt("grade");
                                info.setGrade(obj.getString("grade"));
                                medias = obj.getInt("medias");
                                info.setMedias(medias + "");
                                info.setCollect(obj.getString("collect"));
                                info.setMypraise(obj.getString("mypraise"));
                                info.setPraises(obj.getString("praises"));
                            } catch (Exception e) {
                            }
                            // A separate block, so a missing official or rank leaves the fields
                            // above intact; within it, the first missing key skips the rest.
                            try {

                                info.setOfficial(obj.getString("official"));
                                info.setIdentified(obj.getString("identified"));
                                info.setRank(obj.getString("rank"));
                                info.setReward(obj.getString("reward"));
                            } catch (Exception e) {

                            }

                            // Media
                            ArrayList<Media> medialist = new ArrayList<Media>();
                            if (medias > 0) {
                                // mdata is parsed outside the per-item try, so malformed mdata
                                // aborts the whole page. An item that fails is skipped on its own:
                                // medias 2 with the second item lacking url gives one Media.
                                JSONArray mediarr = new JSONArray(
                                        obj.getString("mdata"));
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
                                            // Only items with a non-empty mid are kept, and their
                                            // picture path is the list picture base path followed
                                            // by the mid.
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
                            // medialist is always created above, so every row gets a list,
                            // possibly empty.
                            if (medialist != null) {
                                info.setMedialist(medialist);
                            }
                            qxraskaList.add(info);

                        }

                        // Appends, because pages accumulate; the first page (cursor 0) replaces
                        // the rows, so a reload (refresh, a question taken) shows each once.
                        if (oldTid == 0) {
                            mAdapter.clear();
                        }
                        mAdapter.addDataList(qxraskaList);

                    }
                    break;
            }
        } catch (JSONException e) {
            // Rows parsed before the error are discarded, because addDataList is reached only
            // after the loop.
            e.printStackTrace();
        }

    }
    
    /**
	 * 点击问答收藏监听
	 * @param qxrAskA2
	 */
	public void ChangCollect(final QXRAskA190102 qxrAskA2) {
		// A null row does nothing.
		if (qxrAskA2 != null) {
			BaseApplication application = (BaseApplication) getActivity().getApplicationContext();
			User user = BaseApplication.getUser_2();
			int uid;
			if (user == null) {
				uid = 0;
			} else {
				uid = user.getUid();
			}

			String appversion = AppUtil.getPackageInfo(getActivity()).versionCode + "";
			String devTokens = AppUtil.getdeviceid(getActivity()) + "";
			String openid = (user == null ? "0" : user.getOpenid()) + "";
			// opt toggles the current state: collect "0" sends "1", and any other value sends "0".
			// A null collect also sends "0".
			String opt = "0";
			if (qxrAskA2.getCollect() != null) {
				if (qxrAskA2.getCollect().equals("0")) {
					opt = "1";
				} else {
					opt = "0";
				}
			}
			NetInterfaceEngine.getEngine().api_190004(uid + "", openid,
					"1", opt, qxrAskA2.getTid() + "", devTokens, new NetHelper() {
						@Override
						public void onSuccess(String result) {
							// Only return code 101 updates the row through the adapter, but every
							// reply shows the server's message.
							int i = JsonParser.getRetCode(result);
							if (i == 101) {
								toast(JsonParser.getRetMsg(result));
								mAdapter.newChangCollect(qxrAskA2);
							} else {
								toast(JsonParser.getRetMsg(result));
							}
						}

						@Override
						public void onFail(HttpException e, String s) {
							// A network failure only prints to standard output: there is no toast
							// and the row is unchanged.
							System.out.println("联网获取故障出现异常");
						}
					});
		}
	}
	
	
	/**
	 * 点击问答点赞监听
	 * @param qxrAskA2
	 */
	public void ChangPraise(final QXRAskA190102 qxrAskA2) {
		if (qxrAskA2 != null) {
			BaseApplication application = (BaseApplication) getActivity().getApplicationContext();
			User user = BaseApplication.getUser_2();
			// uid here comes from BaseApplication.getUid, not from the user object used for
			// openid.
			int uid = BaseApplication.getUid();
			// Praising one's own post is refused locally by comparing the row's userid with uid as
			// text, and no request is sent.
			if(qxrAskA2.getUserid().equals(uid + "")){
				toast("亲，您的赞不能给自己哦~");
			}else{
				String appversion = AppUtil.getPackageInfo(getActivity()).versionCode + "";
				String devTokens = AppUtil.getdeviceid(getActivity()) + "";
				String openid = (user == null ? "0" : user.getOpenid()) + "";
				String opt = "0";
				if(qxrAskA2.getMypraise() != null){
					if(qxrAskA2.getMypraise().equals("0")){
						opt = "1";
					}else{
						opt = "0";
					}
				}
				// The post author's id goes first, then the caller's uid. opt toggles mypraise the
				// same way ChangCollect toggles collect.
				NetInterfaceEngine.getEngine().api_190005(qxrAskA2.getUserid(), uid + "", openid,
						"1", opt, qxrAskA2.getTid() + "", devTokens, new NetHelper() {
							@Override
							public void onSuccess(String result) {
								int i = JsonParser.getRetCode(result);
								if (i == 101) {
									toast(JsonParser.getRetMsg(result));
									mAdapter.newChangPraise(qxrAskA2);
								} else {
									toast(JsonParser.getRetMsg(result));
								}
							}

							@Override
							public void onFail(HttpException e, String s) {
								e.printStackTrace();
								toast("网络异常");
								System.out.println("联网获取故障出现异常");
							}
						});
			}
		}
	}
	@Override
	public void click(int opt, QXRAskA190102 item) {
		if (item != null) {
			switch (opt) {
			case 4://头像
				String cuid = item.getUserid();
				Intent intent = new Intent(getActivity(), UserMsgActivityNew.class);
				intent.putExtra("cuid", cuid);
				startActivity(intent);
				
				break;
			case 10:// 收藏
				ChangCollect(item);
				break;
			case 11:// 分享


				// The share text is the title, a newline, then the content, cut to its first 70
				// characters. For example, a 100-character text keeps characters 0 to 69. The link
				// carries the tid and tag 1.
				String wenan = item.getTitle() + "\n" + item.getContext();
				if (wenan.length() > 70) {
					wenan = wenan.substring(0, 70);
				}
				String tid = item.getTid();
				String url = NetInterface.QXR_SHARE + "?tid=" + item.getTid()
						+ "&tag=" + 1;
				UmengShareUtil.getInstance().openShare( getActivity(),
						wenan, url);
				break;
			case 12:// 点赞
				ChangPraise(item);
				
				break;
			// Code 88 opens the same detail screen as tapping the row.
			case 88:
				getDetail(item);
				break;
			default:
				break;
			}
		}
	}
	
	public void getDetail(QXRAskA190102 qxrAskA) {
		if (qxrAskA != null) {
			Intent intent = new Intent(getActivity(),
					QXRAADatalitActivity196.class);
			Bundle bundle = new Bundle();
			// The whole row is passed as a Serializable extra under the key "QXRAskA".
			bundle.putSerializable("QXRAskA", qxrAskA);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_second_module_make:
			Intent intent = new Intent(getActivity(),NewAskActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.tv_second_module_gotop:
			// Scrolls to the top without reloading.
			mListView.setSelection(0);
			break;
		default:
			break;
		}
	}

	@Override
	public void refreshUI(int position) {
	    // Only position 1 reloads: the cursor-0 request makes handQXRAAResult replace the rows,
	    // and other values do nothing.
	    if(position == 1) {
			tid = 0;
			initData(tid, "1");
	    }
	}

}
