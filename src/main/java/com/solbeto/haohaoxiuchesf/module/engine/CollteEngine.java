/*
 * Loads the current user's saved cases, diagnosis reports and faults from local DAOs, keyed by
 * that user's uid, and wraps each list in a new adapter for display. setContext must be called
 * first, because it stores the context and reads the user from the application, and every load
 * uses both. Each adapter getter reloads its list before it builds the adapter, so callers always
 * get current data.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.os.Message;

import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.db.dao.CaseCollteDao;
import com.solbeto.haohaoxiuchesf.module.db.dao.DiagnoseCollteDao;
import com.solbeto.haohaoxiuchesf.module.db.dao.FaultDao;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.entry.CaseDetail;
import com.solbeto.haohaoxiuchesf.module.entry.Fault;
import com.solbeto.haohaoxiuchesf.module.entry.Report;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.CaseCollteAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.DiagNoseAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.FaultCollteAdapter;

import java.util.List;

/**
 * 收藏逻辑类
 *
 */
public class CollteEngine extends BaseEngine {

    /**
     * Must run before any init or adapter method, since those use context and call user.getUid().
     */
    public void setContext(Context context) {
        this.context = context;
        user = ((BaseApplication) context.getApplicationContext())
                .getUser_2();
    }

    private Context context;

    private List<CaseDetail> caseList;
    private List<Report> reportList;
    private List<Fault> faultList;
    private CaseCollteAdapter caseAdapter;
    private DiagNoseAdapter diagnoseAdapter;
    private FaultCollteAdapter faultAdapter;

    private User user;

    @Override
    public void handMsg(Message msg) {

    }

    /**
     * Replaces caseList with whatever the DAO returns for the stored uid, using a new DAO on each
     * call.
     */
    public void initCaseList() {
        CaseCollteDao caseDao = new CaseCollteDao(context);
        caseList = caseDao.getCaseCollte(user.getUid());
    }

    public void initReportList() {
        DiagnoseCollteDao diagnoseDao = new DiagnoseCollteDao(context);
        reportList = diagnoseDao.getDiagnoseCollte(user.getUid());
    }

    /**
     * Unlike the other two loads, this reads through the general FaultDao with its collected-fault
     * query.
     */
    public void initFaultList() {
        FaultDao faultDao = new FaultDao(context);
        faultList = faultDao.getFaultCollte(user.getUid());
    }

    /**
     * The list is reloaded on every call, and a new adapter is built over it.
     */
    public CaseCollteAdapter getCaseAdapter() {
        initCaseList();
        caseAdapter = new CaseCollteAdapter(context, caseList);
        return caseAdapter;
    }

    /**
     * Follows the same reload-then-wrap order as getCaseAdapter, replacing diagnoseAdapter each
     * time.
     */
    public DiagNoseAdapter getDiagnoseAdapter() {
        initReportList();
        diagnoseAdapter = new DiagNoseAdapter(context, reportList);
        return diagnoseAdapter;
    }

    /**
     * Rebuilds faultList and faultAdapter from the database on every call.
     */
    public FaultCollteAdapter getFaultAdapter() {
        initFaultList();
        faultAdapter = new FaultCollteAdapter(context, faultList);
        return faultAdapter;
    }

}
