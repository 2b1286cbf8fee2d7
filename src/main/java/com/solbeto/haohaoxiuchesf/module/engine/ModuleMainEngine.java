/*
 * Runs the screens behind a search: the search type and text pick which result fragment to build,
 * the query is saved to a per-user history when someone is logged in, and the fragment is pushed
 * onto a FragmentStackManger. Fragments report events through msgHelper, and handMsg either passes
 * those codes on to engineHelper, sometimes under a different code, or does a navigation step
 * itself. currentFragment records which screen is showing, and preClick and nextClick dispatch on
 * it, so each screen method must keep it in step with what it shows. Call setContext and initFms
 * before any search, because every screen method uses context and fms.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.support.v4.app.FragmentManager;
import android.content.Context;
import android.os.Message;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.FragmentStackManger;
import com.solbeto.haohaoxiuchesf.module.db.dao.CaseCollteDao;
import com.solbeto.haohaoxiuchesf.module.db.dao.DiagnoseCollteDao;
import com.solbeto.haohaoxiuchesf.module.db.dao.FaultDao;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.HelpDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.Report;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.CaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.FailsSolutionsFragment;
import com.solbeto.haohaoxiuchesf.module.ui.FaultCodeListFragment;
import com.solbeto.haohaoxiuchesf.module.ui.FaultListFragment;
import com.solbeto.haohaoxiuchesf.module.ui.PheShowPartFragment;
import com.solbeto.haohaoxiuchesf.module.ui.PhenomenonFragment;
import com.solbeto.haohaoxiuchesf.module.ui.PpzsFragment;
import com.solbeto.haohaoxiuchesf.module.ui.ReportFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

/**
 * 控制器的主要作用
 * 1、数据的具体处理救赎在这里数据强转 数据访问
 */
public class ModuleMainEngine extends BaseEngine {
    /**
     * Used for login lookups, history writes, dialogs and the application object; it stays null
     * until setContext is called.
     */
    private Context context;
    private FragmentStackManger fms;
    /**
     * Kept after showing because later steps read it: showFailSoluFragment takes the chosen
     * phenomenon from it, code 153 takes the part name and wiki, and back and next are forwarded
     * to it while the state is 171.
     */
    private PhenomenonFragment pheFragment;
    private CaseFragment caseFragment;
    private FailsSolutionsFragment failsoluFragment;
    private ReportFragment reportFragment;
    private PheShowPartFragment pheshowpartFragment;
    private FaultListFragment faultListFragment;
    private FaultCodeListFragment faultcodeListFragment;
    private PpzsFragment ppzsfragment;
    /**
     * Built up across the phenomenon flow: showPheFragment creates it, showFailSoluFragment adds
     * the phenomenon data and showReportFragment adds the fault. The case, fault list, fault code
     * and part searches set it to null.
     */
    private Report report;
    /**
     * State codes as the screen methods assign them: 171 phenomenon, 172 solutions, 173 report,
     * 101 case, 175 fault list, 179 fault code list, 180 part display.
     */
    private int currentFragment = 171;
    /**
     * Set only by search type 3, and sent as the search text when a phenomenon report is saved.
     */
    private String search;

    public ModuleMainEngine() {
        super();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Creates the stack that every screen is added to; id and fm go straight to
     * FragmentStackManger.
     */
    public void initFms(int id, FragmentManager fm) {
        fms = new FragmentStackManger(id, fm);
    }

    public int getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Type 1 only passes code 177 on and shows nothing. Types 2 to 5 open a new result screen for
     * content. Any other value does nothing.
     */
    public void search(int type, String content) {
        switch (type) {
            case 1:
                engineHelper.sendEmpteyMsg(177);
                break;
            case 2:
                showFaultCodeFragment(content);
                break;
            case 3:
                showPheFragment(content);
                search = content;
                break;
            case 4:
                showFaultFragment(content);
                break;
            case 5:
                showCaseFragment(content);
                break;
            default:
                break;
        }
    }

    @Override
    public void handMsg(Message msg) {
        // Most codes are passed on unchanged, but 150 goes out as 100 and 240 goes out as 105;
        // 152, 153 and 1030 do navigation work first.
        switch (msg.what) {
            case 103:
                engineHelper.sendEmpteyMsg(103);
                break;
            case 104:
                engineHelper.sendEmpteyMsg(104);
                break;
            case 132:
                engineHelper.sendEmpteyMsg(132);
                break;
            case 150:
                engineHelper.sendEmpteyMsg(100);
                break;
            case 152:
                showFailSoluFragment();
                break;
            case 153:
                // The part screen is built anew for each message from the part name and wiki that
                // pheFragment holds at that moment, so code 153 needs pheFragment to exist.
                pheshowpartFragment = new PheShowPartFragment();
                pheshowpartFragment.initData(pheFragment.getPartName(),
                        pheFragment.getPartWiki());
                fms.addFragment(pheshowpartFragment, false);
                fms.showFragment(pheshowpartFragment);
                engineHelper.sendEmpteyMsg(153);
                break;
            case 170:
                engineHelper.sendEmpteyMsg(170);
                break;
            case 176:
                engineHelper.sendEmpteyMsg(176);
                break;
            case 177:
                engineHelper.sendEmpteyMsg(177);
                break;
            case 178:
                engineHelper.sendEmpteyMsg(178);
                break;
            case 240:
                engineHelper.sendEmpteyMsg(105);
                break;
            case 241:
                engineHelper.sendEmpteyMsg(241);
                break;
            case 248:
                engineHelper.sendEmpteyMsg(248);
                break;
            case 279:
                engineHelper.sendEmpteyMsg(279);
                break;
            case 1030:
                // Steps back the same way preClick does from state 172: it shows the previous
                // fragment, resets the state to 171 and sends 104, then passes 1030 on.
                fms.showPreFragmentByHide();
                currentFragment = 171;
                engineHelper.sendEmpteyMsg(104);
                engineHelper.sendEmpteyMsg(1030);
                break;
            case 1040:
                engineHelper.sendEmpteyMsg(1040);
                break;
            default:
                break;
        }
    }

    /**
     * 显示故障解决方案
     */
    private void showFailSoluFragment() {
        // The solutions fragment is created once per phenomenon search, because clearData drops
        // it, and reused after that.
        engineHelper.sendEmpteyMsg(170);
        currentFragment = 172;
        if (failsoluFragment == null) {
            failsoluFragment = new FailsSolutionsFragment();
            failsoluFragment.setFragmentHelper(msgHelper);
            fms.addFragment(failsoluFragment);
        }
        // Data is reloaded only when pheFragment reports a refresh, so returning without a new
        // selection keeps the old list. report is non-null here because showPheFragment created
        // it.
        if (pheFragment.isRefreshFault()) {
            report.setPhe(pheFragment.getphe());
            report.setBsphe(pheFragment.getBsPhe());
            failsoluFragment.initData(report);
        }
        fms.showFragment(failsoluFragment);
    }

    /**
     * 提交报告
     */
    public void showReportFragment(Report report) {
        // Reads the selected fault from failsoluFragment, so the solutions screen must have been
        // shown first. The report fragment is created once and then only given new data.
        currentFragment = 173;
        engineHelper.sendEmpteyMsg(174);
        if (reportFragment == null) {
            reportFragment = new ReportFragment();
            fms.addFragment(reportFragment);
        }
        report.setFault(failsoluFragment.getSelectFault());
        reportFragment.initData(report);
        fms.showFragment(reportFragment);
    }

    /**
     * 内容校验，目前总是通过
     */
    private boolean checkContent(String content) {
        return true;

    }

    /**
     * 显示故障现象
     */
    public void showPheFragment(String content) {
        // Each phenomenon search starts a new flow: it makes a fresh Report, clearData empties the
        // stack and drops the cached fragments, and a new PhenomenonFragment becomes the only
        // entry.
        if (checkContent(content)) {
            // History is written only for a logged-in user; anonymous searches still open the
            // screen.
            if (EngineUtil.getLoginUser(context) != null) {
                DiagnoseCollteDao dao = new DiagnoseCollteDao(context);
                dao.addDiagnoseHistory(content, EngineUtil.getLoginUser(context).getUid());
            }
            currentFragment = 171;
            report = new Report();
            clearData();
            pheFragment = new PhenomenonFragment();
            pheFragment.setFragmentHelper(msgHelper);
            pheFragment.initData(content);
            fms.addFragment(pheFragment);
            fms.showFragment(pheFragment);
        }
    }

    /**
     * 显示案例
     */
    public void showCaseFragment(String content) {
        // Case searches also clear the stack but leave report null; nextClick in state 101 then
        // passes that null to saveCaseReport.
        if (checkContent(content)) {
            if (EngineUtil.getLoginUser(context) != null) {
                CaseCollteDao dao = new CaseCollteDao(context);
                dao.addCaseCollteHis(content, EngineUtil.getLoginUser(context).getUid());
            }
            currentFragment = 101;
            report = null;
            clearData();
            caseFragment = new CaseFragment();
            caseFragment.setFragmentHelper(msgHelper);
            caseFragment.initData(content);
            fms.addFragment(caseFragment);
            fms.showFragment(caseFragment);

        }
    }

    /**
     * 显示故障项
     */
    private void showFaultFragment(String contentStr) {
        // This path does not call clearData, so the fault list is added on top of whatever the
        // stack already holds.
        if (checkContent(contentStr)) {
            if (EngineUtil.getLoginUser(context) != null) {
                FaultDao dao = new FaultDao(context);
                dao.addFaultHistory(contentStr, EngineUtil.getLoginUser(context).getUid());
            }
            currentFragment = 175;
            report = null;
            faultListFragment = new FaultListFragment();
            faultListFragment.initData(contentStr);
            faultListFragment.setFragmentHelper(msgHelper);
            fms.addFragment(faultListFragment);
            fms.showFragment(faultListFragment);
        }
    }

    /**
     * 显示故障码
     *
     * @param contentStr
     */
    private void showFaultCodeFragment(String contentStr) {
        // Writes no search history and, like the fault list, stacks on top of the existing
        // fragments.
        if (checkContent(contentStr)) {
            EngineUtil.getLoginUser(context);
            currentFragment = 179;
            report = null;
            faultcodeListFragment = new FaultCodeListFragment();
            faultcodeListFragment.initData(contentStr);
            faultcodeListFragment.setFragmentHelper(msgHelper);
            fms.addFragment(faultcodeListFragment);
            fms.showFragment(faultcodeListFragment);
        }
    }

    /**
     * 配件展示
     */
    private void showPpzsFragment(String contentStr) {
        if (checkContent(contentStr)) {
            EngineUtil.getLoginUser(context);
            currentFragment = 180;
            report = null;
            ppzsfragment = new PpzsFragment();
            ppzsfragment.initData(contentStr);
            ppzsfragment.setFragmentHelper(msgHelper);
            fms.addFragment(ppzsfragment);
            fms.showFragment(ppzsfragment);
        }
    }

    /**
     * After this call the next show builds new fragments. The fault code and part screens create a
     * new fragment on every show, so they are not reset here.
     */
    private void clearData() {
        fms.clear();
        pheFragment = null;
        caseFragment = null;
        failsoluFragment = null;
        reportFragment = null;
        pheshowpartFragment = null;
        faultListFragment = null;
    }

    /**
     * Same dispatch as search, so the type values and their effects are the same.
     */
    public void showDefault(int type, String contentStr) {
        search(type, contentStr);

    }


    /**
     * Back depends on the state. The phenomenon screen handles back itself. The solutions and
     * report screens pop one level, step the state back and send the code that the earlier screen
     * sends on show (104 or 170). The case and list screens act first and then send a code. An
     * unknown state sends 404.
     */
    public void preClick() {
        switch (currentFragment) {
            case 171:
                pheFragment.preClick();
                break;
            case 172:
                fms.showPreFragmentByHide();
                currentFragment = 171;
                engineHelper.sendEmpteyMsg(104);
                break;
            case 173:
                fms.showPreFragmentByHide();
                currentFragment = 172;
                engineHelper.sendEmpteyMsg(170);
                break;
            case 101:
                caseFragment.closedatalit();
                engineHelper.sendEmpteyMsg(101);
                break;
            case 175:
                faultListFragment.selectFault();
                engineHelper.sendEmpteyMsg(105);
                break;
            case 179:
                faultcodeListFragment.selectFault();
                engineHelper.sendEmpteyMsg(179);
                break;
            case 180:
                ppzsfragment.selectFault();
                engineHelper.sendEmpteyMsg(180);
                break;
            default:
                engineHelper.sendEmpteyMsg(404);
                break;
        }
    }

    /**
     * Forward: 171 hands off to the phenomenon screen, 172 opens the report, 173 saves it, 101
     * asks the case screen, and the list states ask for detail. An unknown state does nothing.
     */
    public void nextClick() {
        switch (currentFragment) {
            case 171:
                pheFragment.nextClick();
                break;
            case 172:
                showReportFragment(report);
                break;
            case 173:
                saveReport(report);
                break;
            case 101:
                saveCaseReport(report);
                break;
            case 175:
                faultListFragment.getDetail();
                break;
            case 179:
                faultcodeListFragment.getDetail();
                break;
            case 180:
                ppzsfragment.getDetail();
                break;
            default:
                break;
        }
    }

    /**
     * A logged-out user gets the login dialog. Otherwise the phenomenon and fault ids are sent as
     * strings, so both must already be set on the report, as showFailSoluFragment and
     * showReportFragment do.
     */
    private void saveReport(Report rp) {
        if (EngineUtil.getLoginUser(context) == null) {
            EngineUtil.ShowLoginDialog(context);
        } else {
            getSavePheReport(rp.getPhe().getId()+"",
                    rp.getFault().getId()+"");
        }
    }

    private void saveCaseReport(Report rp) {
        // All the work is done by caseFragment.getcase; the report argument is not read.
        caseFragment.getcase();
    }

    /**
     * 收藏
     *
     * @param pid
     * @param fid
     */
    public void getSavePheReport(String pid,
                                 String fid) {
        // changeLoaddingDialog is called once here and once in each callback, so every request
        // pairs the two calls.
        EngineUtil.changeLoaddingDialog();
        // The user comes from the application object, not EngineUtil.getLoginUser. With no user,
        // uid is 0 and openid is the string "0".
        User user = ((BaseApplication) context.getApplicationContext())
                .getUser_2();
        int uid = 0;
        if (user != null) {
            uid = user.getUid();
        }
        String deviceid = AppUtil.getdeviceid(context) + "";
        String openid = (user == null ? "0" : (user.getOpenid()) + "");

        // search is the last type-3 query, or null if there has been none.
        NetInterfaceEngine.getEngine().api_150104(uid + "", openid + "",
                search, pid + "", fid, deviceid, new NetHelper() {
                    @Override
                    public void onSuccess(String result) {
                        EngineUtil.changeLoaddingDialog();
                        handBsPheResult(result);

                    }

                    @Override
                    public void onFail(HttpException e, String err) {
                        // A failed request only closes the loading dialog; no message is shown.
                        EngineUtil.changeLoaddingDialog();

                    }
                });
    }

    /**
     * Code 100 shows the server's own message, 101 shows a fixed text pointing to the saved
     * reports, and 103 is passed on with nothing shown. Other codes, or any exception while
     * parsing, leave savemsg null, so the method returns without a dialog.
     */
    private void handBsPheResult(String result) {
        String savemsg = null;
        try {
            HelpDataResult jr = EngineUtil
                    .getHelpDataResult(result);
            switch (jr.getCode()) {
                case 100:
                    savemsg = jr.getMsg();
                    break;
                case 101:
                    savemsg = "你可以点击“我->分析报告”，找到对应的收藏信息";
                    break;
                case 103:
                    engineHelper.sendEmpteyMsg(103);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        if ("".equals(savemsg) || savemsg == null)
            return;

        // This exact server message opens the openid login dialog in place of the result dialog.
        if (savemsg.equals("验证失败！")) {
            EngineUtil.ShowOpenidLoginDialog(context);
        } else {
            CustomDialog dialog = EngineUtil.getCollteDialog(context,
                    savemsg, new EngineUtil.CollteDialogHelper() {

                        @Override
                        public void clickLook() {
                            // The look button sends 132, the same code handMsg passes on when a
                            // fragment reports it.
                            engineHelper.sendEmpteyMsg(132);

                        }

                        @Override
                        public void clickKnow() {

                        }
                    });
            dialog.show();
        }
    }

}
