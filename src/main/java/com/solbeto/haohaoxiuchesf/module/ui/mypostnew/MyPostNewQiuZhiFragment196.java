/*
 * Shows a paged list of posts for the logged-in user, each pairing a Job196 with a Repy and a
 * new-reply flag. The view is inflated once and reused. The first load starts when the fragment
 * first becomes visible with its activity and list in place. initData calls api_190305 with a tid
 * cursor, and the reply flows through handResultFromNet and handDataArrFromNet into postlist and
 * the adapter. Pull-to-refresh restarts from cursor "0", while load-more continues from the tid of
 * the last parsed item. Push broadcasts with tag 3 reload the list at once when visible, or on the
 * next visibility otherwise.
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
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.QXRPostJob196;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushFragmentUpdateUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.mypostnew.adapter.MyPostNewJobAdapter196;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.praiseJsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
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

public class MyPostNewQiuZhiFragment196 extends BaseFragment implements AdapterCommonListener<Job196>,MsgBroadcast.MsgCallbackInterface {
    MyPostNewActivity mRootActivity;
    private View mRootView;
    private XListView mListView;
    private MyPostNewJobAdapter196 mAdapter;
    private TextView headerView;
    /**
     * Set after the first load in onVisible, so later visibility changes go through needUpdate
     * instead of loading again.
     */
    private boolean isNotFirstRun;
    protected boolean isVisible;

    /**
     * 当前Fragment是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onAttach or onCreateView; onVisible then returns early, and
        // onActivityCreated replays it from isVisible.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 用户可见时执行的操作
     */
    protected void onVisible() {
        // Both are needed by initData: mRootActivity for the login check and context, and
        // mListView for the refresh and load-more indicators.
        if (mRootActivity == null || mListView == null) {
            return;
        }
        if (!isNotFirstRun) {
            showProgressDialog("正在加载", true);
            initData(false);
            isNotFirstRun = true;
        }
        needUpdate();//更新UI
    }

    /**
     * 获得当前分页是否可见
     */
    public boolean getVisible() {
        return isVisible;
    }

    /**
     * 用户不可见时执行的操作
     */
    protected void onInvisible() {
    }

    /**
     * Used by updateUi to run a delayed reload when a push arrives while visible.
     */
    JPushFragmentUpdateUtil updateUtl = new JPushFragmentUpdateUtil();
    private MsgBroadcast mMsgReceiver;
    @Override
    public void handMsg(Message msg) {

    }

    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private UmengShareUtil umengShareUtil;
    private List<QXRPostJob196> postlist;
    private ArrayList<Media> medialist;
    private QXRPostJob196 post;
    /**
     * Paging cursor sent to the API, where "0" asks for the first page; each parsed item
     * overwrites it, so the last item's tid drives the next load-more.
     */
    String tid = "0";
    String nick = "汽修人";
    /**
     * nick and grade are filled from the logged-in user on every initData call.
     */
    String grade = "0";
    /**
     * 判断是否有新消息进来，并且更新ui~
     */
    private boolean isNewMsgReceived = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only kept for a MyPostNewActivity host; with any other host it stays null and onVisible
        // never loads data.
        if (activity instanceof MyPostNewActivity) {
            mRootActivity = (MyPostNewActivity) activity;
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.info("live","onHiddenChanged");
    }

    @Override
    public void onResume() {
        LogUtils.info("live","onResume");
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.info("live","onDestroy");
        // Pairs with registerBroadcast in initView, which runs once because the view is inflated
        // only once.
        unregisterBroadcast();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.info("live","onDestroyView");
        // The cached view is returned again by the next onCreateView, so it must leave its old
        // parent first; Android rejects adding a view that still has a parent.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            parent.removeView(mRootView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.info("live","onCreateView");
        // Inflating once keeps the list, adapter and receiver across view recreation.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.mypublish_ask_fragment, container, false);
            initView(mRootView);
        }
        return mRootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.info("live","onActivityCreated");
        // Replays a visibility hint that arrived before the view and activity were ready.
        if (isVisible) {
            onVisible();
        }
    }
    private void initView(View view) {
        mListView = (XListView) AppUtil.findViewById(view, R.id.mypublish_ask_listview);
        mAdapter = new MyPostNewJobAdapter196(getActivity());
        // Relies on onAttach having already set mRootActivity, since onAttach runs before
        // onCreateView.
        registerBroadcast();
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // initData(false) resets tid and postlist as well; the adapter is cleared right
                // after the request is sent, before its asynchronous reply arrives.
                tid="0";
                initData(false);
                mAdapter.clear();
            }
            @Override
            public void onLoadMore() {
                // With fewer than 5 items, for example 3, no request is made and the load-more
                // footer just stops.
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
                QXRPostJob196 item = (QXRPostJob196) parent.getItemAtPosition(position);
                if (item != null) {
                    // Marks the item read locally before opening its detail screen.
                    item.setNewreply("0");
                    mAdapter.notifyDataSetChanged();
                    getDetail(item.getRepy().getListid(),item.getJob());
                }
            }
        });

    }
    private void registerBroadcast(){
        mMsgReceiver = new MsgBroadcast();
        MsgBroadcast.registerBroadcast(mRootActivity, mMsgReceiver, this,
                "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_101_ACTION");
    }
    private void unregisterBroadcast(){
        MsgBroadcast.unregisterBroadcast(mRootActivity, mMsgReceiver);
    }
    private void stopLoading() {
        mListView.stopLoadMore();
    }
    private void stopRefreshing() {
        mListView.stopRefresh();
    }
    /**
     * Opens the detail screen with the job as a serializable extra plus tag 3, type 2 and the
     * reply's listid; a null job does nothing.
     */
    public void getDetail(String listid, Job196 job) {
		if (job != null) {
			Intent intent = new Intent(getActivity(),QXRJobDatalitActivity196.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Job",job);
			intent.putExtras(bundle);
			intent.putExtra("tag",3);
			intent.putExtra("listid", listid);
			intent.putExtra("type",2);
			getActivity().startActivity(intent);
		}
    }
    /**
     * With add false it restarts from cursor "0" with an empty postlist; with add true it appends
     * the next page after the current tid. Without a login user it shows the login dialog and
     * returns before any request, after the reset has already happened.
     */
    public void initData(final boolean add) {
        if (postlist==null) {
            postlist = new ArrayList<QXRPostJob196>();
        }
        if (!add) {
            tid = "0";
            postlist.clear();
        }
        if(EngineUtil.getLoginUser(mRootActivity)==null){
            EngineUtil.ShowLoginDialog(mRootActivity);
            return;
        }
        BaseApplication baapp=(BaseApplication)mRootActivity.getApplicationContext();
        User logUser = BaseApplication.getUser_2();
        // uid falls back to 0 when getUser_2 returns null.
        int uid=logUser == null ? 0 : logUser.getUid();
        nick = logUser == null ? "汽修人" : (logUser.getNick().length() > 0 ? logUser.getNick() : "汽修人");
        String gradestr= logUser == null ? "0" : (logUser.getGrade().length() > 0 ? logUser.getGrade() : "0");
        // gradestr is never empty here, so the first character is always dropped: "x5" becomes "5"
        // and the default "0" becomes "".
        if(gradestr.length() > 0){
            grade = gradestr.substring(1);
        }

        String openid= logUser==null?"0":logUser.getOpenid();
        // String concatenation turns a null openid into the text "null".
        openid+="";
        String deviceid = AppUtil.getdeviceid(mRootActivity) + "";
        showProgressDialog("正在加载", true);
        NetInterfaceEngine.getEngine().api_190305(uid+ "", openid,
                tid, deviceid, new NetHelper() {
                    @Override
                    public void onSuccess(String result) {
                        // Both outcomes close the dialog and stop both indicators, because the
                        // same call serves initial load, refresh and load-more.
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
    protected void handResultFromNet(String result, boolean add) {
        try {
            JSONObject resultJson = new JSONObject(result);
            // If code is missing or not numeric it stays 0 and falls to default, so the reply is
            // ignored.
            int code = 0;
            String msg = null;
            try {
                code = Integer.parseInt(resultJson.getString("code"));
                msg = resultJson.getString("msg");
            } catch (Exception e) {
            }
            switch (code) {
                case 100:
                    // Code 100 only reacts when the message is the validation-failure text, by
                    // asking for an openid login.
                    if(msg!="" && "验证失败！".equals(msg)){
                        EngineUtil.ShowOpenidLoginDialog(getActivity());
                    }
                    break;
                case 101:
                    // Code 101 carries the page of items; a missing data array throws and is only
                    // logged.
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
        QXRPostJob196 postjob ;
        Job196 qxrjob;
        Repy repy;
        JSONArray askajson;
        // An empty page leaves the adapter untouched, so a load-more past the end changes nothing.
        if (dataArr.length() >= 1) {
            try {
                for (int i = 0; i < dataArr.length(); i++) {
                    postjob = new QXRPostJob196();
                    qxrjob = new Job196();
                    repy = new Repy();
                    JSONObject jsonObj = dataArr.getJSONObject(i);
                    postjob.setNewreply(jsonObj.getString("newreply"));

                    askajson = jsonObj.getJSONArray("hostdata");

                    qxrjob =	praiseJsonParser.parser_Job196(askajson);
                    // Advances the paging cursor to this item's job tid.
                    tid = qxrjob.getTid();

                    askajson = jsonObj.getJSONArray("repydata");
                    repy =	praiseJsonParser.parser_Repy(askajson);
                    repy = praiseJsonParser.parser_Repy(askajson);
                    postjob.setJob(qxrjob);
                    postjob.setRepy(repy);
                    postlist.add(postjob);
                }
                // postlist holds every page gathered since the last reset. A JSONException partway
                // through keeps the earlier items in postlist but skips this adapter update.
                mAdapter.setDataList(postlist, add);
                mAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void click(int opt, Job196 item) {
    }
    @Override
    public void onMsgCallback(int tag, Intent intent) {
        // Only tag 3 reloads the list; other tags are ignored.
        if (tag == 3){
            updateUi();
        }
    }
    /**
     * 是否需要更新
     */
    private void needUpdate() {
        // Reloads once on becoming visible if a push arrived while hidden, then clears the flag so
        // it is not repeated.
        if (isVisible && isNewMsgReceived) {
            isNewMsgReceived=false;
            initData(false);
        }
    }

    /**
     * 更新ui
     */
    private void updateUi( ) {
        // When visible, the reload runs through updateUtl's delayed callback; when hidden, it is
        // deferred to needUpdate.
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
