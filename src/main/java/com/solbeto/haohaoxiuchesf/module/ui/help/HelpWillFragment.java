/*
 * Shows the help questions still waiting for an answer and lets the user open one, view its
 * poster, apply to answer it or raise its difficulty. The first load starts the first time the
 * fragment becomes visible. Later reloads come from pull-to-refresh, from the RefreshUIBroadcast
 * receiver calling refreshUI, and from the engine replies handled in handMsg. Each reload calls
 * initData, whose success callback passes the raw reply to handHelpPlResult, and only code 101
 * turns that reply into HelpPl rows for the adapter. The inflated root view and its adapter are
 * kept across view re-creation rather than rebuilt.
 */
package com.solbeto.haohaoxiuchesf.module.ui.help;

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
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.HelpPlEngine;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.HelpPl;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.HelpPlAdapter;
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
 * 首页面——帮人信息 待响应
 */
public class HelpWillFragment extends BaseFragment implements AdapterCommonListener<HelpPl>, View.OnClickListener, RefreshUIBroadcast.RefreshInterface {
    private View mRootView;
    private XListView mListView;
    private TextView headerView, make_new, goto_top;
    private HelpPlAdapter mAdapter;
    /**
     * Mirrors the last visibility hint. It is set on each setUserVisibleHint call, before
     * onVisible or onInvisible runs.
     */
    protected boolean isVisible;
    /**
     * Stays null unless the host is a HelpActivity, and the 245 branch of handMsg dereferences it.
     */
    HelpActivity mRootActivity;
    private UmengShareUtil umengShareUtil;
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Only ever set to 0 in this code, so the tid == 0 check in handHelpPlResult holds for each
     * reply.
     */
    int tid = 0;//用于记录当前加载的是第几页的内容
    /**
     * Once true it stays true for this fragment instance, so only the first visible hint triggers
     * the progress dialog and initial load.
     */
    private boolean isNotFirstRun;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reads back the value super just stored, so it equals isVisibleToUser.
        if (getUserVisibleHint()) {
            isVisible = true;
            /**------处理ViewPager+Fragment嵌套发生的（Fragment预加载）问题------*/
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        // Without this guard, every swipe back to this page would show the dialog and reload.
        if (!isNotFirstRun) {
            showProgressDialog("正在加载", true);
            initData("1");
            isNotFirstRun = true;
        }
    }

    protected void onInvisible() {
    }

    @Override
    public void handMsg(Message message) {
        // HelpPlEngine's answers to 可做 and 加数量
        switch (message.what) {
            case 177:
                toast("申请失败，当前问题已被抢答！请选择其他问题。谢谢！");
                break;
            case 244:
                toast("该问题已经被抢答或您还有尚未完成的问题。");
                break;
            // Of the five codes, only 245 and 247 reload the list; the others only show a toast.
            case 245:
                toast("申请成功");
                // the question leaves this list and is now the one in progress
                initData("0");
                ((HelpingFragment) mRootActivity.mAdapter.getItem(1)).refreshUI(1);
                // The tab button is clicked after the in-progress page has been asked to refresh,
                // so the user lands on that page.
                getActivity().findViewById(R.id.bt_second_doing).performClick();
                break;
            case 246:
                toast("难度加一失败");
                break;
            case 247:
                toast("难度加一成功");
                initData("0");
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered per view creation; the previous receiver is unregistered first, and the last
        // one is removed in onDestroy.
        registerReceiver();
    }

    private void registerReceiver(){
        // Drops the receiver from an earlier view creation so that only one stays registered and
        // calls refreshUI.
        if (mReceiver != null) {
            unRegisterReceiver();
        }
        mReceiver = new RefreshUIBroadcast();
        RefreshUIBroadcast.regist(getActivity(), mReceiver, this, "wenda");
    }

    private void unRegisterReceiver(){
        RefreshUIBroadcast.unregist(getActivity(), mReceiver);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
        // onCreateView returns this same view next time, and Android refuses to add a view that
        // still has a parent, so it is detached here.
        if (mRootView != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.info("live", "onCreateView");
        // Inflation and initView run once per fragment instance; later calls return the kept view
        // with its list and adapter.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.myqxr_ask_fragment, container, false);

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
        mListView = (XListView) AppUtil.findViewById(view, R.id.mypublish_ask_listview);
        make_new = (TextView) AppUtil.findViewById(view, R.id.tv_second_module_make);
        goto_top = (TextView) AppUtil.findViewById(view, R.id.tv_second_module_gotop);
        mAdapter = new HelpPlAdapter(getActivity());
        mAdapter.setListener(this);

        make_new.setOnClickListener(this);
        goto_top.setOnClickListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);

        /*监听当前在哪一页刷新*/
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                tid = 0;//每次刷新的时候从0开始
                initData("0");
                mAdapter.clear();
            }

            @Override
            public void onLoadMore() {
                // code 4 sends every waiting question at once: there is no further page
                stopLoading();
            }
        });

        /*监听item*/
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long arg3) {
                QXRAskA190102 qxr = (QXRAskA190102) parent
                        .getItemAtPosition(position);
                getDetail(qxr);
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
     * @param pageindex 加载第几页数据
     */
    public void initData(String pageindex) {
        BaseApplication application = (BaseApplication) getActivity().getApplicationContext();
        User user = BaseApplication.getUser_2();

        int ouid = 0;
        String openid = "0";

        // Without a logged-in user, the request goes out with uid 0 and openid "0".
        if (user != null)
            ouid = user.getUid();
        if (user != null)
            openid = user.getOpenid();
        // Appending "" turns the device id into a String for the request.
        String deviceid = AppUtil.getdeviceid(getActivity()) + "";

        // Both callbacks close the progress dialog and end the refresh header first, so neither
        // stays shown after a failure. Only success parses the reply.
        NetInterfaceEngine.getEngine().getHelpProblemslist(ouid, openid, deviceid, new NetHelper() {
            @Override
            public void onSuccess(String result) {
                closeProgressDialog();
                stopRefreshing();
                handHelpPlResult(result);
            }

            @Override
            public void onFail(HttpException error, String msg) {
                closeProgressDialog();
                stopRefreshing();
                System.out.println("联网获取故障出现异常");
                Log.i("------", "联网获取故障出现异常");
                Log.i("HttpException", error + "");
                Log.i("------err", msg + "");
            }
        });
    }

    /**
     * 处理返回结果
     *
     * @param result
     */
    private void handHelpPlResult(String result) {
        try {
            NetResult netResult = EngineUtil.getJsonResult(result);
            switch (netResult.getCode()) {
                case 100:
                    // With data present, a reply equal to the verification-failure text opens the
                    // login dialog instead of the empty-list toast.
                    if (tid == 0) {
                        if (!"".equals(netResult.getData()) && netResult.getData() != null) {
                            if (netResult.getData().equals("验证失败！")) {
                                EngineUtil.ShowOpenidLoginDialog(getActivity());//只转到登录界面
                                return;
                            }
                            toast("暂无信息");
                        } else {
                            toast("暂无信息");
                        }
                    }
                    break;
                // Code 101 is the only branch that fills the adapter; the whole list replaces the rows.
                case 101:
                    // Empty data stops here before setDataList, so the rows already shown stay.
                    if ("".equals(netResult.getData())) {
                        toast("数据为空！");
                        return;
                    }
                    List<HelpPl> helpPList = new ArrayList<HelpPl>();
                    // A missing key, or a qid that is not a number, throws JSONException. The
                    // handler below catches it, so the whole reply is dropped and the adapter
                    // keeps its old rows.
                    JSONArray arr = new JSONArray(netResult.getData());
                    for (int i = 0; i < arr.length(); i++) {
                        HelpPl info = new HelpPl();
                        JSONObject obj = arr.getJSONObject(i);
                        // A missing userid key is swallowed here. Because uid is written right
                        // after, the item keeps uid's value either way.
                        try {
                            info.setUserid(obj.getString("userid"));
                        } catch (Exception e) {
                        }
                        info.setUserid(obj.getString("uid"));
                        info.setUserpic(obj.getString("userpic"));
                        info.setUsernick(obj.getString("usernick"));
                        info.setDifficulty(obj.getString("difficulty"));
                        info.setPosttime(obj.getString("posttime"));
                        info.setQuestion(obj.getString("question"));
                        info.setQid(obj.getInt("qid"));
                        // the ask post that holds the question, as its detail reads it
                        info.setTid(obj.getString("tid"));
                        info.setTitle(obj.getString("title"));
                        info.setContext(obj.getString("context"));
                        info.setMessages(obj.getString("messages"));
                        info.setCollect(obj.getString("collect"));
                        info.setMypraise(obj.getString("mypraise"));
                        info.setPraises(obj.getString("praises"));
                        helpPList.add(info);
                    }
                    mAdapter.setDataList(helpPList);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void click(int opt, HelpPl item) {
        // A null item is ignored for every option.
        if (item == null)
            return;
        switch (opt) {
            case 4:
                // The poster's id goes to the user page under the extra key "cuid".
                String cuid = item.getUserid();
                Intent intent = new Intent(getActivity(), UserMsgActivityNew.class);
                intent.putExtra("cuid", cuid);
                startActivity(intent);
                break;
            // 问题内容: 详情; 可做: 申请解答; 加数量: 难度加一
            case 1:
                getDetail(item);
                break;
            case 2:
            case 3:
                // The engine's context is set to the current activity before each post, and
                // setEngine runs before postCanDo or postAddConut is sent. Any opt other than 1 to
                // 4 does nothing.
                HelpPlEngine engine = HelpPlEngine.getInstance(getActivity());
                engine.setContext(getActivity());
                setEngine(engine);
                if (opt == 2) {
                    engine.postCanDo(item.getQid());
                } else {
                    engine.postAddConut(item.getQid());
                }
                break;
        }
    }

    /*进入问题详情*/
    public void getDetail(QXRAskA190102 qxrAskA) {
        // A null question opens nothing.
        if (qxrAskA != null) {
            Intent intent = new Intent(getActivity(), QXRAADatalitActivity196.class);
            Bundle bundle = new Bundle();
            // The detail screen receives the question as a Serializable under the key "QXRAskA".
            bundle.putSerializable("QXRAskA", qxrAskA);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    /*新建或回到顶部*/
    @Override
    public void onClick(View v) {
        // Only the two bottom buttons are registered with this listener in initView.
        switch (v.getId()) {
            case R.id.tv_second_module_make:
                Intent intent = new Intent(getActivity(), NewAskActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_second_module_gotop:
                // setSelection jumps straight to the first row without a smooth scroll.
                mListView.setSelection(0);
                break;
        }
    }

    /**
     * Null until the first onViewCreated, and replaced each time the view is created again.
     */
    private RefreshUIBroadcast mReceiver;

    @Override
    public void refreshUI(int position) {
        // Only position 1 reloads, resetting tid and passing "0" just as pull-to-refresh does.
        // Other positions are ignored.
        if (position == 1){
            tid = 0;
            initData(tid+"");
        }
    }
}
