/*
 * Shows a list of posts fetched for the current user's uid in a pull-to-refresh list, and handles
 * the actions raised from each row. Loading is lazy: the first time the fragment becomes visible
 * while attached to MyHostActivity, onVisible clears the adapter and initData fetches the first
 * page. The shared field tid then works as a paging cursor holding the id of the last loaded post.
 * Row actions arrive through click, which routes to profile, collect, praise, share, detail or
 * delete. Collect and praise update the adapter only after the server answers code 101, while a
 * confirmed delete resets tid and reloads from the first page.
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

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.myhost.adapter.MyHostTuTsauAdapter;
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
 * 我的发布中的吐槽列表Fragment界面
 */
public class MyHostTuCaoFragment extends ParentFrg implements AdapterHostCommonListener<TuTsau>{

    
    private XListView mListView;
    private MyHostTuTsauAdapter mAdapter;
    /**
     * Set in onAttach only when the host is MyHostActivity. While it is null, onVisible does not
     * load. The load, refresh and delete paths read statetype from it, and setcandelet reads
     * candelet.
     */
    MyHostActivity mRootActivity;
  

    /**
     * Inflated once and reused when the view is recreated. onCreateView returns this same
     * instance, which is why onDestroyView must first detach it from its old parent.
     */
    private View mRootView;

    private UmengShareUtil umengShareUtil;

    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Becomes true after the first automatic load, so later visibility changes do not fetch again.
     * New data then comes only from pull-to-refresh or from the reload after a delete.
     */
    private boolean isNotFirstRun;

    /**
     * Keeps the last visibility hint so onActivityCreated can start the load when the hint arrived
     * before the host activity was attached.
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onAttach. In that case mRootActivity is still null and
        // onVisible does nothing, and the flag set here lets onActivityCreated try again.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        if (!isNotFirstRun && mRootActivity != null) {
            showProgressDialog("正在加载", true);
            clear();//清空数据
            initData(0, mRootActivity.statetype);
            isNotFirstRun = true;
        }
    }

    private void clear() {
        if (mAdapter!= null) {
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
        // Any other host leaves mRootActivity null, which keeps onVisible from ever loading.
        if (activity instanceof MyHostActivity) {
            mRootActivity = (MyHostActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.mypublish_tucao_fragment, container, false);
            initView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the cached view from its container lets onCreateView hand the same view to a
        // new container without it still having a parent.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            parent.removeView(mRootView);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isVisible) {
            onVisible();
        }
    }

    private void initView(View view) {
        mListView = AppUtil.findViewById(view, R.id.listview);
        mAdapter = new MyHostTuTsauAdapter(getActivity());
        // Rows report their button taps back to click through this listener.
        mAdapter.setListener(this);

        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes initData ask for the first page, and makes onSuccess
                // replace the rows rather than append to them.
                tid = 0;
                mAdapter.clear();
                initData(tid, mRootActivity.statetype);
            }

            @Override
            public void onLoadMore() {
                // Both branches only stop the footer indicator, and no further page is requested
                // from here.
                if (mAdapter.getCount() < 5) {
                    stopLoading();
                } else {
                    stopLoading();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                TuTsau item = (TuTsau) parent.getItemAtPosition(position);//获取选中项
                getDetail(item);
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
     * Paging cursor. The value 0 means the first page. After each successful page it holds the tid
     * of the last post received, and that value is sent as the next request's offset.
     */
    private int tid = 0;

    /**
     * Builds the list request from the current user and the cursor tid, then fills the adapter
     * from a 101 reply. With no user signed in, uid is 0 and openid is "0". Only oldtid == 0
     * matters: it resets the cursor, and any other value leaves tid where the last page put it.
     */
    public void initData(int oldtid,String type) {
        if (oldtid == 0) {
            tid = 0;
        }
        final int uid;
        // Without the application instance there is nothing to request, so the progress dialog
        // opened by onVisible is closed before returning.
        if (BaseApplication.app == null) {
            closeProgressDialog();
            return;
        }

        BaseApplication app = BaseApplication.app;
        User user = BaseApplication.getUser_2();
        uid = user == null ? 0 : user.getUid();

        String openid = user == null ? "0" : user.getOpenid() + "";
        String version = AppUtil.getPackageInfo(getActivity()).versionCode + "";
        String deviceid = AppUtil.getdeviceid(getActivity()) + "";
        // tid is turned into a string when the call is made. The callback below reads the field
        // again when the reply arrives.
        NetInterfaceEngine.getEngine().api_190202("0", "2", uid + "", uid + "", "1", openid, tid + "", "", deviceid,
                new NetHelper() {
                    @Override
                    public void onSuccess(String response) {
                        // Every reply closes the dialog and both pull indicators, whatever its
                        // code.
                        closeProgressDialog();
                        stopLoading();
                        stopRefreshing();
                        int code = com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser.getRetCode(response);
                        switch (code) {
                        // Code 100 leaves the adapter untouched, so after a refresh or clear the
                        // list stays empty.
                        case 100://无此数据

                            break;
                        case 101://成功
                            List<TuTsau> list = com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser.parser_133(response);

                            if (list != null && !list.isEmpty()) {
                                // A cursor still at 0 marks a first page, which replaces the rows;
                                // any later page is appended.
                                if (tid == 0) {
                                    mAdapter.setDataList(list);
                                } else {
                                    mAdapter.addDataList(list);
                                }
                                // Example: a page whose posts have tids 50 down to 41 leaves tid
                                // at 41, so the next request sends "41". An empty or null list
                                // leaves tid unchanged.
                                tid = Integer.parseInt(list.get(list.size() - 1).getTid());
                            }
                            break;

                        default:
                            break;
                        }

                    }

                    @Override
                    public void onFail(HttpException error, String msg) {
                        closeProgressDialog();
                        stopLoading();
                        stopRefreshing();
                        System.out.println("联网获取故障出现异常");
                        Log.i("------", "联网获取故障出现异常");
                        Log.i("HttpException", error + "");
                        Log.i("------err", msg + "");
                    }
                });

    }
    
    /**
     * Parses a NewResult reply whose data is a JSON array of posts and appends them to the
     * adapter. It moves tid to each post's id in turn, so tid ends on the last one. Runtime and
     * JSON errors are printed. If one is thrown, nothing is appended, but tid may already have
     * moved past the posts read so far.
     */
    private void handQXRAAResult(String result,int oldTid){
    
    try {
        NewResult jr=EngineUtil.getJsonNewResult(result);
        switch (jr.getCode()) {
        case 100:
            // Only a first-page 100 reply shows a message; on later pages running out of data is
            // silent.
            if(tid==0){
                if(jr.getData()==null|| "".equals(jr.getData()))//进行显示暂无信息
                {
                    toast("暂无信息");
                }else{
                    String msg=jr.getData();//空数据或者验证失败
                    // This exact message text opens the openid login dialog instead of the
                    // empty-list toast.
                    if(msg.equals("验证失败！")){
                        EngineUtil.ShowOpenidLoginDialog(getActivity());
                    }else{
                        toast("暂无信息");
                    }
                    
                }
            }
            break;
        case 101:
            // An empty data string adds nothing to the list.
            if("".equals(jr.getData()))//数据为空
            {
                
            }else{
                JSONArray array=new JSONArray(jr.getData());
                List<TuTsau> qxraskaList=new ArrayList<TuTsau>();
                for(int i=0;i<array.length();i++)
                {
                    TuTsau info=new TuTsau();
                    JSONObject jsonObject=array.getJSONObject(i);
                    
                    info.setUserid(jsonObject.getString("uid"));
                    info.setUserpic(jsonObject.getString("userpic"));
                    info.setUsernick(jsonObject.getString("usernick"));
                    info.setPosttime(jsonObject.getString("posttime"));
                    info.setTitle(jsonObject.getString("title"));
                    info.setContext(jsonObject.getString("context"));
                    // The cursor moves with each post, so after the loop it holds the last post's
                    // tid.
                    tid=Integer.parseInt(jsonObject.getString("tid"));
                    info.setTid(tid+"");
                    info.setMessages(jsonObject.getString("messages"));
                    
                    int medias=0;
                    // getInt("grade") acts as a probe. If grade is missing or not a number, the
                    // whole block is skipped, medias stays 0 and no media are parsed for this
                    // post. A failure partway through keeps the fields already set.
                    try{
                        jsonObject.getInt("grade");
                        info.setGrade(jsonObject.getString("grade"));
                        medias=jsonObject.getInt("medias");
                        info.setMedias(medias+"");
                        info.setCollect(jsonObject.getString("collect"));
                        info.setMypraise(jsonObject.getString("mypraise"));
                        info.setPraises(jsonObject.getString("praises"));
                    }catch(Exception e){
                        
                    }
                    
                    // Optional profile fields. The first missing one stops the rest of this block,
                    // but the post is still kept.
                    try{
                        info.setOfficial(jsonObject.getString("official"));
                        info.setIdentified(jsonObject.getString("identified"));
                        info.setRank(jsonObject.getString("rank"));
                        info.setRankname(jsonObject.getString("rankname"));
                        info.setReward(jsonObject.getString("reward"));
                    }catch(Exception e){
                        
                    }
                    
                    
                    ArrayList<Media>medialist=new ArrayList<Media>();
                    
                    // mdata is read only when the medias count is positive.
                    if(medias>0){
                        JSONArray mediaarray=new JSONArray(jsonObject.getString("mdata"));
                        
                        if(mediaarray.length()>0){
                            for(int p=0;p<mediaarray.length();p++)
                            {
                                // A malformed media entry is skipped on its own without losing the
                                // post.
                                try{
                                    JSONObject mediaobj=mediaarray.getJSONObject(p);
                                    Media media=new Media();
                                    media.setMid(mediaobj.getString("mid"));
                                    media.setType(mediaobj.getString("type"));
                                    media.setMname(mediaobj.getString("mname"));
                                    media.setMurl(mediaobj.getString("url"));
                                    
                                    String  name=mediaobj.getString("mid");
                                    // Entries with an empty mid are dropped. Each of the others
                                    // gets a picture path made by putting QXR_LIST_PIC_PATH in
                                    // front of its mid.
                                    if(name==null||name.equals("")){//无图片
                                    }else{
                                            name=NetInterface.QXR_LIST_PIC_PATH+name;
                                            media.setMpic(name);
                                            medialist.add(media);
                                        }
                                }catch(Exception e){
                                    
                                }
                            }
                        }
                            
                    }
                    if(medialist!=null){
                        info.setMedialist(medialist);
                    }
                    qxraskaList.add(info);
                    
                }
                // Always appends, even when tid was 0, unlike initData, which replaces the rows on
                // a first page.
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
     * 收藏
     */
    public void ChangCollect(final TuTsau qxrAskA2){
        
        // Sends the toggled collect state for the post: "0" becomes "1", any other value becomes
        // "0", and a null state is sent as "0". The adapter is changed only after a 101 reply,
        // through newChangCollect; other codes just show the server's msg.
        if(qxrAskA2!= null){
            
            BaseApplication app=(BaseApplication) getActivity().getApplicationContext();
            
            User user = BaseApplication.getUser_2();
            int uid = user == null ? 0 : user.getUid();
            String ver=AppUtil.getPackageInfo(getActivity()).versionCode+"";
            String deviceid=AppUtil.getdeviceid(getActivity())+"";
            String openid=user==null?"0":user.getOpenid()+"";
            
            String collect ="0";
            if(qxrAskA2.getCollect()!=null){
                if(qxrAskA2.getCollect().equals("0")){
                    collect="1";
                }else{
                    collect = "0";
                }
            }
            
            // The same "2" argument is also passed to the list, praise and delete calls for these
            // posts.
            NetInterfaceEngine.getEngine().api_190004(
                    uid+"", //uid   用户编号
                    openid, //openid  第三方平台openid
                    "2",
                    collect,
                    qxrAskA2.getTid()+"", //id    帖子ID
                    deviceid, //deviceId  设备ID
                    new NetHelper(){
                        @Override
                        public void onSuccess(String result) {
                            // A reply that is not JSON, or that lacks code or msg, is printed and
                            // leaves the item unchanged.
                            try {
                                JSONObject jo=new JSONObject(result);
                                int code =jo.getInt("code");
                                if(code==101){
                                    String msgStr = jo.getString("msg");
                                    toast(msgStr );
                                    mAdapter.newChangCollect(qxrAskA2);
                                    
                                }else{
                                    String msgStr = jo.getString("msg");
                                    toast(msgStr);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            
                        }
                        
                        @Override
                        public void onFail(HttpException error, String msg) {
                            toast("网络异常");
                            System.out.println("联网获取故障出现异常");
                        }
                    }
                    );
        }
    }
    
    /**
     * Praise cannot be withdrawn: an item already marked "1" only gets a toast, and a post whose
     * author uid equals the current uid is refused too. Otherwise the praise value is sent, and
     * the adapter is updated through newChangPraise only on a 101 reply.
     */
    public void ChangPraise(final TuTsau qxrAskA2){
        if(qxrAskA2!=null){
            if(qxrAskA2.getMypraise().equals("1")){//已经赞了
                toast("亲，您的赞已经传递给对方，不能取消哦~");
            }else{
                BaseApplication app=(BaseApplication)getActivity().getApplicationContext();
                User user=BaseApplication.getUser_2();
                // The uid for the author check and the request comes from
                // BaseApplication.getUid(), while openid comes from the User object returned by
                // getUser_2().
                final int uid =BaseApplication.getUid();
                
                if(qxrAskA2.getUserid().equals(uid + "")){
                    toast(getString(R.string.priaise_cannt_self));
                } else{
                    String ver=AppUtil.getPackageInfo(getActivity()).versionCode+"";
                    String deviceid=AppUtil.getdeviceid(getActivity())+"";
                    String openid =user==null?"0":user.getOpenid()+"";
                    // The "1" case has already returned above, so a stored "0" sends "1" and any
                    // other value that reaches here sends "0".
                    String praise ="0";
                    if(qxrAskA2.getMypraise() !=null){
                        if(qxrAskA2.getMypraise().equals("0")){
                            praise="1";
                        }else{
                            praise ="0";
                        }
                    }
                    
                    NetInterfaceEngine.getEngine().api_190005(
                        qxrAskA2.getUserid(), //cuid    受赞人的UID
                        uid+"", //uid 用户编号
                        openid, //openid 第三方平台openid
                        "2",
                        praise,
                        String.valueOf(qxrAskA2.getTid()), //id 帖编号
                        deviceid, //deviceId  设备ID
                        new NetHelper(){
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject jo=new JSONObject(result);
                                    int code=jo.getInt("code");
                                    if(code==101){
                                        String msgStr=jo.getString("msg");
                                        toast(msgStr);
                                        mAdapter.newChangPraise(qxrAskA2);
                                        
                                    }else{
                                        String msgStr=jo.getString("msg");
                                        toast(msgStr);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                
                            }

                            @Override
                            public void onFail(HttpException error,
                                    String msg) {
                                toast("网络异常");
                                System.out.println("联网获取故障出现异常");
                            }
                        }
                        );
                    
                }
            }
        }
    }
    
    @Override
    public void click(int opt, TuTsau item) {
        // A null item is ignored before any code is handled.
        if (item == null) {
            return;
        }

        // Codes not listed below fall through with no action.
        switch (opt) {
        case 4://跳转到personal
            String cuid = item.getUserid();
            Intent i = new Intent(getActivity(),UserMsgActivityNew.class);
            i.putExtra("cuid", cuid);
            startActivity(i);
            break;
            
        case 10://收藏
            ChangCollect(item);
            break;
            
        case 12://点赞
            ChangPraise(item);
            break;
            
        case 11://分享
            // Example: a 50-character title, a newline and a 40-character body give 91 characters,
            // which are cut to the first 70.
            String wenan = item.getTitle() + "\n" + item.getContext();
            
            if (wenan.length() > 70) {
                wenan = wenan.substring(0, 70);
            }

            // The share link carries the post's tid and tag=2, the same tag value put on the
            // detail screen's intent.
            String url = NetInterface.QXR_SHARE + "tid=" + item.getTid() + "&tag=2";
            UmengShareUtil.getInstance().openShare(getActivity(), wenan,url );
            break;
            
        case 88://进入详情界面
            getDetail(item);
            break;
        case 13://删除
            checkToDelet(item);
            break;

        }
    }
    
    /**
     * 点击进入详情界面
     */
    public void getDetail(TuTsau tutsau){
        // The whole item travels as a Serializable extra under the key "TuTsau", with tag and type
        // both set to 2 for the detail screen.
        if(tutsau!= null){
                
                Intent localIntent=new Intent(getActivity(),QXRTTDatalitActivity196.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("TuTsau", tutsau);
                localIntent.putExtras(bundle);
                localIntent.putExtra("tag", 2);
                localIntent.putExtra("type", 2);
                getActivity().startActivity(localIntent);
        }
    }
    /**
     * 判断是否删除
     */
    public void checkToDelet(final TuTsau qxrAskA){
        // Only the post's author gets the confirm dialog, and for anyone else nothing happens.
        // Choosing 删除 calls deletmyhost, while 放弃 only closes the dialog.
        if(qxrAskA!=null){
            //我的发布里面需判断 
                    
                    BaseApplication app=(BaseApplication)getActivity().getApplicationContext();
                    User user=BaseApplication.getUser_2();
                    int uid=user == null ? 0 : user.getUid();
                    if(qxrAskA.getUserid().equals(uid+"")){
                        String showdatastr="是否删除该帖";
                        CustomDialog dialog = EngineUtil.getDialog(getActivity(),// 上下文
                                "提示",// 标题
                                showdatastr,// 输入内容，在中间显示
                                "删除", "放弃", new EngineUtil.CollteDialogHelper() {// 点击按钮的监听器

                                    @Override
                                    public void clickLook() {// 删除
                                        deletmyhost(qxrAskA);
                                    }

                                    @Override
                                    public void clickKnow() {// 放弃

                                    }
                                });
                        // Tapping outside the dialog or pressing back dismisses it without
                        // deleting.
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);
                        dialog.show();
                        
                        
                    }
                
        }
    }
    
    /**
     * 通过后台接口api 190007删除该帖，成功后重新加载列表
     */
    public void deletmyhost(final TuTsau qxrAskA){
            //弹框确认之后才进行删除操作
                    BaseApplication app=(BaseApplication) getActivity().getApplicationContext();
                    User user=BaseApplication.getUser_2();
                    final int uid=user==null?0:user.getUid();
                    // Ownership is checked again here, so a direct call for someone else's post
                    // sends nothing.
                    if(qxrAskA.getUserid().equals(uid+"")){
                        String openid=user==null?"0":user.getOpenid()+"";
                        String deviceid=AppUtil.getdeviceid(getActivity())+"";
                        NetInterfaceEngine.getEngine().api_190007(
                                uid+"",
                                openid,
                                "2",
                                qxrAskA.getTid()+"",
                                deviceid,
                                new NetHelper() {
                                    @Override
                                    public void onSuccess(String response) {
                                        closeProgressDialog();
                                        stopLoading();
                                        int code = com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser.getRetCode(response);
                                        // On success the cursor is reset and the adapter cleared
                                        // before reloading, so initData replaces the list with a
                                        // fresh first page instead of appending to it.
                                        if (code == 101) {
                                            toast(com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser.getRetMsg(response));
                                            tid=0;
                                            mAdapter.clear();
                                            initData(tid, mRootActivity.statetype);
                                        } else {
                                            toast(com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser.getRetMsg(response));
                                        }
                                        
                                    }
                                    @Override
                                    public void onFail(HttpException error,
                                            String msg) {
                                        closeProgressDialog();
                                        stopLoading();
                                        System.out.println("联网获取故障出现异常");
                                        Log.i("------", "联网获取故障出现异常");
                                        Log.i("HttpException", error + "");
                                        Log.i("------err", msg + "");
                                    }
                                });
                        
                        
                    }
    }

    @Override
    public void setcandelet() {
        // Copies the host activity's candelet flag into the adapter and redraws, so the rows
        // reflect it.
        mAdapter.setcandelet(mRootActivity.candelet);
        mAdapter.notifyDataSetChanged();
    }

}
