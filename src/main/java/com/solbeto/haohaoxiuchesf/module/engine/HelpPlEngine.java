/*
 * Loads the list of posted help questions and sends two per-question actions back to the server.
 * Each outcome is reported to the UI as a numeric message through engineHelper. One shared
 * instance holds the parsed list, its adapter and the selected position, so the UI reads results
 * from it after a message arrives: initData fills the list and adapter and then sends 340, and
 * setSelect chooses the row that getHelpPl returns. Every request sends the current user's uid and
 * openid, or 0 and "0" when there is no user, plus the device id. Each request also shows a
 * progress dialog that closes on success and on failure alike.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.HelpPl;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.Obdcode;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.HelpPlAdapter;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpPlEngine extends BaseEngine {
    /**
     * The single shared instance, created on the first getInstance call and kept for the process.
     */
    private static HelpPlEngine instanceEngine;
    private Context context;

    private List<String> keys;
    private List<HelpPl> helpPList;
    private HelpPlAdapter adapter;
    private int selectPos = -1;
    private ArrayList<Obdcode> codeList;
    private boolean isShowDetail = false;
    private int heighCount;

    private HelpPlEngine(Context context) {
        this.context = context;
    }

    /**
     * The context is taken only on the first call. Later calls return the existing instance
     * without touching its context, so a new screen must call setContext to replace it.
     */
    public static HelpPlEngine getInstance(Context context) {
        if (instanceEngine == null) {
            instanceEngine = new HelpPlEngine(context);
        }
        return instanceEngine;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 处理收到的消息
     */
    @Override
    public void handMsg(Message msg) {

    }

    /**
     * 获得代码列表
     *
     * @return
     */
    public ArrayList<Obdcode> getCodeList() {
        return codeList;
    }

    /**
     * 是否显示代码明细
     */
    public void setShowDetail(boolean isShowDetail) {
        this.isShowDetail = isShowDetail;
    }

    /**
     * 初始化数据
     */
    public void initData(String clickDefine) {
        BaseApplication app = (BaseApplication) context.getApplicationContext();
        User u = BaseApplication.getUser_2();
        int uid = u == null ? 0 : u.getUid();
        String openid = u == null ? "0" : u.getOpenid();
        // The context must be an Activity, because it is cast here to host the progress dialog.
        this.showProgressDialog((Activity) context, "正在加载数据..", true);
        String ip = AppUtil.getdeviceid(context) + "";
        NetInterfaceEngine.getEngine().getHelpProblemslist(uid, openid, ip, new NetHelper() {

            @Override
            public void onSuccess(String arg0) {
                closeProgressDialog();
                handHelpPlResult(arg0);
            }

            @Override
            public void onFail(HttpException arg0, String arg1) {
                closeProgressDialog();
                handFaultListErr(arg0, arg1);
                System.out.println("联网获取故障出现异常");
                Log.i("------", "联网获取故障出现异常");
                Log.i("HttpException", arg0 + "");
                Log.i("------err", arg1 + "");
            }
        });
    }

    /**
     * Failures from all three requests end up here and reach the helper as 2000, so the UI cannot
     * tell which request failed.
     */
    protected void handFaultListErr(HttpException arg0, String arg1) {
        engineHelper.sendEmpteyMsg(2000);
        Log.i("aaa", "失败原因？" + arg1);
    }

    /**
     * 取得求助列表数据的个数
     */
    public int getCount() {
        // Only valid once a 101 reply with data has built the list; until then helpPList is null.
        return helpPList.size();
    }

    /**
     * 处理求助列表查询结果
     */
    private void handHelpPlResult(String result) {

        try {
            // Reply codes map to messages as follows. A 100 with an empty or null message gives
            // 244; one carrying the token-failure text opens the login dialog instead; one with
            // any other text gives 176. A 101 with empty data gives 176, a 103 gives 177, and
            // other codes send nothing.
            NetResult netResult = EngineUtil.getJsonResult(result);
            switch (netResult.getCode()) {
                case 100:
                    // The empty check comes first, but "".equals(null) is false, so the null test
                    // still guards the equals call below.
                    if (!"".equals(netResult.getMsg()) && netResult.getMsg() != null) {
                        // 如果token_id失效
                        if (netResult.getMsg().equals("验证失败！")) {// 通知去登录
                            EngineUtil.ShowOpenidLoginDialog(context);
                            break;
                        } else {
                            engineHelper.sendEmpteyMsg(176);
                            break;
                        }
                    } else {
                        engineHelper.sendEmpteyMsg(244);
                        break;
                    }
                case 101:
                    if ("".equals(netResult.getData())) {
                        engineHelper.sendEmpteyMsg(176);
                        break;
                    }
                    // data must be JSON array text. Anything else throws JSONException, which the
                    // outer catch only prints, so no message is sent.
                    JSONArray ja = new JSONArray(netResult.getData());
                    // A fresh list replaces the previous load, so getCount and getHelpPl only ever
                    // see the latest reply.
                    helpPList = new ArrayList<HelpPl>();
                    heighCount = -1;
                    for (int i = 0; i < ja.length(); i++) {
                        HelpPl hp = new HelpPl();
                        JSONObject object = ja.getJSONObject(i);
                        // A missing userid is tolerated here, but every field read below is
                        // required. One absent key throws out of the loop, leaving a partly filled
                        // list, the old adapter and no message.
                        try {
                            hp.setUserid(object.getString("userid"));
                        } catch (Exception e) {
                        }
                        hp.setUserid(object.getString("uid"));
                        hp.setUserpic(object.getString("userpic"));
                        hp.setUsernick(object.getString("usernick"));
                        hp.setDifficulty(object.getString("difficulty"));
                        hp.setPosttime(object.getString("posttime"));
                        hp.setQuestion(object.getString("question"));
                        hp.setQid(object.getInt("qid"));
                        helpPList.add(hp);
                    }
                    // The adapter is rebuilt over the new list before 340 is sent, so getAdapter
                    // on that message returns data matching the list.
                    adapter = new HelpPlAdapter(context);
                    adapter.setDataList(helpPList);
                    engineHelper.sendEmpteyMsg(340);
                    break;
                case 103:
                    engineHelper.sendEmpteyMsg(177);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handHelpPlDatailResult(String result) {

        try {
            NetResult netResult = EngineUtil.getJsonResult(result);
            // Handles the difficulty-increase reply: 246 on any 100 except the token failure, 247
            // on success, 177 on 103.
            switch (netResult.getCode()) {
                case 100:
                    if (!"".equals(netResult.getMsg()) && netResult.getMsg() != null) {
                        // 如果token_id失效
                        if (netResult.getMsg().equals("验证失败！")) {// 通知去登录
                            EngineUtil.ShowOpenidLoginDialog(context);
                            break;
                        } else {
                            engineHelper.sendEmpteyMsg(246);
                            break;
                        }
                    } else {
                        engineHelper.sendEmpteyMsg(246);
                        break;
                    }
                case 101:
                    engineHelper.sendEmpteyMsg(247);
                    break;

                case 103:
                    engineHelper.sendEmpteyMsg(177);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handHelpPlCanDoResult(String result) {

        try {
            NetResult netResult = EngineUtil.getJsonResult(result);
            // Handles the can-answer reply: 244 on any 100 except the token failure, 245 on
            // success, 177 on 103.
            switch (netResult.getCode()) {
                case 100:
                    if (!"".equals(netResult.getMsg()) && netResult.getMsg() != null) {
                        // 如果token_id失效
                        if (netResult.getMsg().equals("验证失败！")) {// 通知去登录
                            EngineUtil.ShowOpenidLoginDialog(context);
                            break;
                        } else {
                            engineHelper.sendEmpteyMsg(244);
                            break;
                        }
                    } else {
                        engineHelper.sendEmpteyMsg(244);
                        break;
                    }
                case 101:
                    engineHelper.sendEmpteyMsg(245);

                    break;

                case 103:
                    engineHelper.sendEmpteyMsg(177);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前选中的求助
     */
    public HelpPl getHelpPl() {
        // setSelect must first have been given an index inside the loaded list. The initial -1, or
        // any value out of range, makes get throw.
        return helpPList.get(selectPos);
    }

    public HelpPlAdapter getAdapter() {
        return adapter;
    }

    public void setSelect(int selectPos) {
        this.selectPos = selectPos;
    }

    // 增加难度系数
    public void postAddConut(int qid) {
        // app is not read afterwards; the user comes from the static getter.
        BaseApplication app = (BaseApplication) context.getApplicationContext();
        User u = BaseApplication.getUser_2();
        int uid = u == null ? 0 : u.getUid();
        String openid = u == null ? "0" : u.getOpenid();
        this.showProgressDialog((Activity) context, "正在操作..", true);
        String ip = AppUtil.getdeviceid(context) + "";
        // Uses the same request as postCanDo, told apart only by the fourth argument 2, and its
        // reply goes to handHelpPlDatailResult.
        NetInterfaceEngine.getEngine().getHelpProblemsDifficulty(uid, openid, qid, 2, ip, new NetHelper() {

            @Override
            public void onSuccess(String arg0) {
                closeProgressDialog();
                handHelpPlDatailResult(arg0);

            }

            @Override
            public void onFail(HttpException arg0, String arg1) {
                closeProgressDialog();
                handFaultListErr(arg0, arg1);
                Log.i("------", "联网获取故障出现异常");
            }
        });
    }

    // 可以解答
    public void postCanDo(int qid) {
        BaseApplication app = (BaseApplication) context.getApplicationContext();
        User u = BaseApplication.getUser_2();
        int uid = u == null ? 0 : u.getUid();
        String openid = u == null ? "0" : u.getOpenid();
        this.showProgressDialog((Activity) context, "正在提交数据..", true);
        String ip = AppUtil.getdeviceid(context) + "";
        // Argument 1 selects this action instead of postAddConut's 2, and the reply is parsed by
        // handHelpPlCanDoResult.
        NetInterfaceEngine.getEngine().getHelpProblemsDifficulty(uid, openid, qid, 1, ip, new NetHelper() {

            @Override
            public void onSuccess(String arg0) {
                closeProgressDialog();
                handHelpPlCanDoResult(arg0);
            }

            @Override
            public void onFail(HttpException arg0, String arg1) {
                closeProgressDialog();
                handFaultListErr(arg0, arg1);
                System.out.println("联网获取故障出现异常");
                Log.i("------", "联网获取故障出现异常");
                Log.i("HttpException", arg0 + "");
                Log.i("------err", arg1 + "");
            }
        });
    }
}
