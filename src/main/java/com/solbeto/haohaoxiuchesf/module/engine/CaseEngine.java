/*
 * Runs a case search screen. getCaseFromNet sends the search text, handCaseResult parses the reply
 * into caseList and keys, and getAdapter wraps them in a CaseAdapter whose callbacks handle saving
 * a case, sending an error report and expanding a row. The later requests (detail, save, error
 * report, score) act on the case at selectbsPhePos or at a list position. Each reply handler
 * reports back by posting a numeric message through engineHelper or by showing a toast or dialog.
 * Every request calls changeLoaddingDialog once before sending and once in each callback. caseList
 * and adapter stay null until a search reply with code 101 is parsed and getAdapter is called, so
 * the list-based methods need that order.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.graphics.Point;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.DensityUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.util.RegValUtil;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.db.dao.CaseCollteDao;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.CaseDetail;
import com.solbeto.haohaoxiuchesf.module.entry.HelpDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.CaseAdapter;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseEngine extends BaseEngine {
    /**
     * Set through setContext and used to reach the Application, the device id, dialogs and toasts,
     * so it must be set before any request.
     */
    private Context context;
    /**
     * Index into caseList used by getCaseDescFromNet, getCase, upJcNr, upScore and getCaseDetail.
     * As an int field it starts at 0, so the negative-index guards only fire after setSelectPhePos
     * has passed a negative value.
     */
    private int selectbsPhePos;// 被选中的案例
    /**
     * When true, getCaseDescFromNet also sends an api_170201 request before the detail request.
     * handCaseDetailResult sets it to true once a non-empty maintext arrives.
     */
    private boolean isShowDetail = false;
    /**
     * Row last expanded through clickZk; handCaseDescResult writes the fetched description into
     * this row.
     */
    private int showPos;
    /**
     * Replaced on each search reply with code 101 and null before the first one, so getTotal,
     * getCaseDetail, the adapter callbacks and every selection-based request need a finished
     * search first.
     */
    private List<CaseDetail> caseList;

    /**
     * Assigned only in getAdapter. setSelectPhePos and handCaseDescResult call into it, so
     * getAdapter must have run before them.
     */
    private CaseAdapter adapter;
    private List<String> keys;
    /**
     * Last search text; getCase and the isShowDetail branch send it again with their own requests.
     */
    private String search;
    /**
     * maintext from the last detail reply, read back through getcontex.
     */
    private String contextdesc;

    /**
     * Incoming messages are ignored here; results leave through engineHelper instead.
     */
    @Override
    public void handMsg(Message msg) {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getcontex() {
        // Returns the fixed fallback text until a detail reply has stored a maintext.
        return contextdesc == null ? "数据错误" : contextdesc;
    }

    public int getTotal() {
        // Throws if no search reply with code 101 has been parsed yet, because caseList is still
        // null.
        return caseList.size();
    }


    public void getjiucuo() {

    }

    public void setSelectPhePos(int selectPhePos) {
        // Keeps the engine's index and the adapter's highlighted row in step; getAdapter must
        // already have built the adapter.
        this.selectbsPhePos = selectPhePos;
        adapter.setSelectPos(selectPhePos);
    }

    public void setShowDetail(boolean isShowDetail) {
        this.isShowDetail = isShowDetail;
    }

    public void getCaseFromNet(String content) {
        search = content;
        // With no user, uid falls back to 0 and openid to "0". Appending "" turns a null openid or
        // device id into the text "null" rather than a null reference.
        User user = ((BaseApplication) context.getApplicationContext()).getUser_2();
        int uid = user == null ? 0 : user.getUid();
        String deviceid = AppUtil.getdeviceid(context) + "";
        String openid = (user == null ? "0" : user.getOpenid()) + "";
        // Paired with the changeLoaddingDialog call in whichever callback runs, so the indicator
        // shown here is closed on both success and failure.
        EngineUtil.changeLoaddingDialog();
        NetInterfaceEngine.getEngine().api_170101(uid, openid, content, deviceid, new NetHelper() {

            @Override
            public void onSuccess(String result) {
                // 结束转圈
                EngineUtil.changeLoaddingDialog();
                // onSuccess only means the transport worked; handCaseResult sorts the reply by its
                // code.
                handCaseResult(result);
            }

            @Override
            public void onFail(HttpException e, String result) {
                // Failure leaves caseList as it was and posts 2000 through handFaultListErr.
                handFaultListErr(e, result);
                EngineUtil.changeLoaddingDialog();
            }
        });
    }

    public void getCaseDescFromNet(int id) {
        // The request targets the case at selectbsPhePos, after checking that a row is selected
        // and a user is logged in.
        if (selectbsPhePos < 0) {
            UIHelper.showToastShort("请单击选中某一项");
        } else if (EngineUtil.getLoginUser(context) == null) {
            EngineUtil.ShowLoginDialog(context);
        } else {
            User user = ((BaseApplication) context.getApplicationContext()).getUser_2();
            int uid = user == null ? 0 : user.getUid();
            String deviceid = AppUtil.getdeviceid(context) + "";
            String openid = (user == null ? "0" : user.getOpenid()) + "";
            // 显示转圈
            //是否显示详情
            if (isShowDetail) {
                EngineUtil.changeLoaddingDialog();
                NetInterfaceEngine.getEngine().api_170201(uid + "", openid, search, "cid", deviceid, new NetHelper() {

                    @Override
                    public void onSuccess(String result) {
                        // 结束转圈
                        EngineUtil.changeLoaddingDialog();
                        handCaseDescResult(result);
                    }

                    @Override
                    public void onFail(HttpException e, String result) {
                        handFaultListErr(e, result);
                        EngineUtil.changeLoaddingDialog();
                    }
                });
            }
            EngineUtil.changeLoaddingDialog();
            // caseList.get throws if selectbsPhePos is past the end, e.g. index 5 after a search
            // that returned 3 cases.
            NetInterfaceEngine.getEngine().api_170102(uid + "", openid, caseList.get(selectbsPhePos).getId() + "", deviceid,
                    new NetHelper() {

                        @Override
                        public void onSuccess(String result) {
                            // 结束转圈
                            EngineUtil.changeLoaddingDialog();
                            handCaseDetailResult(result);
                        }

                        @Override
                        public void onFail(HttpException e, String result) {
                            handFaultListErr(e, result);
                            EngineUtil.changeLoaddingDialog();
                        }
                    });
        }
    }

    /**
     * Shared failure path for every request in this class: it logs the server text and posts 2000.
     */
    protected void handFaultListErr(HttpException e, String result) {
        Log.i("aaa", "失败原因？" + result);
        engineHelper.sendEmpteyMsg(2000);
    }

    private void handCaseDetailResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int code = object.getInt("code");
            String msg = null;
            // Only code 101 goes on to read maintext. Codes 100 and 103 post their own message and
            // return, and any other code returns without posting anything.
            switch (code) {
                case 100:
                    // login error
                    try {
                        msg = object.getString("msg");
                    } catch (Exception e1) {
                    }
                    // The 验证失败！ message adds an openid login prompt, but 178 is posted in either
                    // case.
                    if ("验证失败！".equals(msg)) {
                        EngineUtil.ShowOpenidLoginDialog(context);
                    }
                    engineHelper.sendEmpteyMsg(178);
                    return;
                case 101:
                    try {
                        msg = object.getString("msg");
                    } catch (Exception e1) {
                    }
                    break;
                case 103:
                    try {
                        // A msg that is not a number leaves permcount at its earlier value, and
                        // 103 is still posted.
                        permcount = Integer.parseInt(object.getString("msg"));
                    } catch (Exception e1) {
                    }
                    engineHelper.sendEmpteyMsg(103);
                    return;
                default:
                    return;
            }

            // msg is reset so that a missing maintext leads to 178 instead of reusing the text
            // read under code 101.
            msg = null;
            try {
                msg = object.getString("maintext");
            } catch (Exception e1) {
            }
            // Example: maintext "abc" stores contextdesc, posts 241 and sets isShowDetail, so the
            // next getCaseDescFromNet also sends the second request. Any exception in this method
            // is swallowed, and then nothing is posted.
            if (msg != null && !msg.equals("")) {
                contextdesc = msg;
                engineHelper.sendEmpteyMsg(241);
                isShowDetail = true;
            } else
                engineHelper.sendEmpteyMsg(178);
        } catch (Exception e) {

        }
    }

    /**
     * Only code 101 changes state: jr.getData() becomes the description of the row at showPos and
     * the list is handed to the adapter again. A JSON error is only printed.
     */
    private void handCaseDescResult(String result) {
        try {
            NetResult jr = EngineUtil.getJsonResult(result);
            switch (jr.getCode()) {
                case 100:
                    break;
                case 101:
                    caseList.get(showPos).setDesc(jr.getData());
                    adapter.setList(caseList);
                    break;
                case 102:
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handCaseResult(String result) {
        try {
            NetResult jr = EngineUtil.getJsonResult(result);
            switch (jr.getCode()) {
                case 100:
                    // Code 100 never touches caseList. It shows the openid login prompt for 验证失败！
                    // data and posts 178 for any other text or for empty or null data.
                    if (!"".equals(jr.getData()) && jr.getData() != null) {
                        String msg = jr.getData();
                        if (!"".equals(msg) && msg != null) {
                            if (msg.equals("验证失败！")) {
                                EngineUtil.ShowOpenidLoginDialog(context);
                            } else {
                                engineHelper.sendEmpteyMsg(178);
                            }
                        } else {
                            engineHelper.sendEmpteyMsg(178);
                        }
                    } else {
                        engineHelper.sendEmpteyMsg(178);
                    }
                    break;
                case 101:
                    // An empty data string posts 178. data is the object that holds keys and
                    // list.
                    if ("".equals(jr.getData())) {
                        engineHelper.sendEmpteyMsg(178);
                    } else {
                        // The single data object is wrapped in a one-element array, so length is 1
                        // for any valid object and the branch below always runs.
                        JSONArray array = new JSONArray().put(new JSONObject(jr.getData()));
                        if (array.length() > 0) {
                            JSONObject o = array.getJSONObject(0);
                            // keys and caseList are replaced rather than appended to, so each
                            // search drops the previous results.
                            keys = new ArrayList<String>();
                            array = o.getJSONArray("keys");
                            for (int i = 0; i < array.length(); i++) {
                                // Example: a keys array of ["brake", "", "noise"] gives keys a
                                // size of 2.
                                if (!"".equals(array.getString(i)))
                                    keys.add(array.getString(i));
                            }
                            caseList = new ArrayList<CaseDetail>();
                            // list is read with getString and parsed again, so a JSON array value
                            // works here as well as a string that holds one.
                            array = new JSONArray(o.getString("list"));
                            for (int i = 0; i < array.length(); i++) {
                                CaseDetail fd = new CaseDetail();
                                JSONObject jobj = array.getJSONObject(i);
                                fd.setId(jobj.getInt("cid"));
                                // cid and title are required. A missing one throws JSONException,
                                // which drops the rest of the parse and posts 178 with caseList
                                // partly filled.
                                fd.setTitle(RegValUtil.removeOtherChar(jobj.getString("title")));
                                // maintext is optional for each item; without it phedesc stays
                                // unset and the item is still added.
                                try {
                                    fd.setPhedesc(RegValUtil.removeOtherChar(jobj.getString("maintext")));
                                } catch (Exception e) {
                                }
                                caseList.add(fd);
                            }
                        }
                        // 130 is posted after the loop even when list is empty, which leaves
                        // caseList empty rather than null.
                        engineHelper.sendEmpteyMsg(130);
                    }
                    break;
                case 102:
                    // Empty data posts 178. Non-empty data must parse as a JSON array whose first
                    // element has name and wiki, and then 130 is posted; otherwise the catch below
                    // posts 178.
                    if ("".equals(jr.getData())) {
                        engineHelper.sendEmpteyMsg(178);
                    } else {
                        JSONArray array = new JSONArray(jr.getData());
                        if (array.length() > 0) {
                            JSONObject object = array.getJSONObject(0);
                            String name = object.getString("name");
                            String wiki = object.getString("wiki");
                        }
                        engineHelper.sendEmpteyMsg(130);
                    }

                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            LogUtils.sysout(e.toString());
            engineHelper.sendEmpteyMsg(178);
            e.printStackTrace();
            LogUtils.sysout("联网获取案例解析json异常");
        }
    }

    /**
     * Builds a new adapter from the current caseList and keys on every call and replaces the
     * field, so setSelectPhePos and handCaseDescResult reach only the newest adapter.
     */
    public CaseAdapter getAdapter() {
        adapter = new CaseAdapter(context, caseList, keys);
        adapter.setHelper(new CaseAdapter.CaseAdapterHelper() {

            @Override
            public void clickCollte(int position) {
                // Each adapter action first requires a logged-in user and otherwise shows the
                // login dialog.
                if (EngineUtil.getLoginUser(context) == null) {
                    EngineUtil.ShowLoginDialog(context);
                } else {
                    CaseCollteDao cdao = new CaseCollteDao(context);
                    // The uid is read from getUser_2, relying on the login check above.
                    cdao.addCaseCollte(caseList.get(position), ((BaseApplication) context.getApplicationContext())
                            .getUser_2().getUid());
                    CustomDialog d = EngineUtil.getCollteDialog(context,
                            "你可以点击左上角，在\"我的收藏-案例收藏\"里面查看已经收藏过的信息", new EngineUtil.CollteDialogHelper() {

                                @Override
                                public void clickLook() {
                                    // Choosing to look posts 132; the other button does nothing.
                                    engineHelper.sendEmpteyMsg(132);
                                }

                                @Override
                                public void clickKnow() {
                                }
                            });
                    d.show();
                }
            }

            @Override
            public void clickCheckError(final int position) {
                if (EngineUtil.getLoginUser(context) == null) {
                    EngineUtil.ShowLoginDialog(context);
                } else {
                    final CustomDialog d = CustomDialog.createDialog(context,
                            R.layout.recovery_error_show);
                    d.setCdHelper(new CustomDialog.CustomDialogHelper() {

                        @Override
                        public void showDialog(final CustomDialog d) {
                            // The panel is sized from the window. Example: a 1080 x 1920 window
                            // gives 928 x 1344, since 1080 * 0.86 = 928.8 and the int cast
                            // truncates.
                            Point p = DensityUtil.getWindowWidth(context);
                            int w = (int) (p.x * 0.86);
                            int h = (int) (p.y * 0.7);
                            LinearLayout ll_show = (LinearLayout) d
                                    .findViewById(R.id.ll_recovery_error_show);
                            LinearLayout.LayoutParams params_small = new LinearLayout.LayoutParams(
                                    w, h);
                            ll_show.setLayoutParams(params_small);
                            Button bt_commit = (Button) d.findViewById(R.id.bt_recovery_error_commit);
                            final EditText et_content = (EditText) d
                                    .findViewById(R.id.et_recovery_error_content);
                            bt_commit.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // 提交纠错数据
                                    String res = et_content.getText().toString().trim();
                                    // Blank or whitespace-only text only shows a toast and keeps
                                    // the dialog open. Otherwise the report is sent for this row
                                    // and the dialog closes at once, before the reply arrives.
                                    if ("".equals(res))
                                        Toast.makeText(context, "请输入内容后提交", Toast.LENGTH_SHORT)
                                                .show();
                                    else {
                                        handRecorverError(res, position);
                                        d.dismiss();
                                    }
                                }
                            });

                        }
                    });
                    d.show();
                }
            }

            @Override
            public void clickZk(final int position) {
                // showPos must be set before the fetch, because handCaseDescResult writes into
                // that row when the reply comes back.
                showPos = position;
                // A row without a description calls getCaseDescFromNet, which checks and requests
                // by selectbsPhePos, not by position. A row that already has one is just redrawn.
                if (caseList.get(position).getDesc() == null || "".equals(caseList.get(position).getDesc()))
                    getCaseDescFromNet(caseList.get(position).getId());
                else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return adapter;
    }

    /**
     * Sends an error report for the row at position; the reply goes through handRecoverError.
     */
    private void handRecorverError(String result, int position) {
        User user = ((BaseApplication) context.getApplicationContext()).getUser_2();
        int uid = user == null ? 0 : user.getUid();
        String deviceid = AppUtil.getdeviceid(context) + "";
        String openid = (user == null ? "0" : user.getOpenid()) + "";
        // 显示转圈
        EngineUtil.changeLoaddingDialog();
        NetInterfaceEngine.getEngine().api_170104(caseList.get(position).getId() + "", uid + "", openid, result,
                deviceid, new NetHelper() {

                    @Override
                    public void onSuccess(String result) {
                        // 结束转圈
                        EngineUtil.changeLoaddingDialog();
                        //提交是否成功
                        System.out.println(result);
                        handRecoverError(result);
                    }

                    @Override
                    public void onFail(HttpException e, String result) {
                        handFaultListErr(e, result);
                        EngineUtil.changeLoaddingDialog();
                    }
                });

    }

    /**
     * Code 100 shows the openid login prompt for 验证失败！ and a failure toast for any other or empty
     * message. Code 101 shows a success toast with the server msg appended. Other codes and JSON
     * errors show nothing.
     */
    protected void handRecoverError(String result) {
        try {
            NetResult jr = EngineUtil.getJsonResult(result);
            switch (jr.getCode()) {
                case 100:
                    if (!"".equals(jr.getMsg()) && jr.getMsg() != null) {
                        if (jr.getMsg().equals("验证失败！")) {
                            EngineUtil.ShowOpenidLoginDialog(context);
                        } else
                            UIHelper.showToastShort("提交失败");
                    } else
                        UIHelper.showToastShort("提交失败");
                    break;
                case 101:
                    UIHelper.showToastShort("提交成功" + jr.getMsg());
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws if caseList is null or selectbsPhePos is out of range.
     */
    public CaseDetail getCaseDetail() {
        return caseList.get(selectbsPhePos);
    }

    public void upJcNr(int type, String content) {
        //提交纠错内容
        User user = ((BaseApplication) context.getApplicationContext()).getUser_2();
        int uid = user == null ? 0 : user.getUid();
        String deviceid = AppUtil.getdeviceid(context) + "";
        String openid = (user == null ? "0" : user.getOpenid()) + "";
        // 显示转圈
        EngineUtil.changeLoaddingDialog();
        // Same error-report request and reply handling as handRecorverError, but for the selected
        // case instead of a given row.
        NetInterfaceEngine.getEngine().api_170104(caseList.get(selectbsPhePos).getId() + "", uid + "", openid, content,
                deviceid, new NetHelper() {

                    @Override
                    public void onSuccess(String result) {
                        // 结束转圈
                        EngineUtil.changeLoaddingDialog();
                        //提交是否成功
                        System.out.println(result);
                        handRecoverError(result);
                    }

                    @Override
                    public void onFail(HttpException e, String result) {
                        handFaultListErr(e, result);
                        EngineUtil.changeLoaddingDialog();
                    }
                });
    }

    public void getCase() {
        // Asks the server to save the selected case together with the last search text, behind the
        // same selection and login guards as getCaseDescFromNet.
        if (selectbsPhePos < 0) {
            UIHelper.showToastShort("请单击选中某一项");
        } else if (EngineUtil.getLoginUser(context) == null) {
            EngineUtil.ShowLoginDialog(context);
        } else {

            User user = ((BaseApplication) context.getApplicationContext()).getUser_2();
            int uid = user == null ? 0 : user.getUid();
            String deviceid = AppUtil.getdeviceid(context) + "";
            String openid = (user == null ? "0" : user.getOpenid()) + "";
            // 显示转圈
            EngineUtil.changeLoaddingDialog();
            NetInterfaceEngine.getEngine().api_170201(uid + "", openid, search, caseList.get(selectbsPhePos).getId() + "", deviceid,
                    new NetHelper() {

                        @Override
                        public void onSuccess(String result) {
                            // 结束转圈
                            handsavecaseResult(result);
                            EngineUtil.changeLoaddingDialog();
                        }

                        @Override
                        public void onFail(HttpException e, String result) {
                            handFaultListErr(e, result);
                            EngineUtil.changeLoaddingDialog();
                        }
                    });
        }
    }

    private void handsavecaseResult(String result) {

        // savemsg stays null for codes 102 and 103, for other codes and when parsing throws, and
        // then no dialog is shown.
        String savemsg = null;
        try {
            HelpDataResult jr = EngineUtil.getHelpDataResult(result);
            switch (jr.getCode()) {
                case 100:
                    savemsg = jr.getMsg();
                    break;
                case 101:
                    savemsg = "你可以点击“我->分析报告”，找到对应的收藏信息";
                    break;
                case 102:
                    break;
                case 103:
                    engineHelper.sendEmpteyMsg(103);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }

        // The 验证失败！ text from code 100 becomes a login prompt. Any other message, such as the
        // fixed hint from 101, opens the collection dialog, whose look button posts 132.
        if (!"".equals(savemsg) && savemsg != null) {
            if (savemsg.equals("验证失败！")) {
                EngineUtil.ShowOpenidLoginDialog(context);
            } else {
                CustomDialog d = EngineUtil.getCollteDialog(context, savemsg, new EngineUtil.CollteDialogHelper() {

                    @Override
                    public void clickLook() {
                        engineHelper.sendEmpteyMsg(132);
                    }

                    @Override
                    public void clickKnow() {
                    }
                });
                d.show();
            }
        }
    }

    /**
     * Filled in only by a detail reply with code 103 and 0 until then; read through getPermCount.
     */
    private int permcount = 0;

    public int getPermCount() {
        return permcount;
    }

    /**
     * 提交评分
     * @param score
     */
    public void upScore(int score) {
        //提交评分
        User user = ((BaseApplication) context.getApplicationContext()).getUser_2();
        int uid = user == null ? 0 : user.getUid();
        String deviceid = AppUtil.getdeviceid(context) + "";
        String openid = (user == null ? "0" : user.getOpenid()) + "";
        // 显示转圈
        EngineUtil.changeLoaddingDialog();
        // Sends the score as text for the selected case. The success callback shows the fixed
        // score toast after handFaultPfResult whatever code the reply has, so a code 101 reply
        // shows that text from both places.
        NetInterfaceEngine.getEngine().api_170203(uid + "", openid, caseList.get(selectbsPhePos).getId() + "", score + "", deviceid,
                new NetHelper() {

                    @Override
                    public void onSuccess(String result) {
                        // 结束转圈
                        EngineUtil.changeLoaddingDialog();
                        handFaultPfResult(result);
                        LogUtils.sysout(result);
                        UIHelper.showToastShort("评分已经提交");
                    }

                    @Override
                    public void onFail(HttpException e, String result) {
                        handFaultListErr(e, result);
                        EngineUtil.changeLoaddingDialog();
                    }
                });
    }

    /**
     * Code 100 shows the login prompt for 验证失败！, the server message for any other text and a
     * failure toast when the message is empty. Code 101 confirms the score, and other codes show
     * nothing.
     */
    protected void handFaultPfResult(String result) {
        try {
            NetResult jr = EngineUtil.getJsonResult(result);
            switch (jr.getCode()) {
                case 100:
                    if (!"".equals(jr.getMsg()) && jr.getMsg() != null) {
                        if (jr.getMsg().equals("验证失败！")) {
                            EngineUtil.ShowOpenidLoginDialog(context);
                        } else
                            UIHelper.showToastShort(jr.getMsg());
                    } else
                        UIHelper.showToastShort("提交失败");
                    break;
                case 101:
                    UIHelper.showToastShort("评分已经提交");
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
