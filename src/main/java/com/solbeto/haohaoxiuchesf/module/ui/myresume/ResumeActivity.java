/*
 * Shows the current user's resume list. onCreate sets the layout and findMyView wires the views,
 * registers a push broadcast receiver and makes the first request. service_api_190408 fetches the
 * list when online and caches the raw reply. Without a network, on a failed request, a code other
 * than 101 or an empty list it falls back to showHistoryData, which parses the last cached reply.
 * A matching push broadcast schedules a delayed re-fetch through JPushFragmentUpdateUtil.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myresume;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.NetUtil;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushFragmentUpdateUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的简历
 */
public class ResumeActivity extends BaseActivity implements View.OnClickListener, MsgBroadcast.MsgCallbackInterface{

    XListView mListView;
    MyAdapter mAdapter;

    private MsgBroadcast mMsgReceiver;

    View tips_layout;
    ImageView hide_tips_btn;
    ImageView back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume);
        findMyView();
    }

    /**
     * Static, so shared by every instance and readable from other classes; true until onResume and
     * again after each onPause.
     */
    public static boolean isBackground = true;

    @Override
    public void onResume() {
        super.onResume();
        isBackground = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isBackground = true;
    }

    /**
     * Listens only for the one push action given here; registered from findMyView and undone in
     * onDestroy, so the two calls must stay paired.
     */
    private void registerBroadcast() {
        mMsgReceiver = new MsgBroadcast();
        MsgBroadcast.registerBroadcast(this, mMsgReceiver, this,
                "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20104_ACTION");
    }

    private void unregisterBroadcast() {
        MsgBroadcast.unregisterBroadcast(this, mMsgReceiver);
    }

    private void findMyView() {
        tips_layout = AppUtil.findViewById(this, R.id.tips_layout);
        hide_tips_btn = (ImageView) AppUtil.findViewById(this, R.id.hide_tips_btn);
        back_btn = (ImageView) AppUtil.findViewById(this, R.id.rl_bt_main_back);
        mListView = (XListView) AppUtil.findViewById(this, R.id.listview);
        mAdapter = new MyAdapter(this);
        mListView.setAdapter(mAdapter);

        // Pull-to-refresh and load-more only stop their indicators; neither makes a request, so
        // the list is unchanged by them.
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mListView.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                mListView.stopLoadMore();
            }
        });
        back_btn.setOnClickListener(this);
        hide_tips_btn.setOnClickListener(this);
        // Registered before the first request, so a push that arrives while it is running still
        // schedules a refresh.
        registerBroadcast();
        service_api_190408();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBroadcast();
    }

    private List<ResumeBean> getDatas() {
        List<ResumeBean> list = new ArrayList<ResumeBean>();
        for (int i = 0; i < 10; i++) {
            ResumeBean bean = new ResumeBean();
            bean.setUid("65166");
            bean.setTime("2016-03-21");
            bean.setCity("深圳");
            bean.setHometown("深圳");
            if (i % 3 == 0) {
                bean.setHeaderImgUrl("http://img1.mm131.com/pic/1577/3.jpg");
                bean.setShowTime(true);
            } else if (i % 3 == 1) {
                bean.setShowTime(false);
                bean.setHeaderImgUrl("http://img1.mm131.com/pic/2194/1.jpg");
            } else {
                bean.setShowTime(false);
                bean.setHeaderImgUrl("http://img1.mm131.com/pic/2243/1.jpg");
            }
            bean.setCity("深圳");
            bean.setLevel("中工");
            bean.setNick("示例用户");
            bean.setPhone("13800000000");
            list.add(bean);
        }
        return list;
    }

    private void service_api_190408() {
        if (!NetUtil.checkNet(this)) {
            showHistoryData();
            return;
        }
        // The uid is turned into text by concatenation; the last argument of the call is always
        // "0".
        String uid = BaseApplication.getUid() + "";
        String openid = BaseApplication.getOpenId();
        String deviceid = AppUtil.getdeviceid(this);
        NetInterfaceEngine.getEngine().api_190408(uid, openid, deviceid, "0", new NetHelper() {
            @Override
            public void onSuccess(String result) {
                int code = JsonParser.getRetCode(result);
                // Only code 101 counts as success; getRetCode returns -1 for an unparseable reply,
                // which also falls back to the cache.
                if (code == 101) {
                    List<ResumeBean> list = JsonParser.parser_api_190408(result);
                    // An empty successful list does not overwrite the cache, so the last non-empty
                    // reply is what gets shown instead.
                    if (list == null || list.isEmpty()) {
                        showHistoryData();
                        return;
                    }
                    // The raw reply string is cached rather than the parsed list, so
                    // showHistoryData reparses it with the same parser.
                    SharedPrefManager.getInstance().cacheApi190408Data(result);
                    mAdapter.setData(list);
                    mAdapter.notifyDataSetChanged();
                    return;
                } else {
                    showHistoryData();
                }
            }

            @Override
            public void onFail(HttpException e, String error) {
                showHistoryData();
                e.printStackTrace();
            }
        });
    }

    /**
     * A missing or empty cache, or one that parses to no rows, shows a no-data toast and leaves
     * whatever the adapter already holds.
     */
    private void showHistoryData() {
        String json = SharedPrefManager.getInstance().getApi190408Data();
        if (json == null || json.equals("")) {
            toast("暂无数据");
            return;
        }
        List<ResumeBean> list = JsonParser.parser_api_190408(json);
        if (list == null || list.isEmpty()) {
            toast("暂无数据");
            return;
        }
        mAdapter.setData(list);
    }

    /**
     * Required by MsgCallbackInterface; messages are ignored here.
     */
    @Override
    public void handMsg(Message msg) {
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; the hide button hides the tips banner only for this activity
        // instance, since nothing is stored.
        switch (v.getId()) {
            case R.id.rl_bt_main_back:
                finishActivity();
                break;
            case R.id.hide_tips_btn:
                tips_layout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Kept as a field so every push callback goes through the same helper instance.
     */
    JPushFragmentUpdateUtil updateUtl = new JPushFragmentUpdateUtil();

    /**
     * Any matching broadcast, whatever its tag, requests a delayed update, and the update always
     * re-runs the full request regardless of do_updateFromHttpServices.
     */
    @Override
    public void onMsgCallback(int tag, Intent intent) {
        updateUtl.delayToUpdate(new JPushFragmentUpdateUtil.Mycallback() {

            @Override
            public void updateUi(boolean do_updateFromHttpServices) {
                service_api_190408();
            }
        });
    }
}
