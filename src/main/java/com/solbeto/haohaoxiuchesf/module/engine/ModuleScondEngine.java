/*
 * Routes search requests and incoming messages to fragment screens, and tracks which screen is
 * current so the back and next buttons reach it. search, handMsg and showDefault pick a show
 * method from a type or message code. Each show method builds a fresh fragment, hands it
 * msgHelper, adds it to the FragmentStackManger and shows it, then records a code in
 * currentFragment. preClick and nextClick dispatch on that code to the matching fragment, and many
 * paths also forward a message through engineHelper. initFms must run before any show method, and
 * setContext before any call that looks up the login user.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.support.v4.app.FragmentManager;
import android.content.Context;
import android.os.Message;

import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.module.base.FragmentStackManger;
import com.solbeto.haohaoxiuchesf.module.db.dao.DiagnoseCollteDao;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.entry.Report;
import com.solbeto.haohaoxiuchesf.module.ui.FaultListFragment;
import com.solbeto.haohaoxiuchesf.module.ui.GetJobslistFragment;
import com.solbeto.haohaoxiuchesf.module.ui.HelpPDingFragment;
import com.solbeto.haohaoxiuchesf.module.ui.HelpPHisFragment;
import com.solbeto.haohaoxiuchesf.module.ui.HelpPlFragment;
import com.solbeto.haohaoxiuchesf.module.ui.NewJobFragment;
import com.solbeto.haohaoxiuchesf.module.ui.NewQXRAAFragment;
import com.solbeto.haohaoxiuchesf.module.ui.NewTuTsauFragment;
import com.solbeto.haohaoxiuchesf.module.ui.PheShowPartFragment;
import com.solbeto.haohaoxiuchesf.module.ui.PhenomenonFragment;
import com.solbeto.haohaoxiuchesf.module.ui.QXRAAlistFragment;
import com.solbeto.haohaoxiuchesf.module.ui.TuTsaulistFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;

public class ModuleScondEngine extends BaseEngine {
	private Context context;
	private FragmentStackManger fms;
	private PhenomenonFragment pheFragment;
	private PheShowPartFragment pheshowpartFragment;
	private FaultListFragment faultListFragment;
	private HelpPlFragment helpplFragment;
	private HelpPDingFragment helppdingFragment;
	private HelpPHisFragment helpphisFragment;
	private QXRAAlistFragment qxraalistFragment;
	private TuTsaulistFragment tutsaulistFragment;
	private GetJobslistFragment getjobslistFragment;
	private NewQXRAAFragment newQXRFragment;
	private NewTuTsauFragment newtutsauFragment;
	private NewJobFragment newjobFragment;

	private Report report;
	/**
	 * Starts at 171, which nextClick maps to pheFragment. The show methods overwrite it with the
	 * codes 1111 to 9999, which preClick maps back to the fragment each one created.
	 */
	private int currentFragment = 171;

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Must be called before any show method or clearData, since they all use fms. Calling it again
	 * replaces the stack manager with a new one for the given container id.
	 */
	public void initFms(int id, FragmentManager fm) {
		this.fms = new FragmentStackManger(id, fm);
	}

	public int getCurrentFragment() {
		return currentFragment;
	}

	/**
	 * 根据搜索类型，调用相应的实现方法
	 * 
	 * @param type
	 */
	public void search(int type, String content) {
		// For types 36, 44 and 54, the content "getnewqxr" opens a create screen, and any other
		// content opens the matching list with that content. Content must be non-null for those
		// types because equals is called on it. Types 28 and 34 both open the history screen, and
		// unknown types do nothing.
		switch (type) {
		case 26:
			showHelpPlFragment(content);
			break;
		case 27:
			showHelpPDingFragment(content);
			break;
		case 28:
			showHelpPHisFragment(content);
			break;
		case 34:
			showHelpPHisFragment(content);
			break;
		case 36:
			if (content.equals("getnewqxr")) {
				showAskFragment();
			} else {
				showQXRAAlistFragment(content);
			}
			break;
		case 44:
			if (content.equals("getnewqxr")) {
				showNewTuTsauFragment();
			} else {
				showTuTsauListFragment(content);
			}
			break;
		case 54:
			if (content.equals("getnewqxr")) {
				showNewJobFragment();
			} else {
				showGetJobsFragment(content);
			}
			break;
		case 55:
			showAskFragment();
			break;
		default:
			break;
		}
	}

	/**
	 * 各类消息处理方法
	 */
	@Override
	public void handMsg(Message msg) {
		// Most codes are forwarded unchanged through engineHelper, but 150 forwards 100 and 240
		// forwards 105. Codes 101, 153, 222 and 1101 to 1103 also open a screen.
		switch (msg.what) {
		case 101:
			showHelpPlFragment("");
			engineHelper.sendEmpteyMsg(101);
			break;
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
		case 153:
			// Builds the part detail screen from pheFragment's part name and wiki, so pheFragment
			// must be set. It is added with addFragment's false flag, unlike every other screen
			// here.
			pheshowpartFragment = new PheShowPartFragment();
			pheshowpartFragment.initData(pheFragment.getPartName(), pheFragment.getPartWiki());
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
		// 发动机抖动
		case 222:
			showHelpPDingFragment("发动机抖动");
			engineHelper.sendEmpteyMsg(222);
			break;
		case 240:
			engineHelper.sendEmpteyMsg(105);
			break;
		case 241:
			engineHelper.sendEmpteyMsg(241);
			break;
		case 404:
			engineHelper.sendEmpteyMsg(404);
			break;
		case 1001:
			engineHelper.sendEmpteyMsg(1001);
			break;
		case 1002:
			engineHelper.sendEmpteyMsg(1002);
			break;
		case 1003:
			engineHelper.sendEmpteyMsg(1003);
			break;
		case 1004:
			engineHelper.sendEmpteyMsg(1004);
			break;
		case 1005:
			engineHelper.sendEmpteyMsg(1005);
			break;
		case 1006:
			engineHelper.sendEmpteyMsg(1006);
			break;
		case 1007:
			engineHelper.sendEmpteyMsg(1007);
			break;
		case 1008:
			engineHelper.sendEmpteyMsg(1008);
			break;
		case 1009:
			engineHelper.sendEmpteyMsg(1009);
			break;
		case 1010:
			engineHelper.sendEmpteyMsg(1010);
			break;
		// Sends 1101, opens the list with content "1", then sends 1002, the same code preClick
		// sends for the list screens. Cases 1102 and 1103 follow the same pattern for the other
		// two lists.
		case 1101:
			engineHelper.sendEmpteyMsg(1101);
			showQXRAAlistFragment("1");
			engineHelper.sendEmpteyMsg(1002);
			break;
		case 1102:
			engineHelper
					.sendEmpteyMsg(1102);
			showTuTsauListFragment("1");
			engineHelper.sendEmpteyMsg(1002);
			break;
		case 1103:
			engineHelper.sendEmpteyMsg(1103);
			showGetJobsFragment("1");
			engineHelper.sendEmpteyMsg(1002);
			break;
		default:
			break;
		}
	}

	/**
	 * 检查请求内容，目前总是通过
	 * 
	 * @param content
	 * @return
	 */
	private boolean checkContent(String content) {
		boolean flag = true;

		return flag;
	}

	/**
	 * 提问（发布新故障）
	 */
	public void showAskFragment() {
		// Sends 1007 before the screen is built. showNewTuTsauFragment sends the same code, while
		// showNewJobFragment sends 1004. preClick sends nothing extra for the codes 7777, 8888 and
		// 9999.
		engineHelper.sendEmpteyMsg(1007);
		currentFragment = 7777;
		newQXRFragment = new NewQXRAAFragment();
		newQXRFragment.setFragmentHelper(msgHelper);
		fms.addFragment(newQXRFragment);
		fms.showFragment(newQXRFragment);
	}

	public void showNewTuTsauFragment() {
		engineHelper.sendEmpteyMsg(1007);
		currentFragment = 8888;
		newtutsauFragment = new NewTuTsauFragment();
		newtutsauFragment.setFragmentHelper(msgHelper);
		fms.addFragment(newtutsauFragment);
		fms.showFragment(newtutsauFragment);
	}

	public void showNewJobFragment() {
		engineHelper.sendEmpteyMsg(1004);
		currentFragment = 9999;
		newjobFragment = new NewJobFragment();
		newjobFragment.setFragmentHelper(msgHelper);
		fms.addFragment(newjobFragment);
		fms.showFragment(newjobFragment);
	}

	/**
	 * 自由求助
	 */
	private void showHelpPlFragment(String contentStr) {
		if (checkContent(contentStr)) {
			// The returned user is not used here. report is reset to null on each of these screen
			// switches, so a later saveReport under code 173 receives whatever report holds at
			// that time.
			EngineUtil.getLoginUser(context);// 获取登录用户

			currentFragment = 1111;
			report = null;

			helpplFragment = new HelpPlFragment();
			helpplFragment.initData(contentStr);
			helpplFragment.setFragmentHelper(msgHelper);
			fms.addFragment(helpplFragment);
			fms.showFragment(helpplFragment);

		}
	}

	/**
	 * Follows the same steps as showHelpPlFragment but records code 2222. handMsg case 222 calls
	 * it with a fixed phrase.
	 */
	private void showHelpPDingFragment(String contentStr) {
		if (checkContent(contentStr)) {
			EngineUtil.getLoginUser(context);// 获取登录用户

			currentFragment = 2222;
			report = null;

			helppdingFragment = new HelpPDingFragment();
			helppdingFragment.initData(contentStr);
			helppdingFragment.setFragmentHelper(msgHelper);
			fms.addFragment(helppdingFragment);
			fms.showFragment(helppdingFragment);

		}
	}

	/**
	 * Records code 3333 and is reached from search types 28 and 34.
	 */
	private void showHelpPHisFragment(String contentStr) {
		if (checkContent(contentStr)) {
			EngineUtil.getLoginUser(context);// 获取登录用户

			currentFragment = 3333;
			report = null;

			helpphisFragment = new HelpPHisFragment();
			helpphisFragment.initData(contentStr);
			helpphisFragment.setFragmentHelper(msgHelper);
			fms.addFragment(helpphisFragment);
			fms.showFragment(helpphisFragment);

		}
	}

	private void showQXRAAlistFragment(String contentStr) {
		if (checkContent(contentStr)) {
			EngineUtil.getLoginUser(context);// 获取登录用户

			currentFragment = 4444;
			report = null;

			// "gotop" reuses the list fragment already built and calls goTop on it instead of
			// creating a new one. A list must therefore have been shown before, or
			// qxraalistFragment is still null.
			if (contentStr.equals("gotop")) {
				qxraalistFragment.goTop(contentStr);
			} else {
				qxraalistFragment = new QXRAAlistFragment();
				qxraalistFragment.initData(contentStr);
				qxraalistFragment.setFragmentHelper(msgHelper);
				fms.addFragment(qxraalistFragment);
				fms.showFragment(qxraalistFragment);
			}
		}
	}

	private void showTuTsauListFragment(String contentStr) {
		if (checkContent(contentStr)) {
			EngineUtil.getLoginUser(context);// 获取登录用户

			currentFragment = 5555;
			report = null;

			// Same "gotop" rule as the list above: tutsaulistFragment must already exist.
			if (contentStr.equals("gotop")) {
				tutsaulistFragment.goTop(contentStr);
			} else {
				tutsaulistFragment = new TuTsaulistFragment();
				tutsaulistFragment.initData(contentStr);
				tutsaulistFragment.setFragmentHelper(msgHelper);
				fms.addFragment(tutsaulistFragment);
				fms.showFragment(tutsaulistFragment);
			}
		}
	}

	private void showGetJobsFragment(String contentStr) {
		if (checkContent(contentStr)) {
			EngineUtil.getLoginUser(context);// 获取登录用户

			currentFragment = 6666;

			report = null;

			// Same "gotop" rule: getjobslistFragment must already exist.
			if (contentStr.equals("gotop")) {
				getjobslistFragment.goTop(contentStr);
			} else {
				getjobslistFragment = new GetJobslistFragment();
				getjobslistFragment.initData(contentStr);
				getjobslistFragment.setFragmentHelper(msgHelper);
				fms.addFragment(getjobslistFragment);
				fms.showFragment(getjobslistFragment);
			}
		}
	}

	/**
	 * 清除相关数据
	 */
	private void clearData() {
		// Empties the fragment stack and drops the three phenomenon-flow fragment references. The
		// help, list and create fragments stay referenced, and currentFragment keeps its value.
		fms.clear();
		pheFragment = null;
		pheshowpartFragment = null;
		faultListFragment = null;
	}

	/**
	 * 展示默认界面
	 * 
	 * @param type
	 * @param contentStr
	 */
	public void showDefault(int type, String contentStr) {
		// Type -1 only sends 32. Types 26 and 36 open their screen with a fixed phrase and then
		// send 1001 or 1002, matching what preClick sends for those screens.
		switch (type) {
		case -1:
			engineHelper.sendEmpteyMsg(32);
			break;
		case 26:
			showHelpPlFragment("发动机抖动");
			engineHelper.sendEmpteyMsg(1001);
			break;
		case 36:
			showQXRAAlistFragment("发动机抖动");
			engineHelper.sendEmpteyMsg(1002);
			break;
		default:
			break;
		}
	}

	/**
	 * 返回上一页按钮的方法，在引擎中用engineHelper来传递相应的Message
	 */
	public void preClick() {
		// Each code set by a show method maps back to the fragment field that method filled, so
		// that field is non-null once its screen has been shown. Help screens follow up with 1001
		// and list screens with 1002. A code with no case, such as the starting 171, does nothing.
		switch (currentFragment) {
		case 1111:
			helpplFragment.preClick();
			engineHelper.sendEmpteyMsg(1001);
			break;
		case 2222:
			helppdingFragment.preClick();
			engineHelper.sendEmpteyMsg(1001);
			break;
		case 3333:
			helpphisFragment.preClick();
			engineHelper.sendEmpteyMsg(1001);
			break;
		case 4444:
			qxraalistFragment.preClick();
			engineHelper.sendEmpteyMsg(1002);
			break;
		case 5555:
			tutsaulistFragment.preClick();
			engineHelper.sendEmpteyMsg(1002);
			break;
		case 6666:
			getjobslistFragment.preClick();
			engineHelper.sendEmpteyMsg(1002);
			break;
		case 7777:
			newQXRFragment.preClick();
			break;
		case 8888:
			newtutsauFragment.preClick();
			break;
		case 9999:
			newjobFragment.preClick();
			break;
		default:
			break;
		}
	}

	/**
	 * 下一步按钮
	 */
	public void nextClick() {
		// Handles only 171, 173 and 175, and none of the show methods here set those codes, so
		// after any of them runs, nextClick does nothing.
		switch (currentFragment) {
		case 171:
			pheFragment.nextClick();
			break;
		case 173:
			saveReport(report);
			break;
		case 175:
			faultListFragment.getDetail();
			break;
		default:
			break;
		}
	}

	/**
	 * 收藏故障分析报告
	 * 
	 * @param rp
	 */
	private void saveReport(Report rp) {
		// getLoginUser is called once to check for null and again to read the uid. With no user,
		// only the login dialog is shown and nothing is saved.
		if (EngineUtil.getLoginUser(context) == null) {
			EngineUtil.ShowLoginDialog(context);
		} else {
			DiagnoseCollteDao dao = new DiagnoseCollteDao(context);
			dao.addDiagnoseCollte(rp, EngineUtil.getLoginUser(context).getUid());
			// 弹出提示框，告知故障报告已被收藏成功
			CustomDialog dialog = EngineUtil.getCollteDialog(context,
					"你可以点击“我->分析报告”，找到对应的收藏信息", new EngineUtil.CollteDialogHelper() {
						@Override
						public void clickLook() {
							// Sends 132, which handMsg forwards unchanged; clickKnow does nothing.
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
