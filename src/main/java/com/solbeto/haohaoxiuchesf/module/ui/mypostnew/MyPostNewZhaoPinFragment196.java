/*
 * A fragment that shows recruitment entries fetched for the logged-in user in a pull-to-refresh,
 * paged list, and loads them only when it first becomes visible. initData sends an asynchronous
 * request, and its success callback passes the JSON through handResultFromNet and
 * handDataArrFromNet, which build entries into postlist and hand them to the adapter. The tid
 * field is the shared paging cursor: "0" starts from the newest entries, and each parsed page
 * moves it to the last entry's tid. Push broadcasts with tag 4 reload the list right away when the
 * fragment is visible, or mark it for reload the next time it becomes visible.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mypostnew;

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
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.QXRPostRecruitment196;
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushFragmentUpdateUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.mypostnew.adapter.MyPostNewRecruitmentAdapter196;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.praiseJsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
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

public class MyPostNewZhaoPinFragment196 extends BaseFragment implements AdapterCommonListener<Recruitment190402>,MsgBroadcast.MsgCallbackInterface {

	private XListView mListView;
    MyPostNewActivity mRootActivity;
    private MyPostNewRecruitmentAdapter196 mAdapter;
	private View mRootView;
	private QXRPostRecruitment196 post;
    private List<QXRPostRecruitment196> postlist;
    private ArrayList<Media> medialist;
	private TextView headerView;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The visibility flag is set before onVisible runs, because needUpdate reads it to decide
		// whether a pending reload may happen.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();

		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		// The first load happens only on the first time the fragment is visible, so tabs that are
		// never opened send no request.
		if (!isNotFirstRun) {
				showProgressDialog("正在加载", true);
				initData(false);
				isNotFirstRun = true;
		}
		needUpdate();
	}

	public boolean getVisible() {
		return isVisible;
	}

	protected void onInvisible() {

	}

	@Override
	public void handMsg(Message msg) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mRootActivity stays null if the host is some other activity, and initData,
		// registerBroadcast and getDetail all use it.
		if (activity instanceof MyPostNewActivity) {
			mRootActivity = (MyPostNewActivity) activity;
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

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.info("live", "onDestroyView");
		// The root view is cached and reused by onCreateView, so it must be detached from its old
		// parent here; otherwise it would still have a parent when it is returned again.
		if (mRootView != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.info("live", "onCreateView");
		// The layout is inflated and initView runs only once per fragment instance, so the list,
		// adapter and broadcast receiver are not created twice.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.mypublish_ask_fragment, container, false);
			initView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.info("live", "onActivityCreated");
	}

	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private UmengShareUtil umengShareUtil;
	private MsgBroadcast mMsgReceiver;
	/**
	 * 初始化所有控件
	 */
	private void initView(View view) {
		mListView = (XListView) AppUtil.findViewById(view, R.id.mypublish_ask_listview);
		mAdapter = new MyPostNewRecruitmentAdapter196(getActivity());
		// Registration goes through mRootActivity, so onAttach must already have set it; onDestroy
		// undoes this registration.
		registerBroadcast();//注冊廣播
		mListView.setAdapter(mAdapter);

		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts paging from the newest entries, then empties the adapter while
				// the request is still outstanding.
				tid = "0";
				initData(false);
				mAdapter.clear();
			}

			@Override
			public void onLoadMore() {
				// With fewer than 5 items shown there is taken to be no further page, so the
				// footer is stopped without sending a request.
				if (mAdapter.getCount() < 5) {
					stopLoading();
				} else {
					initData(true);
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
					long arg3) {

				QXRPostRecruitment196 askInfo = (QXRPostRecruitment196) parent.getItemAtPosition(position);
				if (askInfo != null) {
					/*消除红点*/
					askInfo.setNewreply("0");
					mAdapter.notifyDataSetChanged();
					// The list id comes from the entry's reply data, while the recruitment object
					// itself is passed on to the detail screen.
					getDetail(askInfo.getRepy().getListid(),askInfo.getRecruitment());
				}
			}
		});
	}

	private void registerBroadcast(){
		//注冊廣播
		mMsgReceiver = new MsgBroadcast();
		MsgBroadcast.registerBroadcast(mRootActivity, mMsgReceiver,this,"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_101_ACTION");
	};

	//unregister a broadcastreceiver
	private  void unregisterBroadcast() {
		MsgBroadcast.unregisterBroadcast(mRootActivity,mMsgReceiver);
	}
	/**
	 * 停止加载更多
	 */

	private void stopLoading() {
		mListView.stopLoadMore();

	}

	/**
	 * 停止刷新状态
	 */
	private void stopRefreshing() {
		mListView.stopRefresh();

	}

	@Override
	public void click(int opt, Recruitment190402 item) {
	}

    public void getDetail(String listid,Recruitment190402 recruitment) {
        // With no recruitment object, nothing is started.
        if (recruitment != null) {

            Intent intent = new Intent(getActivity(),QXRRecruitmentDatalitActivity196.class);
            Bundle bundle = new Bundle();
            /*这个类必须序列化才可以   否则这里不能传递对象*/
            bundle.putSerializable("Recruitment", recruitment);
            intent.putExtras(bundle);
            intent.putExtra("listid",listid);
            intent.putExtra("tag",8);
            intent.putExtra("type",2);
            mRootActivity.startActivity(intent);
        }
    }


    /**
     * Stays false until the first visible load has been started, and is never reset afterwards.
     */
    private boolean isNotFirstRun;
    String tid = "0";//取最新

    /**
     * add=false reloads from the start: the cursor goes back to "0" and postlist is emptied.
     * add=true keeps both, so the next page is requested after the last tid seen.
     */
    public void initData(final boolean add) {
        if (postlist == null) {
            postlist = new ArrayList<QXRPostRecruitment196>();
        }
        if (!add) {
            tid = "0";
            postlist.clear();
        }

        User user = EngineUtil.getLoginUser(mRootActivity);
        if (user == null) {
            // With no logged-in user, only the login dialog is shown and no request is sent.
            EngineUtil.ShowLoginDialog(mRootActivity);
        } else {
            BaseApplication application = (BaseApplication) mRootActivity
                    .getApplicationContext();
            
            User loginUser = BaseApplication.getUser_2();

            // A missing application-level user is sent as uid 0 and openid "0" rather than
            // skipping the request.
            int uid = loginUser == null ? 0 : loginUser.getUid();
            String openid = "" + (loginUser == null ? "0" : loginUser.getOpenid());
            String deviceid = ""+ AppUtil.getdeviceid(mRootActivity);
            
            showProgressDialog("正在加载", true);

            NetInterfaceEngine.getEngine().api_190405(uid + "", openid,
                    tid, deviceid, new NetHelper() {

                        @Override
                        public void onSuccess(String result) {
                            // Both the success and failure callbacks close the dialog and stop
                            // both the refresh and load-more indicators, because the caller can be
                            // either a refresh or a load-more.
                            closeProgressDialog();
                            stopRefreshing();
                            stopLoading();
                            handResultFromNet(result, add);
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

    protected void handResultFromNet(String result, boolean add) {
        try {
            JSONObject jsob = new JSONObject(result);
            int code = 0;
            String msg = null;
            try {
                // If code or msg is missing or not numeric, code stays 0 and the default branch
                // ignores the response.
                code = Integer.parseInt(jsob.getString("code"));
                msg = jsob.getString("msg");
            } catch (Exception e) {
            }

            switch (code) {
                case 100:
                    // Code 100 opens the re-login dialog only when msg is exactly "验证失败！"; any
                    // other 100 response is ignored.
                    if (!"".equals(msg) && "验证失败！".equals(msg)) {
                        // 重新登录
                        EngineUtil.ShowOpenidLoginDialog(getActivity());

                    }

                    break;
                // Code 101 carries the page of entries in "data"; a missing or non-array "data"
                // throws JSONException, which the outer catch logs.
                case 101:
                    JSONArray dataArr = jsob.getJSONArray("data");
                    handDataArrFromNet(dataArr, add);

                    break;

                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handDataArrFromNet(JSONArray dataArr, boolean add) {
        // An empty page leaves postlist, the adapter and tid unchanged.
        if (dataArr.length() >= 1) {
            try {
                for (int i = 0; i < dataArr.length(); i++) {
                    QXRPostRecruitment196 postrecruitment = new QXRPostRecruitment196();
                    Recruitment190402 recruitment = new Recruitment190402();
                    Repy repy = new Repy();

                    JSONObject ojson = dataArr.getJSONObject(i);
                    postrecruitment.setNewreply(ojson.getString("newreply"));
                    JSONArray askajson = ojson.getJSONArray("hostdata");
                    recruitment = praiseJsonParser.parser_Recruitment196(askajson);
                    // tid is overwritten on every item, so after the loop it holds the last
                    // entry's tid. For example, a page whose entries have tids 50, 48 and 45
                    // leaves tid at "45" for the next load-more request.
                    tid = recruitment.getTid();

                    askajson = ojson.getJSONArray("repydata");
                    repy = praiseJsonParser.parser_Repy(askajson);

                    praiseJsonParser.parser_Repy(askajson);

                    postrecruitment.setRecruitment(recruitment);
                    postrecruitment.setRepy(repy);
                    // If parsing throws partway through, entries added so far stay in postlist,
                    // but the adapter is not updated for this page.
                    postlist.add(postrecruitment);
                }

                // The accumulated postlist is passed together with the add flag, so the adapter
                // decides whether to replace or extend its contents.
                mAdapter.setDataList(postlist, add);
               mAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    protected boolean isVisible;


	@Override
	public void onMsgCallback(int tag, Intent intent) {
		switch (tag) {
			// Only tag 4 triggers a refresh; every other broadcast tag is ignored.
			case 4:
				updateUi();
				break;
			default:
				break;
		}
	}

	/**
	 * 根据isVisible和isNewMsgReceived判断是否需要刷新当前fragment
	 */
	private void needUpdate() {
		// Runs each time the fragment becomes visible. A reload deferred while it was hidden
		// happens at most once, because the flag is cleared first.
		if(isVisible&&isNewMsgReceived){
			isNewMsgReceived=false;
			initData(false);
		}

	}
	/**
	 * 记录fragment不可视时是否收到新消息，变为可视时将其置为false并刷新ui
	 */
	private boolean isNewMsgReceived =false;


	JPushFragmentUpdateUtil updateUtl = new JPushFragmentUpdateUtil();
	/**
	 * 如果该fragment当前可视，就调用delayToUpdate刷新，并把isNewMsgReceived=false
	 * 如果该fragment不可视，把isNewMsgReceived设为true
	 */
	private void updateUi() {
		// While visible, the reload is handed to the delayed update helper, which later calls
		// initData(false). While hidden, the message is only recorded so that needUpdate reloads
		// on the next visible event.
		if(this.isVisible){
			updateUtl.delayToUpdate(new JPushFragmentUpdateUtil.Mycallback() {
				@Override
				public void updateUi(boolean isNewUpdateUI) {
					initData(false);
				}
			});
			isNewMsgReceived=false;
		}else{
			isNewMsgReceived=true;
		}
	}

}
