/*
 * Drives the fault-solution screen and reports each outcome to the UI as an empty message on
 * engineHelper. getFailFromNet fetches the solution ids for the report's phenomenon, and
 * handGetFaultIdList turns them into id-only Fault objects in faultList. getFaultToView sets
 * selectPos and fetches a solution's details into that same Fault only when its title is empty, so
 * details already loaded are reused. upScore and upJcNr act on the Fault at selectPos, so a
 * solution must be selected first. Each request sends the user's uid and openid, or 0 and "0" when
 * no user is stored.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Fault;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.Report;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障解决方案逻辑类
 *
 */
public class FailSolutionEngine extends BaseEngine {
    private Context context;

    private List<Fault> faultList;//故障方案列表

    /**
     * -1 means nothing is selected, and getFault then falls back to the first item.
     */
    private int selectPos = -1;// 选中角标

    /**
     * Set from the response message when the server answers with code 103. It keeps its previous
     * value when that message is not an integer.
     */
    private int permcount = 0;// 权限次数

    /**
     * Reset to true by every getFailFromNet call; otherwise changed only through setFirst.
     */
    private boolean isFirst = true;// 判断从哪里跳转来的

    private Report report;// 诊断项

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Returns the selected item when selectPos is within the list, otherwise item 0. For example,
     * with selectPos -1 and three items it returns the first item, so a loaded list needs at least
     * one item.
     */
    public Fault getFault() {
        Fault f = null;
        if (selectPos != -1 && selectPos < faultList.size()) {
            f = faultList.get(selectPos);
        } else {
            if (faultList != null)
                f = faultList.get(0);
        }
        return f;
    }

    /**
     * 方案总数目
     * @return
     */
    public int getFaultNum(){
        // Requires faultList to have been loaded by a code-101 response.
        return faultList.size();
    }

    /**
     * 设置诊断项
     *
     * @param report
     */
    public void setReport(Report report) {
        this.report = report;
    }


    /**
     * 联网获取故障方案列表数据
     */
    public void getFailFromNet() {
        isFirst = true;
        // 这里需要调用网络接口获取当前诊断项的方案 并设置状态
        if (report.getBsphe() != null) {
            report.getBsphe().getId();
        }
        // 1.检查是否登录
        User user = EngineUtil.getLoginUser(context);
        // With no logged-in user it shows the login dialog, sends message 1030 and returns before
        // any request.
        if (user == null) {
            // 设置用户名密码
            EngineUtil.ShowLoginDialog(context);
            engineHelper
                    .sendEmpteyMsg(1030);
            return;
        }
        // 2.显示Loadding对话框
        EngineUtil.changeLoaddingDialog();

        //3,发起请求
        int addid = 0;
        // The request identity is read again from the application's stored user, separately from
        // the login check above.
        User addUser = ((BaseApplication) context
                .getApplicationContext()).getUser_2();
        if (addUser == null) {
            addid = 0;
        } else {
            addid = addUser.getUid();
        }
        // Concatenating with an empty string turns the device id into text, so a null id is sent
        // as "null".
        String deviceid = "" + AppUtil.getdeviceid(context);
        String openid = "" + (addUser == null ? "0" : addUser.getOpenid());
        // The query key is the id of report.getPhe(), so setReport must be called before this.
        NetInterfaceEngine.getEngine().api_150102(addid, openid,
                "" + report.getPhe().getId(), deviceid, new NetHelper() {
                    @Override
                    public void onSuccess(String result) {
                        EngineUtil.changeLoaddingDialog();
                        handGetFaultIdList(result);
                    }

                    @Override
                    public void onFail(HttpException exception, String msg) {
                        handFaultListErr(exception, msg);
                        LogUtils.sysout("联网获取故障出现网络异常");
                        EngineUtil.changeLoaddingDialog();
                    }
                });
    }

    /**
     * 错误须处理
     *
     * @param exception
     */
    protected void handFaultListErr(HttpException exception, String msg) {
        // Shared failure path for all four requests: it logs the message and sends message 2000.
        Log.i("aaa", "失败原因？" + msg);
        engineHelper.sendEmpteyMsg(2000);
    }

    /**
     * 查看故障方案具体内容
     * @param postion 点击角标
     */
    public void getFaultToView(int postion) {
        // The selection is recorded before any request, because handGetFailResult writes into
        // faultList.get(selectPos).
        selectPos = postion;
        // A null or empty title means the details were never fetched. Otherwise message 203 goes
        // out at once, the same message a successful detail fetch sends, so the UI handles both
        // paths alike.
        if (faultList.get(postion).getTitle() == null
                || "".equals(faultList.get(postion).getTitle())) {
            getFaultDetailFromNet(postion);
        } else {
            engineHelper.sendEmpteyMsg(203);
        }

    }

    /**
     * 获取某一个故障方案的详情
     */
    private void getFaultDetailFromNet(int postion) {
        // 1.获取fault_id
        int id = faultList.get(postion).getId();
        // 2.显示Loadding对话框
        EngineUtil.changeLoaddingDialog();
        // 3.发起请求
        if (report.getBsphe() != null) {
            report.getBsphe().getId();
        }
        // Unlike getFailFromNet, this request has no login check and falls back to uid 0 and
        // openid "0".
        User user = ((BaseApplication) context
                .getApplicationContext()).getUser_2();
        int uid = 0;
        if (user == null) {
            uid = 0;
        } else {
            uid = user.getUid();
        }
        String deviceid = "" + AppUtil.getdeviceid(context);
        String openid = "" + (user == null ? "0" : user.getOpenid());
        NetInterfaceEngine.getEngine().api_150103(uid, openid,
                "" + id, deviceid, new NetHelper() {
                    @Override
                    public void onSuccess(String result) {
                        EngineUtil.changeLoaddingDialog();

                        handGetFailResult(result);
                    }

                    @Override
                    public void onFail(HttpException exception, String msg) {
                        handFaultListErr(exception, msg);
                        EngineUtil.changeLoaddingDialog();
                    }
                });
    }

    /**
     * 处理获取故障列表
     *
     * @param result
     */
    private void handGetFaultIdList(String result) {
        try {
            NetResult jr = EngineUtil.getJsonResult(result);
            // Codes other than 101 and 103 send no message.
            switch (jr.getCode()) {
                // Code 101 builds a fresh faultList, dropping any details and rating flags from
                // earlier loads.
                case 101: {
                    // 解析列表
                    faultList = new ArrayList<>();
                    JSONArray arr = new JSONArray(jr.getData());
                    for (int i = 0; i < arr.length(); i++) {
                        // Each array element is a comma-separated string of ids, and every id
                        // becomes its own Fault. For example, ["3,5","7"] yields Faults with ids
                        // 3, 5 and 7 in that order.
                        String[] str = arr.getString(i).split(",");
                        for (int k = 0; k < str.length; k++) {
                            Fault f = new Fault();
                            f.setId(Integer.parseInt(str[k]));
                            faultList.add(f);
                        }
                    }
                    engineHelper
                            .sendEmpteyMsg(200);
                    break;
                }
                // The message field carries a count that is stored in permcount and read through
                // getPermCount.
                case 103: {

                    try {
                        permcount = Integer.parseInt(jr.getMsg());
                    } catch (Exception e) {
                    }
                    engineHelper.sendEmpteyMsg(103);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理获取故障方案详情
     *
     * @param result
     */
    private void handGetFailResult(String result) {
        try {
            NetResult jr = EngineUtil.getJsonResult(result);
            switch (jr.getCode()) {
                case 101: {
                    JSONArray arr = new JSONArray(jr.getData());
                    // Only the first object in the data array is used, and it fills the Fault
                    // selected when the response arrives.
                    JSONObject obj = arr.getJSONObject(0);
                    Fault info = faultList.get(selectPos);
                    info.setTitle(obj.getString("title"));
                    // ftitle and baike are optional. If baike is missing, partname stays set and
                    // the exception is ignored.
                    try {
                        info.setPartname(obj.getString("ftitle"));
                        info.setPartwiki(obj.getString("baike"));
                    } catch (Exception e) {
                    }
                    // 方法
                    JSONArray soluarr = obj.getJSONArray("fangfa");
                    List<String> fangfa = new ArrayList<String>();
                    for (int k = 0; k < soluarr.length(); k++) {
                        JSONObject obj2 = soluarr.getJSONObject(k);
                        fangfa.add(obj2.getString("maintext"));
                    }
                    info.setSolution(fangfa);
                    // Title and solution steps are already stored at this point, so a missing
                    // faultrat or solurat ends in the JSONException catch with those fields set
                    // but no message 203 sent.
                    info.setStarnum(obj.getInt("faultrat"));
                    info.setStarsolumun(obj.getInt("solurat"));
                    engineHelper
                            .sendEmpteyMsg(203);
                    break;
                }
                case 103: {

                    try {
                        permcount = Integer.parseInt(jr.getMsg());
                    } catch (Exception e) {
                    }
                    engineHelper.sendEmpteyMsg(103);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    @Override
    public void handMsg(Message msg) {

    }

    /**
     * 给方案打分
     */
    public void upScore(final int type, final int score) {
        // <!--type 1为故障方案 2为解决方案-->
        int uid = 0;
        User user = ((BaseApplication) context
                .getApplicationContext()).getUser_2();
        // Without a stored user it only shows a toast and sends nothing.
        if (user == null) {
            UIHelper.showToastShort("请先登录！");
        } else {
            // The rated flag on the selected Fault is set before the request, so a second tap
            // shows the already-rated toast whatever the first request's outcome.
            if (type == 1) {
                if (faultList.get(selectPos).isFaultPj()) {
                    Toast.makeText(context, "该方案已经评价过了", 0).show();
                    return;
                } else {
                    faultList.get(selectPos).setFaultPj(true);
                }
            } else {
                if (faultList.get(selectPos).isSoluPj()) {
                    Toast.makeText(context, "该方案已经评价过了", 0).show();
                    return;
                } else {
                    faultList.get(selectPos).setSoluPj(true);
                }
            }
            if (report.getBsphe() != null) {
                report.getBsphe().getId();
            }
            if (user != null) {
                uid = user.getUid();
            }
            String deviceid = "" + AppUtil.getdeviceid(context);
            String openid = "" + (user == null ? "0" : user.getOpenid());
            EngineUtil.changeLoaddingDialog();
            // The uid, fault id, type and score all go out as strings.
            NetInterfaceEngine.getEngine().api_150105("" + uid, openid,
                    "" + faultList.get(selectPos).getId(), "" + type,
                    "" + score, deviceid, new NetHelper() {

                        @Override
                        public void onSuccess(String result) {
                            EngineUtil.changeLoaddingDialog();
                            handFaultPfResult(result);
                        }

                        @Override
                        public void onFail(HttpException exception, String msg) {
                            handFaultListErr(exception, msg);
                            EngineUtil.changeLoaddingDialog();
                        }
                    });

        }
    }

    protected void handFaultPfResult(String result) {
        try {
            NetResult jr = EngineUtil.getJsonResult(result);
            switch (jr.getCode()) {
                case 100: {
                    // A null message fails the second test, so both null and empty messages show
                    // the generic failure toast.
                    if (!"".equals(jr.getMsg()) && jr.getMsg() != null) {
                        // The "验证失败！" reply opens the openid login dialog instead of a toast.
                        if (jr.getMsg().equals("验证失败！")) {
                            EngineUtil.ShowOpenidLoginDialog(context);
                        } else {
                            UIHelper.showToastShort(jr.getMsg());
                        }
                    } else {
                        UIHelper.showToastShort("提交失败");
                    }
                    break;
                }
                // Success only shows a toast; no message is sent to the UI.
                case 101: {
                    UIHelper.showToastShort("评分已经提交");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0为检查内容 1为维修方案
     *
     * @param type
     */
    public void upJcNr(int type, String content) {
        // Unlike upScore, this shows no loading dialog and has no guard against sending the same
        // content twice.
        User user = ((BaseApplication) context
                .getApplicationContext()).getUser_2();
        if (user == null) {
            UIHelper.showToastShort("请先登录！");
        } else {
            if (report.getBsphe() != null) {
                report.getBsphe().getId();
            }
            int addid = 0;
            if (user == null) {
                addid = 0;
            } else {
                addid = user.getUid();
            }
            String deviceid = "" + AppUtil.getdeviceid(context);
            String openid = "" + (user == null ? "0" : user.getOpenid());
            // Targets the Fault at selectPos, so getFaultToView must have selected one.
            NetInterfaceEngine.getEngine().api_150106("" + addid,
                    openid, "" + faultList.get(selectPos).getId(), "" + type,
                    content, deviceid, new NetHelper() {

                        @Override
                        public void onSuccess(String result) {
                            handRepairErrorResult(result);

                        }

                        @Override
                        public void onFail(HttpException exception, String msg) {
                            handFaultListErr(exception, msg);

                        }
                    });
        }

    }

    /**
     * Unlike handFaultPfResult, any code-100 message other than the verification failure shows the
     * generic failure toast, not the server's text.
     */
    protected void handRepairErrorResult(String result) {
        try {
            NetResult jr = EngineUtil.getJsonResult(result);
            switch (jr.getCode()) {
                case 100: {
                    if (!"".equals(jr.getMsg()) && jr.getMsg() != null) {
                        if (jr.getMsg().equals("验证失败！")) {
                            EngineUtil.ShowOpenidLoginDialog(context);
                        } else {
                            UIHelper.showToastShort("提交失败");
                        }
                    } else {
                        UIHelper.showToastShort("提交失败");
                    }
                    break;
                }
                // Besides the toast, success sends message 188 so the UI can react.
                case 101: {
                    UIHelper.showToastShort("错误已经提交");
                    engineHelper.sendEmpteyMsg(188);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the last count parsed from a code-103 response, or 0 if none has arrived.
     */
    public int getPermCount() {
        return permcount;
    }
}
