/*
 * Loads one user's case, repair-report and fault history strings from three DAOs and feeds them
 * into a single shared HistoryItemCommonAdapter. setContext must run first, because it stores the
 * context and reads the logged-in user that every load depends on. Each get…Adapter call loads its
 * list on first use. It then either creates the adapter and sends message 260, or swaps its list
 * into the existing adapter. getContent reads an entry back in reverse order and returns the text
 * after its "##" marker.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.os.Message;

import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.db.dao.CaseCollteDao;
import com.solbeto.haohaoxiuchesf.module.db.dao.DiagnoseCollteDao;
import com.solbeto.haohaoxiuchesf.module.db.dao.FaultDao;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.HistoryItemCommonAdapter;

import java.util.List;

/**
 * 历史记录的engine
 * 
 */
public class HistoryEngine extends BaseEngine {

	private Context context;
	/**
	 * One adapter serves all three history kinds: the first get…Adapter call creates it and later
	 * calls only replace its list.
	 */
	private HistoryItemCommonAdapter adapter;
	private List<String> caseList;
	private List<String> reportList;
	private List<String> faultList;
	private User user;

	public void setContext(Context context) {
		this.context = context;
		BaseApplication appli = (BaseApplication) context
				.getApplicationContext();
		user = appli.getUser_2();

	}

	@Override
	public void handMsg(Message msg) {

	}

	public HistoryItemCommonAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 初始化病例记录
	 */
	public void initCaseList() {
		CaseCollteDao dao = new CaseCollteDao(context);
		// Requires setContext to have run while a user was logged in, since user.getUid() is read
		// here.
		caseList = dao.getCaseCollteHis(user.getUid());
	}

	/**
	 * 初始化维修报告历史记录
	 */
	public void initReportList() {
		DiagnoseCollteDao dao = new DiagnoseCollteDao(context);
		reportList = dao.getDiagnoseHistory(user.getUid());

	}

	/**
	 * 初始化故障信息历史记录
	 */
	public void initFaultList() {
		FaultDao dao = new FaultDao(context);
		faultList = dao.getFaultHistory(user.getUid());
	}

	/**
	 * 获取病例历史记录的adapter
	 */
	public void getCaseAdapter() {
		if (caseList == null) {
			initCaseList();
		}
		if (adapter == null) {
			adapter = new HistoryItemCommonAdapter(context, caseList);
			// Message 260 goes out only when the adapter is first created, whichever kind comes
			// first; later switches reuse the same adapter silently.
			engineHelper.sendEmpteyMsg(260);
		} else {
			adapter.setList(caseList);
		}
	}

	/**
	 * 获取维修报告历史记录的adapter
	 */

	public void getDiagnoseAdapter() {
		if (reportList == null) {
			initReportList();
		}
		if (adapter == null) {
			adapter = new HistoryItemCommonAdapter(context, reportList);
			engineHelper.sendEmpteyMsg(260);
		} else {
			adapter.setList(reportList);
		}

	}

	/**
	 * 获取故障信息的历史记录
	 */
	public void getFaultAdapter() {
		if (faultList == null) {
			initFaultList();
		}
		if (adapter == null) {
			adapter = new HistoryItemCommonAdapter(context, faultList);
			engineHelper.sendEmpteyMsg(260);
		} else {
			adapter.setList(faultList);
		}
	}

	/**
	 * 获取 list里面的字符串（列表倒序显示）
	 * 
	 * @param position
	 *            获取list的位置
	 * @param lb
	 *            100 维修报告, 101 病例, 105 故障信息
	 */
	public String getContent(int position, int lb) {
		String content = null;
		switch (lb) {
		case 100:
			// Positions count from the end of the list: with 5 entries, position 0 maps to index 4
			// and position 4 to index 0.
			int pos = reportList.size() - 1 - position;
			content = reportList.get(pos);
			break;
		case 101:
			pos = caseList.size() - 1 - position;
			content = caseList.get(pos);
			break;
		case 105:
			pos = faultList.size() - 1 - position;
			content = faultList.get(pos);
			System.out.println(position + ":   " + content);
			break;

		default:
			break;
		}
		// Keeps the second "##"-separated field, so "a##b##c" yields "b"; an entry without "##"
		// throws ArrayIndexOutOfBoundsException.
		return content.split("##")[1];
	}
}
