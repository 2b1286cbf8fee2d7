/*
 * Shows the logged-in user's own questions in a pull-to-refresh list. It loads the first page the
 * first time the fragment becomes visible, and reloads when a push broadcast arrives. initData
 * calls api_190105 with the user id, openid, the tid cursor and the device id. handResultFromNet
 * checks the response code and passes code 101 data to handDataArrFromNet, which builds list
 * items, moves tid forward and feeds the adapter. Push callbacks either schedule a delayed reload
 * while visible or set a flag that the next visibility change uses. Tapping a row clears its
 * new-reply mark and opens the detail screen.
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
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.QXRPostAskA196;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushFragmentUpdateUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.mypostnew.adapter.MyPostNewAAAdapter196;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.praiseJsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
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

public class MyPostNewAskFragment196 extends BaseFragment implements AdapterCommonListener<QXRAskA190102>, MsgBroadcast.MsgCallbackInterface {
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Paging cursor sent to api_190105. "0" asks for the first page, and after each parsed page it
     * holds the tid of the last item in that page.
     */
    String tid = "0";
    /**
     * Set in onAttach only when the host is MyPostNewActivity. It is then the context for login
     * checks, the device id and broadcast registration.
     */
    MyPostNewActivity mRootActivity;
    private View mRootView;
    private XListView mListView;
    private MyPostNewAAAdapter196 mAdapter;
    private TextView headerView;
    private ArrayList<Media> medialist;
    /**
     * Holds every item loaded since the last non-append load. Pages are appended here, and the
     * whole list is handed to the adapter.
     */
    private List<QXRPostAskA196> postlist;
    private QXRPostAskA196 post;
    private MsgBroadcast mMsgReceiver;
    private UmengShareUtil umengShareUtil;
    /**
     * Mirrors the user-visible hint and decides whether a push reloads right away or is deferred.
     */
    protected boolean isVisible;
    /**
     * 标记是否已在首次可见时加载过数据。
     */
    private boolean isNotFirstRun;
    // 是否有新消息，有就更新
    private boolean isNewMsgReceived = false;
    /**
     * Delays the reload that follows a push message; see updateUi.
     */
    JPushFragmentUpdateUtil updateUtl = new JPushFragmentUpdateUtil();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.info("MyPostAskFragment", "setUserVisibleHint");

        // Each change of the visible hint runs onVisible or onInvisible, so onVisible can run many
        // times.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    public boolean getVisible() {
        return isVisible;
    }

    /**
     * 首次可见时加载数据，之后只在收到新消息时更新
     */
    protected void onVisible() {
        // Only the first visible call loads data, with a progress dialog. Later visible calls rely
        // on needUpdate instead.
        if (!isNotFirstRun) {
            showProgressDialog("正在加载", true);
            initData(false);
            isNotFirstRun = true;
        }
        // Reloads only if a push arrived while the fragment was hidden.
        needUpdate();
    }

    protected void onInvisible() {
        LogUtils.info("MyPostAskFragment", "onInvisible");

    }

    @Override
    public void handMsg(Message msg) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtils.info("MyPostAskFragment", "onAttach");
        if (activity instanceof MyPostNewActivity) {
            mRootActivity = (MyPostNewActivity) activity;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.info("MyPostAskFragment", "onHiddenChanged");
    }

    @Override
    public void onResume() {
        LogUtils.info("MyPostAskFragment", "onResume");
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.info("MyPostAskFragment", "onDestroy");

        unregisterBroadcast();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.info("MyPostAskFragment", "onDestroyView");

        // The view is cached in mRootView and returned again by onCreateView, so it must leave its
        // old parent before a new container can take it.
        if (mRootView != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.info("MyPostAskFragment", "onCreateView");
        // Inflates and wires the views only once. Later calls return the same view, so the list,
        // adapter and broadcast receiver are kept.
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
        LogUtils.info("MyPostAskFragment", "onActivityCreated");
    }

    private void initView(View view) {
        mListView = (XListView) AppUtil.findViewById(view,
                R.id.mypublish_ask_listview);
        mAdapter = new MyPostNewAAAdapter196(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        // Registered once per inflated view and unregistered in onDestroy. It relies on
        // mRootActivity, which onAttach set earlier.
        registerBroadcast();
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull refresh restarts from the first page. The adapter is cleared at once,
                // while the new rows arrive later through the async callback.
                tid = "0";
                initData(false);
                mAdapter.clear();
            }

            @Override
            public void onLoadMore() {
                // With fewer than 5 rows shown, load-more only closes the footer and sends no
                // request. For example, 3 rows means no next page is asked for.
                if (mAdapter.getCount() < 5) {
                    stopLoading();
                } else {
                    initData(true);
                }

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

                // The unread mark is cleared only in the local item, and the list is redrawn at
                // once; no server call is made here.
                QXRPostAskA196 item = (QXRPostAskA196) parent.getItemAtPosition(position);
                if (item != null) {
                    item.setNewreply("0");
                    mAdapter.notifyDataSetChanged();
                    // The reply's listid goes to the detail screen when a reply object exists;
                    // otherwise listid is null.
                    if (item.getRepy() == null) {
                        getDetail(null, item.getQxraska());
                    } else {
                        getDetail(item.getRepy().getListid(), item.getQxraska());
                    }

                }
            }
        });

    }

    private void registerBroadcast() {
        // 注册接收信息
        mMsgReceiver = new MsgBroadcast();
        MsgBroadcast.registerBroadcast(mRootActivity, mMsgReceiver, this,
                "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_101_ACTION");
    }

    private void unregisterBroadcast() {
        MsgBroadcast.unregisterBroadcast(mRootActivity, mMsgReceiver);
    }

    private void stopLoading() {
        mListView.stopLoadMore();
    }

    private void stopRefreshing() {
        mListView.stopRefresh();
    }

    public void getDetail(String listid, QXRAskA190102 qxrAskA) {
        // Nothing happens when qxrAskA is null. Otherwise the question is passed as a Serializable
        // under "QXRAskA", together with listid and tag 1.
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
     * 从网络加载我的提问列表，add为true时追加下一页
     */
    public void initData(final boolean add) {
        // The list is created lazily. A non-append load also resets the cursor to "0" and empties
        // the list, so the request fetches the first page.
        if (postlist == null)
            postlist = new ArrayList<QXRPostAskA196>();
        if (!add) {
            tid = "0";
            postlist.clear();
        }

        // 获取用户登陆信息
        if (EngineUtil.getLoginUser(mRootActivity) == null) {
            // Without a logged-in user, a login dialog is shown and no request is sent.
            EngineUtil.ShowLoginDialog(mRootActivity);
        } else {

            BaseApplication mApp = (BaseApplication) mRootActivity.getApplicationContext();
            User user2 = BaseApplication.getUser_2();
            int mUid = 0;
            // A missing user is sent as uid 0 and openid "0".
            mUid = user2 == null ? 0 : user2.getUid();
            String mOpenid = new StringBuilder(String.valueOf(user2 == null ? "0" : user2.getOpenid())).toString();
            String mDeviceid = new StringBuilder(String.valueOf(AppUtil.getdeviceid(mRootActivity))).toString();
            showProgressDialog("正在加载", true);
            // Both callbacks close the dialog and stop both the refresh and load-more indicators,
            // whichever gesture started the request.
            NetInterfaceEngine.getEngine().api_190105(mUid + "", mOpenid, tid, mDeviceid, new NetHelper() {
                @Override
                public void onSuccess(String result) {
                    closeProgressDialog();
                    stopRefreshing();
                    stopLoading();
                    handResultFromNet(result, add);
                }

                @Override
                public void onFail(HttpException exception, String error) {
                    closeProgressDialog();
                    stopRefreshing();
                    stopLoading();
                    toast("网络连接失败");
                }
            });
        }
    }

    /**
     * Parses the server envelope. If "code" or "msg" cannot be read, code stays 0 and the switch
     * does nothing. Code 100 shows the openid login dialog only when msg is "验证失败！". Code 101
     * passes the data array on. Other codes are ignored, and malformed JSON is only printed.
     */
    protected void handResultFromNet(String result, boolean add) {
        try {
            JSONObject resultJson = new JSONObject(result);
            int code = 0;
            String msg = null;
            try {
                code = Integer.parseInt(resultJson.getString("code"));
                msg = resultJson.getString("msg");
            } catch (Exception e) {

            }
            switch (code) {
                case 100:
                    if (msg != "" && "验证失败！".equals(msg)) {
                        EngineUtil.ShowOpenidLoginDialog(getActivity());
                    }
                    break;
                case 101:
                    JSONArray dataArr = resultJson.getJSONArray("data");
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
        // An empty page returns early, so the adapter, postlist and tid stay as they were.
        if (dataArr.length() < 1)
            return;
        try {
            QXRPostAskA196 postaska = null;
            QXRAskA190102 qxraska = null;
            Repy repy = null;
            for (int i = 0; i < dataArr.length(); i++) {
                postaska = new QXRPostAskA196();
                qxraska = new QXRAskA190102();
                repy = new Repy();
                JSONObject jsonObj = dataArr.getJSONObject(i);
                postaska.setNewreply(jsonObj.getString("newreply"));
                JSONArray askajson = jsonObj.getJSONArray("hostdata");
                qxraska = praiseJsonParser.parser_AskA195(askajson);
                // tid is overwritten for every item, so it ends as the last item's tid. For
                // example, items with tids 30, 29 and 28 make the next load-more send "28".
                tid = qxraska.getTid();
                // If repydata is missing or fails to parse, the item keeps the empty Repy created
                // above.
                try {
                    repy = praiseJsonParser.parser_Repy(jsonObj.getJSONArray("repydata"));
                } catch (Exception e) {

                }
                postaska.setQxraska(qxraska);
                postaska.setRepy(repy);
                postlist.add(postaska);
            }
            // The full accumulated postlist is passed, together with the add flag of the request
            // that produced it.
            mAdapter.setDataList(postlist, add);
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMsgCallback(int tag, Intent intent) {
        switch (tag) {
            case 1:
                updateUi();
                break;
            default:
                break;
        }
    }

    private void needUpdate() {
        if (isVisible) {// fragment可见，更新
            if (isNewMsgReceived) {
                isNewMsgReceived = false;
                initData(false);
            }
        }
    }

    private void updateUi() {
        // While visible, the reload is scheduled through updateUtl and the pending flag is
        // cleared. While hidden, only the flag is set, so the next onVisible reloads once.
        if (isVisible) {// fragment可见，更新
            updateUtl.delayToUpdate(new JPushFragmentUpdateUtil.Mycallback() {
                @Override
                public void updateUi(boolean isNewUpdateUI) {
                    initData(false);
                }
            });
            isNewMsgReceived = false;
        } else {
            isNewMsgReceived = true;// 在不可见的时候收到消息
        }
    }
}
