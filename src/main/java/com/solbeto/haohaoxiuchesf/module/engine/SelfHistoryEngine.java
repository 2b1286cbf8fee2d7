/*
 * Fetches a user's history records and feeds them to one shared list adapter under four
 * categories: 1, 2, 3 and 4, picked by the set*Adapter method called. setContext must come first,
 * because it creates the adapter and supplies the context that getDataFromNet uses to reach the
 * application user. Each set*Adapter call makes a fresh list, starts the request and binds the
 * still-empty list to the adapter at once. The callback later appends beans and binds the list
 * again. Outcomes go out as empty messages: 260 when data was loaded, 269 when it was empty or
 * failed.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.os.Message;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.SelfHistoryBean;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.SelfHistoryPhenomenonAdapter;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfHistoryEngine extends BaseEngine {

    /**
     * One adapter serves all four categories, so each set*Adapter call sets its frame and list to
     * that category.
     */
    private SelfHistoryPhenomenonAdapter adapter;
    private List<SelfHistoryBean> phenomenonList;
    private List<SelfHistoryBean> caseList;
    private List<SelfHistoryBean> breakdownList;
    private List<SelfHistoryBean> codeList;
    private Context context;
    /**
     * Reassigned to a new instance on every loop pass, so each list entry is a distinct object.
     */
    private SelfHistoryBean bean;
    private int code;
    public void setContext(Context context){
        this.context = context;
        adapter = new SelfHistoryPhenomenonAdapter(context);
    }

    private void initBreakdownList(){
        breakdownList = new ArrayList<SelfHistoryBean>();
        getDataFromNet("3",breakdownList);
    }

    private void initPhenomenonList(){
        phenomenonList = new ArrayList<SelfHistoryBean>();
        getDataFromNet("1", phenomenonList);
    }

    private void initCaseList(){
        caseList = new ArrayList<SelfHistoryBean>();
        getDataFromNet("2",caseList);
    }

    private void initCodeList(){
        codeList = new ArrayList<SelfHistoryBean>();
        getDataFromNet("4",codeList);
    }

    public void setCodeAdapter(){
        // The request is asynchronous, so codeList is still empty when it is bound below and gets
        // its entries later in handNetResult.
        initCodeList();
        if(adapter!=null)
        {
            adapter.setFrame(4);
            adapter.setList(codeList);
        }
    }

    public void setBreakdownAdapter(){
        initBreakdownList();
        if(adapter!=null)
        {
            adapter.setFrame(3);
            adapter.setList(null);
            adapter.setList(breakdownList);
        }
    }

    public void setCaseAdapter(){
        initCaseList();
        if(adapter!=null)
        {
            adapter.setFrame(2);
            adapter.setList(null);
            adapter.setList(caseList);
        }
    }

    public void setPhenomenonAdapter(){
        initPhenomenonList();
        if(adapter!=null)
        {
            adapter.setFrame(1);
            adapter.setList(phenomenonList);
        }
    }

    public SelfHistoryPhenomenonAdapter getAdapter(){
        return adapter;
    }

    @Override
    public void handMsg(Message msg) {

    }

    /**
     * The type string is passed only to handNetResult, where it becomes the adapter frame. The
     * user is read from the application on every call. The database version "1" and history id "0"
     * are fixed.
     */
    private void getDataFromNet(final String type,final List<SelfHistoryBean> list){
        BaseApplication baseApplication = (BaseApplication) context.getApplicationContext();
        User user = baseApplication.getUser_2();
        int uid = user.getUid();
        String openid = user.getOpenid();
        String deviceid = AppUtil.getdeviceid(context);
        String databasever = "1";
        String hisid = "0";
        // Called once here and once more in whichever callback runs, so each request makes two
        // calls.
        EngineUtil.changeLoadData();
        // No search-history request of its own: the saved-search list 150107 stands in (type not sent).
        NetInterfaceEngine.getEngine().api_150107(uid,openid,databasever, hisid,
                deviceid, new NetHelper() {
                    @Override
                    public void onSuccess(final String result) {
                        handNetResult(type,result, list);
                        EngineUtil.changeLoadData();
                    }

                    @Override
                    public void onFail(HttpException error, String msg) {
                        EngineUtil.changeLoadData();
                        msgHelper.sendEmpteyMsg(269);
                        UIHelper.showToastShort("访问网络失败...");
                    }
                });
    }

    /**
     * The parameter code is the category string, such as "3"; code2 is the reply's result code,
     * where 100 means an error message and 101 means data.
     */
    private void handNetResult(String code,String result,List<SelfHistoryBean> list){
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            int code2 = Integer.parseInt(jsonObject.getString("code"));
            switch (code2)
            {
                case 100:
                    // An empty msg sends 269 only through engineHelper. The exact
                    // verification-failure text opens the login dialog, and any other text sends
                    // 269 through engineHelper. Both non-empty cases also send 269 through
                    // msgHelper.
                    if("".equals(jsonObject.getString("msg"))||jsonObject.getString("msg") == null)
                        engineHelper.sendEmpteyMsg(269);
                    else {
                        if(jsonObject.getString("msg").equals("验证失败！")){
                            EngineUtil.ShowOpenidLoginDialog(context);
                        }else {
                            engineHelper.sendEmpteyMsg(269);
                        }
                        msgHelper.sendEmpteyMsg(269);
                    }
                    break;
                case 101:
                    JSONArray arr = new JSONArray(jsonObject.getString("data"));
                    // An empty array sends 269 and leaves the bound list untouched.
                    if (arr.length() == 0) {
                        engineHelper.sendEmpteyMsg(269);
                        break;
                    }
                    if ("".equals(jsonObject.getString("data"))) {
                        engineHelper.sendEmpteyMsg(269);
                        break;
                    }
                    // Appends to the list already bound to the adapter, so three records add three
                    // beans to it.
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        bean = new SelfHistoryBean();
                        bean.setHisid(obj.getString("hisid"));
                        bean.setSearchtime(obj.getString("searchtime"));
                        bean.setContent(obj.getString("content"));
                        list.add(bean);
                    }
                    adapter.setContext(context);
                    // The category string is parsed back to the frame, so "3" gives frame 3, the
                    // same value setBreakdownAdapter sets.
                    adapter.setFrame(Integer.parseInt(code));
                    adapter.setList(list);
                    engineHelper.sendEmpteyMsg(260);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getItemContent(){
        // Returns the fixed text "空" when an adapter exists, or "" with a toast when setContext
        // has not created one.
        String sendCode = "空";
        if (adapter == null){
            UIHelper.showToastShort("内容为空");
            sendCode = "";
        }
        return sendCode;
    }

    public void setCode(int code){
        this.code = code;
    }
}
