/*
 * Shows the user's collected job-recruitment posts in a list with pull-to-refresh and
 * pull-to-load-more, and lets the user collect, praise, share or open each post. Loading waits
 * until the pager page first becomes visible: onVisible clears the adapter and calls initData,
 * whose callback parses the JSON rows into Recruitment190402 objects and appends them to the
 * adapter. The tid field is shared paging state: the parser sets it to the last row's tid, every
 * later request sends it, and a pull-to-refresh resets it to 0. Row buttons call back into click
 * with an opcode that routes to the collect, share or praise request, and a success code from the
 * server updates that adapter item in place.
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
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.mycollect.adapter.MyCollectZhaoPinAdapter;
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

public class MyCollectZhaoPinFragment extends BaseFragment implements
        AdapterCommonListener<Recruitment190402> {
    /**
     * Paging cursor sent with every list request: 0 asks for the first page, otherwise it holds
     * the tid of the last row received.
     */
    int tid = 0;
    private String type = "1";
    /**
     * Assigned only in onAttach when the host is a MyCollectActivity; every load reads statetype
     * from it, so the fragment must be hosted by that activity.
     */
    MyCollectActivity mRootActivity;
    /**
     * Cached across view destruction so onCreateView inflates the layout only once.
     */
    private View mRootView;
    private XListView mListView;

    private UmengShareUtil umengShareUtil;
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private MyCollectZhaoPinAdapter mAdapter;

    /**
     * Mirrors the most recent user-visible hint.
     */
    protected boolean isVisible;

    /**
     * Routes every visibility change of the pager page to onVisible or onInvisible, which is where
     * the first load starts.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after it is set; the pager sets it once the page is attached.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * Stays false until the first visible load has been requested, so later visibility changes do
     * not reload; after that, new data comes only from a refresh or load-more.
     */
    private boolean isNotFirstRun;

    /**
     * Shows a progress dialog, empties the list and starts the request; the flag is set right
     * after so this branch runs once per fragment instance.
     */
    protected void onVisible() {
        if(!isNotFirstRun){
            showProgressDialog("正在加载",true);
            clear();
            initData(0, mRootActivity.statetype);
            isNotFirstRun = true;
        }

    }

    /**
     * The null check lets this run before initView has created the adapter.
     */
    private void clear() {
        if(mAdapter != null){
            mAdapter.clear();
        }
    }

    protected void onInvisible() {

    }

    @Override
    public void handMsg(Message msg) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof MyCollectActivity){
            mRootActivity =(MyCollectActivity) activity;
        }

    }

    /**
     * Returns the same root view on every call after the first; onDestroyView detaches it from its
     * old parent so it can be added again, since Android refuses a view that already has a parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(
                    R.layout.mypublish_zhaopin_fragment, container,
                    false);
            initView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Wires the list, its adapter and the pull listeners; the adapter gets this fragment as its
     * listener, so row buttons arrive in click.
     */
    private void initView(View view) {
        mListView = (XListView) AppUtil.findViewById(view, R.id.listview);
        mAdapter = new MyCollectZhaoPinAdapter(getActivity());
        mAdapter.setListener(this);
        mListView.setAdapter(mAdapter);
        // Enables the footer pull that triggers onLoadMore.
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Resetting the cursor and clearing the adapter before the request makes the
                // response fill an empty list instead of being appended after old rows.
                tid = 0;
                mAdapter.clear();
                initData(tid,mRootActivity.statetype);

            }

            @Override
            public void onLoadMore() {
                // Below 5 items this only stops the footer spinner. At 5 or more it asks for the
                // next page from the tid cursor.
                if (mAdapter.getCount() < 5) {

                    stopLoading();
                    return;
                } else {
                    initData(tid, mRootActivity.statetype);
                }
            }
        });
        // A tapped row is read back as a Recruitment190402 and passed to getDetail, which opens
        // the detail screen.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long arg3) {
                Recruitment190402 item = (Recruitment190402) parent
                        .getItemAtPosition(position);
                getDetail(item);

            }

        });
    }

    /**
     * Hides the footer load-more spinner.
     */
    private void stopLoading() {
        mListView.stopLoadMore();
    }

    /**
     * Hides the header refresh spinner.
     */
    private void stopRefreshing() {
        mListView.stopRefresh();
    }


    /**
     * Handles a list response by code: for 100, 103 and a 101 with empty data it goes straight on
     * to initData; for a non-empty 101 the parsed rows first replace the adapter content through
     * setDataList, and initData's page is then appended after them. Any other code does nothing,
     * and a JSONException stops the parse with a stack trace.
     */
    private void handRecruitmentListTopResult(String result, int oldtid) {
        try {
            CodeDataResult jr = EngineUtil.getCodeDataResult(result);
            switch (jr.getCode()) {
                case 100:
                    initData(oldtid,mRootActivity.statetype);
                    break;
                case 101:
                    if ("".equals(jr.getData())) {
                        initData(oldtid,mRootActivity.statetype);
                    } else {

                        JSONArray arr = new JSONArray(jr.getData());
                        List<Recruitment190402> recruitmentList = new ArrayList<Recruitment190402>();
                        for (int i = 0; i < arr.length(); i++) {
                            Recruitment190402 info = new Recruitment190402();
                            JSONObject obj = arr.getJSONObject(i);
                            info.setUid(obj.getString("uid"));
                            info.setUserpic(obj.getString("userpic"));
                            info.setUsernick(obj.getString("usernick"));
                            info.setPosttime(obj.getString("posttime"));
                            info.setTid(obj.getString("tid"));
                            info.setJob(obj.getString("job"));
                            info.setSalary(obj.getString("salary"));
                            info.setHeadcount(obj.getString("headcount"));
                            info.setCity(obj.getString("city"));
                            info.setIstop("istop");
                            info.setGrade(obj.getString("grade"));
                            info.setMessages(obj.getString("messages"));
                            // These fields sit in their own try so that a missing key skips the
                            // rest of this group but still keeps the item; for example, without
                            // "mypraise" the collect value is set while praises stays unset.
                            try {

                                info.setCollect(obj.getString("collect"));
                                info.setMypraise(obj.getString("mypraise"));
                                info.setPraises(obj.getString("praises"));
                            } catch (Exception e) {
                            }
                            try {
                                info.setOfficial(obj.getString("official"));
                                info.setIdentified(obj
                                        .getString("identified"));
                                info.setRank(obj.getString("rank"));
                                info.setRankname(obj.getString("rankname"));
                            } catch (Exception e) {
                            }
                            recruitmentList.add(info);
                        }

                        mAdapter.setDataList(recruitmentList);
                        initData(oldtid,mRootActivity.statetype);
                    }
                    break;
                case 103:
                    initData(oldtid,mRootActivity.statetype);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns at once, closing the dialog, when the application object is missing. Otherwise it
     * builds the request: guests send uid 0 and openid "0", databasever is "0", flag is "3", and
     * the cursor comes from the tid field. Both callbacks stop all three indicators, so the list
     * never keeps spinning whatever the outcome.
     */
    public void initData(final int oldtid, String statetype) {
        if (BaseApplication.app == null) {
            closeProgressDialog();
            return;
        }
        BaseApplication app = BaseApplication.app;
        User user = BaseApplication.getUser_2();
        // The user's uid is sent twice in the request below, once in each of two positions.
        int uid = user == null ? 0 : user.getUid();
        String openid = String.valueOf(user == null ? "0" : user.getOpenid());
        String databasever ="0";
        String flag = "3";
        String deviceid = String.valueOf(AppUtil.getdeviceid(getActivity()));


        NetInterfaceEngine
                .getEngine()
                .api_190402(
                        databasever,new StringBuilder(
                                String.valueOf(uid)).toString(), new StringBuilder(
                                String.valueOf(uid)).toString(),
                        flag,
                      "",
                        openid,

                        String.valueOf(tid),
                       "",deviceid,
                        new NetHelper() {


                            // Indicators are stopped before parsing so that a parse error cannot
                            // leave them showing.
                            @Override
                            public void onSuccess(String result) {
                                closeProgressDialog();
                                stopLoading();
                                stopRefreshing();

                                handHelpPlResult(result);

                            }

                            // On a network failure the list keeps its current rows and the cursor
                            // is not changed, so a later load-more asks for the same page again.
                            @Override
                            public void onFail(HttpException e, String err) {
                                closeProgressDialog();
                                stopLoading();
                                stopRefreshing();
                                toast("网络异常");
                                System.out.println("联网获取故障出现异常");
                                Log.i("------", "联网获取故障出现异常");
                                Log.i("HttpException", "" + e);
                                Log.i("------err", err + "");

                            }
                        });
    }

    /**
     * Only code 101 with non-empty data changes anything: each array element becomes a
     * Recruitment190402, and the batch is appended with addDataList. Empty data or any other code
     * leaves the list as it is. As an example, a page whose rows have tids 57, 52 and 48 ends with
     * tid = 48, and the next load-more sends 48. The RuntimeException catch also takes a
     * NumberFormatException from a non-numeric tid; the rows parsed so far in that call are then
     * dropped, because addDataList is not reached, while tid keeps the last value parsed.
     */
    private void handHelpPlResult(String result) {
        try {


            NewResult jr = EngineUtil.getJsonNewResult(result);
            switch (jr.getCode()) {
                case 101:
                    if ("".equals(jr.getData())) {

                    } else {
                        JSONArray arr = new JSONArray(jr.getData());
                        List<Recruitment190402> recruitmentList = new ArrayList<Recruitment190402>();
                        for (int i = 0; i < arr.length(); i++) {
                            Recruitment190402 info = new Recruitment190402();
                            JSONObject obj = arr.getJSONObject(i);
                            info.setUid(obj.getString("uid"));
                            info.setUserpic(obj.getString("userpic"));
                            info.setUsernick(obj.getString("usernick"));
                            info.setPosttime(obj.getString("posttime"));
                            info.setTid(obj.getString("tid"));
                            info.setJob(obj.getString("job"));
                            info.setSalary(obj.getString("salary"));
                            info.setHeadcount(obj.getString("headcount"));
                            info.setCity(obj.getString("city"));
                            info.setGrade(obj.getString("grade"));
                            info.setMessages(obj.getString("messages"));
                            // the last tid is the paging cursor for the next request
                            tid = Integer.parseInt(obj.getString("tid"));
                            // As in the other parser, each optional group fails on its own and a
                            // missing key only leaves the later fields of that group unset.
                            try {

                                info.setCollect(obj.getString("collect"));
                                info.setMypraise(obj.getString("mypraise"));
                                info.setPraises(obj.getString("praises"));
                            } catch (Exception e) {
                            }
                            try {
                                info.setOfficial(obj.getString("official"));
                                info.setIdentified(obj
                                        .getString("identified"));
                                info.setRank(obj.getString("rank"));
                                info.setRankname(obj.getString("rankname"));
                            } catch (Exception e) {
                            }
                            recruitmentList.add(info);
                        }
                        mAdapter.addDataList(recruitmentList);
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



    /**
     * Detaches the cached root from its container so the next onCreateView can return it again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.info("live", "onDestroyView");
        if (mRootView != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }



    /**
     * Toggles the collected state of a post with tag "4": a collect of "0" sends "1", any other
     * value sends "0", and a null collect also sends "0". On code 101 the server message is shown
     * and the adapter flips the item; any other code only shows the message. A network failure is
     * only printed.
     */
    public void ChangCollect(final Recruitment190402 item){
        if(item != null){
            BaseApplication app = (BaseApplication) getActivity()
                    .getApplicationContext();
            User user = BaseApplication.getUser_2();
            int uid = user == null ? 0 : user.getUid();
            new StringBuilder(String.valueOf(AppUtil.getPackageInfo(getActivity()).versionCode))
                    .toString();
            String imeicode = new StringBuilder(String.valueOf(AppUtil
                    .getdeviceid(getActivity()))).toString();
            String openid = String.valueOf(user == null ? "0" : user.getOpenid());
            String tag="4";
            String collect="0";
            if(item.getCollect()!=null){
                if(item.getCollect().equals("0")){
                    collect="1";
                }else{
                    collect="0";
                }
            }


            NetInterfaceEngine
                    .getEngine()
                    .api_190004(
                            new StringBuilder(String.valueOf(uid)).toString(),
                            openid, tag,collect,String.valueOf(item.getTid()),	imeicode,new NetHelper() {

                                @Override
                                public void onSuccess(String result) {
                                    if(JsonParser.getRetCode(result)==101){
                                        toast(JsonParser.getRetMsg(result));
                                        mAdapter.newChangCollect(item);
                                    }else{
                                        toast(JsonParser.getRetMsg(result));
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
     * Praise works one way only: an item already praised ("1") shows a notice, and an item whose
     * author uid equals the current uid is refused. Otherwise a mypraise of "0" sends "1", and
     * anything else, null included, sends "0". The author's uid comes first in the request, then
     * the current user's uid, and a 101 reply makes the adapter update the item.
     */
    public void ChangPraise(final Recruitment190402 qxrAskA2){
        if(qxrAskA2!=null){
            if("1".equals(qxrAskA2.getMypraise())){
                toast("亲，您的赞已经传递给对方，不能取消哦~");
            }else{
                BaseApplication app = (BaseApplication) getActivity()
                        .getApplicationContext();
                User user = BaseApplication.getUser_2();
                int uid = BaseApplication.getUid();
                if(qxrAskA2.getUid().equals(new StringBuilder(String.valueOf(uid)).toString())){
                    toast(getString(R.string.priaise_cannt_self));
                }else{
                    new StringBuilder(String.valueOf(AppUtil.getPackageInfo(getActivity()).versionCode))
                            .toString();
                    String imeicode = new StringBuilder(String.valueOf(AppUtil
                            .getdeviceid(getActivity()))).toString();
                    String openid = String.valueOf(user == null ? "0" : user.getOpenid());
                    String tag="4";
                    String mypraise="0";
                    if(qxrAskA2.getMypraise()!=null){
                        if(qxrAskA2.getMypraise().equals("0")){
                            mypraise="1";
                        }else{
                            mypraise="0";
                        }
                    }
                    NetInterfaceEngine
                            .getEngine()
                            .api_190005(
                                    qxrAskA2.getUid(),
                                    new StringBuilder(String.valueOf(uid)).toString(),
                                    openid, tag,mypraise,String.valueOf(qxrAskA2.getTid()),	imeicode,new NetHelper() {

                                        @Override
                                        public void onSuccess(String result) {
                                            if(JsonParser.getRetCode(result)==101){
                                                toast(JsonParser.getRetMsg(result));
                                                mAdapter.newChangPraise(qxrAskA2);
                                            }else{
                                                toast(JsonParser.getRetMsg(result));
                                            }
                                        }

                                        @Override
                                        public void onFail(HttpException e, String err) {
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
     * Dispatches row-button opcodes from the adapter: 10 toggles collect, 11 shares, 12 praises,
     * and any other value is ignored.
     */
    @Override
    public void click(int opt, Recruitment190402 item) {
        switch (opt) {
            case 10:
                ChangCollect(item);

                break;
            case 11:

                // The share text is cut to 70 characters; an 85-character text keeps characters 0
                // through 69.
                String wenan = "招聘信息如下:\n职位:"+item.getJob()+"\n待遇:"+item.getSalary()+"\n地址:"+item.getCity();
                if (wenan.length() > 70) {
                    wenan = wenan.substring(0, 70);

                }
                // The share link carries the post's tid and the same tag value "4" that the
                // collect and praise requests use.
                String url = NetInterface.QXR_SHARE + "tid="
                        + item.getTid() + "&tag=4";
                UmengShareUtil.getInstance().openShare(getActivity(),wenan,url);

                break;
            case 12:
                ChangPraise(item);
                break;

            default:
                break;
        }

    }
    /**
     * Opens the detail activity with the item serialized under "Recruitment" and the extras tag 4
     * and type 2; a null item is ignored.
     */
    public void getDetail(Recruitment190402 recruitment) {
        if (recruitment != null) {
            Intent intent = new Intent(getActivity(),
                    QXRRecruitmentDatalitActivity196.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Recruitment", recruitment);
            intent.putExtras(bundle);
            intent.putExtra("tag", 4);
            intent.putExtra("type", 2);
            getActivity().startActivity(intent);
        }
    }
}
