/*
 * Shows the logged-in user's praise records on recruitment posts. A list fragment loads its first
 * page the first time it becomes visible, and again on pull-to-refresh, by calling api_190404. The
 * JSON response is parsed into QXRPriaiseRecruitment196 records, which are handed to
 * MyPriaiseRecruitmentAdapter196. Tapping a row clears its new-praise mark and opens the
 * recruitment detail screen. A push broadcast with tag 4 reloads the list at once if the page is
 * visible; otherwise isNewMsgReceived is set, and needUpdate reloads the list on the next
 * onVisible.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mypriaise;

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
import com.solbeto.haohaoxiuchesf.module.entry.QXRPriaiseRecruitment196;
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushFragmentUpdateUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.adapter.MyPriaiseRecruitmentAdapter196;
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

/**
 * 我的点赞-招聘
 * 
 */
public class MyPriaiseZhaoPinFragment196 extends BaseFragment implements AdapterCommonListener<Recruitment190402>, MsgBroadcast.MsgCallbackInterface {

    private View mRootView;
    private XListView mListView;
    private TextView headerView;
    private MyPriaiseRecruitmentAdapter196 mAdapter;
    /**
     * Set in onAttach only when the host is a MyPriaiseActivity. initData and the broadcast
     * registration use it as their context, so it stays null under any other host.
     */
    MyPriaiseActivity mRootActivity;
     private UmengShareUtil umengShareUtil;
     /**
      * Backing list of parsed praise records. A first-page initData empties it, handDataArrFromNet
      * appends to it, and the whole list is then passed to the adapter.
      */
     private List<QXRPriaiseRecruitment196> postlist;
     private ArrayList<Media> medialist;
     final UMSocialService mController = UMServiceFactory
                .getUMSocialService("com.umeng.share");
     private QXRPriaiseRecruitment196 post;
    
    
    
    /**
     * Sent as the tid argument of api_190404. Both onRefresh and a non-append initData set it back
     * to "0".
     */
    String tid = "0";
    /**
     * Set when a push arrives while the page is hidden, so the update is not lost: needUpdate
     * reloads the list on the next onVisible.
     */
    private boolean isNewMsgReceived = false;
    JPushFragmentUpdateUtil updateUtl = new JPushFragmentUpdateUtil();
    private MsgBroadcast mMsgReceiver;

        /**
         * Called by the pager when this page gains or loses the user's view. It copies the hint
         * into isVisible before calling onVisible or onInvisible, so updateUi and needUpdate can
         * read the current visibility.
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
        
        protected boolean isVisible;

        protected void onInvisible() {

        }

        /**
         * Stays false until the first onVisible, so the initial load happens once, on first
         * display rather than at creation.
         */
        private boolean isNotFirstRun;

        /**
         * 显示时触发
         */
        protected void onVisible() {
            // On first display, load page one behind a progress dialog. Later displays reload only
            // when a push was queued.
            if (!isNotFirstRun) {
                showProgressDialog("正在加载", true);
                initData(false);
                isNotFirstRun = true;
            }
            needUpdate();
        }

        @Override
        public void handMsg(Message msg) {

        }
        
        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            if (activity instanceof MyPriaiseActivity) {
                mRootActivity = (MyPriaiseActivity) activity;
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
         * The root view is cached in mRootView and returned again by onCreateView, so it is
         * detached from its old parent here. Android refuses to add a view that still has a
         * parent.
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
            // Inflation and list wiring run only while no view is cached, so initView, and with it
            // registerBroadcast, run once per fragment instance.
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
        mListView = (XListView) AppUtil.findViewById(view,
                R.id.mypublish_ask_listview);
        mAdapter = new MyPriaiseRecruitmentAdapter196(getActivity());
        mListView.setAdapter(mAdapter);

        mListView.setPullLoadEnable(true);
        
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-down refresh restarts from the first page. The adapter is cleared right
                // away, so old rows are not shown while the reload is pending.
                tid = "0";
                initData(false);
                mAdapter.clear();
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
        
        // 列表点击进入详情
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,  int position, long arg3) {
                QXRPriaiseRecruitment196 item = (QXRPriaiseRecruitment196) parent
                        .getItemAtPosition(position);

                // The new-praise flag is cleared and the adapter notified before navigating, so
                // the row's new mark is gone when the user comes back.
                if (item != null) {
                        item.setNewpraise("0");
                        mAdapter.notifyDataSetChanged();
                    // Type "1" records get an empty Repy from handDataArrFromNet rather than
                    // parsed repydata, so for them the detail screen receives a null listid.
                    if (item.getRepydata() != null&&!item.getPraisetype().equals("1")) {
                        getDetail(item.getRepydata().getListid(),
                                item.getRecruitment());
                    } else {
                        getDetail(null, item.getRecruitment());
                    }
                }
            }
        });
        registerBroadcast();
    }
    
    /**
     * Listens for the push action through MsgBroadcast with this fragment as the callback. It is
     * paired with unregisterBroadcast in onDestroy.
     */
    private void registerBroadcast() {
        mMsgReceiver = new MsgBroadcast();
        MsgBroadcast
                .registerBroadcast(mRootActivity, mMsgReceiver, this,
                        "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_103_ACTION");
    }
    
    private void unregisterBroadcast() {
        if (mMsgReceiver != null)
            MsgBroadcast.unregisterBroadcast(mRootActivity, mMsgReceiver);
    }

    private void stopLoading() {
        mListView.stopLoadMore();
    }

    private void stopRefreshing() {
        mListView.stopRefresh();
    }
    
    // 招聘详情
    public void getDetail(String listid, Recruitment190402 qxrAskA) {
        // Does nothing when the recruitment is null. Otherwise the recruitment goes in as the
        // serializable "Recruitment" extra, listid (possibly null) as "listid", and a fixed "tag"
        // of 1.
        if (qxrAskA != null) {
            Intent intent = new Intent(getActivity(),
                    QXRRecruitmentDatalitActivity196.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Recruitment", qxrAskA);
            intent.putExtra("listid", listid);
            intent.putExtra("tag", 1);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }
    
    /**
     * When add is false, this is a first-page load: tid becomes "0" and postlist is emptied before
     * the login check. So with no logged-in user, the list data is cleared and a login dialog is
     * shown, and no request is sent.
     */
    public void initData(final boolean add) {
        
        if (postlist == null) {
            postlist = new ArrayList<QXRPriaiseRecruitment196>();
        }
        
        if (!add) {// 第一页加载的数据
            tid = "0";
            postlist.clear();
        }
        
        if (EngineUtil.getLoginUser(mRootActivity)==null) {
            EngineUtil.ShowLoginDialog(mRootActivity);
            return ;
        }
        BaseApplication myapp = (BaseApplication) mRootActivity.getApplicationContext();
        User user = BaseApplication.getUser_2();
        // A missing user falls back to uid 0 and openid "0". String concatenation turns a null
        // openid or device id into the text "null" instead of failing.
        int uid = user==null?0:user.getUid();
        String openid = (user==null?"0":user.getOpenid())+"";
        String deviceid = (AppUtil.getdeviceid(mRootActivity)) + "";
         showProgressDialog("正在加载", true);
        NetInterfaceEngine.getEngine().api_190404(uid + "", openid, tid,
                deviceid, new NetHelper() {

                    // Both callbacks close the dialog and end the refresh and load-more animations
                    // first, so the list never stays stuck in a loading state.
                    @Override
                    public void onSuccess(String result) {
                        closeProgressDialog();
                        stopRefreshing();
                        stopLoading();
                        handResultFromNet(result, add);
                    }

                    @Override
                    public void onFail(HttpException e, String s) {
                        closeProgressDialog();
                        stopRefreshing();
                        stopLoading();
                        toast("网络连接失败");
                    }

                });
    }
    

    protected void handResultFromNet(String result, boolean add) {
        try {
            JSONObject resultJson = new JSONObject(result);
            // code stays 0 when "code" is missing or not numeric, and such a response falls to the
            // default branch and is ignored. For example, {"code":"abc"} throws
            // NumberFormatException, which is caught, so nothing happens.
            int code = 0;
            String msg = null;
            try {
                code = Integer.parseInt(resultJson.getString("code"));
                msg = resultJson.getString("msg");
            } catch (Exception e) {
            }
            switch (code) {
            case 100:
                // 验证失败提示登陆
                if (msg != "" && "验证失败！".equals(msg)) {
                    EngineUtil.ShowOpenidLoginDialog(getActivity());
                }
                break;

            case 101:
                // getJSONArray throws JSONException when "data" is missing or not an array. The
                // catch below only prints the stack trace, so the list is left unchanged.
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
        // An empty array leaves the adapter untouched, so after a refresh the cleared adapter
        // simply stays empty.
        if (dataArr.length() >= 1) {
            try {
                for (int i = 0; i < dataArr.length(); i++) {
                    QXRPriaiseRecruitment196 priaise = new QXRPriaiseRecruitment196();
                    Recruitment190402 qxraska = new Recruitment190402();
                    Repy myrepy = new Repy();
                    Repy praiseuser = new Repy();
                    JSONObject jsonObj = (JSONObject) dataArr.getJSONObject(i);
                    priaise.setNewpraise(jsonObj.getString("newpraise"));
                    String praisetype = jsonObj.getString("praisetype");
                    // An empty praisetype shows a toast and stops parsing. Records parsed earlier
                    // in this loop are already in postlist but never reach the adapter in this
                    // call.
                    if (praisetype == null || praisetype.equals("")) {
                        toast("暂无数据~~");
                        return;
                    }
                    
                    JSONArray askajson = jsonObj.getJSONArray("hostdata");
                    qxraska = praiseJsonParser.parser_Recruitment196(askajson);
                    
                    // Type "1" records carry no repydata, so myrepy stays the fresh empty Repy
                    // created above.
                    if (!praisetype.equals("1")) {
                        myrepy = praiseJsonParser.parser_Repy(jsonObj
                            .getJSONArray("repydata"));
                    }
                    praiseuser = praiseJsonParser.parser_Repy(jsonObj
                            .getJSONArray("praisedata"));
                    
                    priaise.setPraisetype(praisetype);
                    priaise.setRecruitment(qxraska);
                    priaise.setRepydata(myrepy);
                    priaise.setPraisedata(praiseuser);
                    postlist.add(priaise);
                }
                // The adapter receives the full accumulated postlist together with the add flag.
                // The notify call then redraws the rows.
                mAdapter.setDataList(postlist,add);
                mAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void click(int opt, Recruitment190402 item) {
        
    }

    @Override
    public void onMsgCallback(int tag, Intent intent) {
        // Only tag 4 leads to a refresh; every other tag is ignored.
        if (tag == 4) {
            updateUi();
        }
    }
    
    
    
    /**
     * Called from onVisible. It reloads the first page only if a push was queued while the page
     * was hidden, and clears the flag first so that the reload happens once.
     */
    private void needUpdate() {
        if (isVisible && isNewMsgReceived) {
            isNewMsgReceived = false;
            initData(false);
        }
    }
    
    /**
     * While the page is visible, the first page is reloaded after JPushFragmentUpdateUtil's delay;
     * the callback ignores its boolean and always reloads. While hidden, it only sets
     * isNewMsgReceived, and the reload happens on the next onVisible.
     */
    private void updateUi() {
        if (isVisible) {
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


}
