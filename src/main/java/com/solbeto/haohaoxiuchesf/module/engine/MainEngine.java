/*
 * Drives the main screen by owning a FragmentStackManger that stacks and shows the main,
 * second-level, question, history and favourites fragments, tracking whether a menu fragment is
 * up. handMsg maps message codes to actions: showing fragments, checking login, opening
 * LoginActivity, popping back when first-level data arrives, or relaying a code through
 * engineHelper. It also fetches a server count (api_120106) and new system notices (api_140101),
 * storing notices through SysDao and the returned database version in the "appconfig" preferences.
 * Those paths signal 1008 when done. initFms must run before any show method, and the constructor
 * caches the current user from BaseApplication.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.support.v4.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.FragmentStackManger;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.db.dao.SysDao;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.SysNote;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.AskQuestionFragment;
import com.solbeto.haohaoxiuchesf.module.ui.CollteFragment;
import com.solbeto.haohaoxiuchesf.module.ui.HistoryFragment;
import com.solbeto.haohaoxiuchesf.module.ui.LoginActivity;
import com.solbeto.haohaoxiuchesf.module.ui.ModuleMainFragment;
import com.solbeto.haohaoxiuchesf.module.ui.SecondMainFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主Activity 中 Engine
 * 
 * 
 */
public class MainEngine extends BaseEngine {
	/**
	 * Created on first show and then reused, unlike the three menu fragments, which are rebuilt on
	 * every show.
	 */
	private ModuleMainFragment mainFragment;// 主界面碎片
	private SecondMainFragment secondmainFragment;// 第二级界面
	private HistoryFragment historyFragment;// 历史记录界面
	private AskQuestionFragment askFragment;// 主动问答选择
	private CollteFragment collteFragment;// 收藏界面

	private FragmentStackManger fms;
	private User user;
	private Context context;
	/** 是否显示menu界面 */
	private boolean isMenuFragment = false;

	/**
	 * 构建方法
	 * 
	 * @param context
	 */
	public MainEngine(Context context) {
		this.context = context;
		// The user is cached here; checkUserLogin tests this cached value, and only message 32
		// refreshes it.
		getUser();
		// The dao field is declared further down; handSystemListResult, getSysNoteConut and
		// getconutResu all depend on this assignment.
		dao = new SysDao(context);
	}

	public void getUser() {
		BaseApplication appli = (BaseApplication) context
				.getApplicationContext();
		user = appli.getUser_2();

	}

	/**
	 * 设置上下文
	 * 
	 * @param context
	 *            上下文
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 初始化碎片管理器
	 * 
	 * @param res
	 *            碎片放入ViewGroup 的id
	 */
	public void initFms(int res, FragmentManager fm) {
		// Must run before any show method or showPre, since they all go through fms.
		fms = new FragmentStackManger(res, fm);

	}

	/**
	 * 显示主界面
	 */
	public void showDefaultFragment(int model, String modelName,
			boolean isnormal) {
		if (mainFragment == null) {
			mainFragment = new ModuleMainFragment();
			mainFragment.setFragmentHelper(msgHelper);
			fms.addFragment(mainFragment);
		}
		// initData runs on every show, so the reused fragment picks up the latest model arguments.
		mainFragment.initData(model, modelName, isnormal);
		fms.showFragment(mainFragment);
	}

	/**
	 * 显示第二级界面
	 */
	public void showSecondFragment(int model, String modelName) {
		if (secondmainFragment == null) {
			secondmainFragment = new SecondMainFragment();
			secondmainFragment.setFragmentHelper(msgHelper);
			fms.addFragment(secondmainFragment);
		}
		secondmainFragment.initData(model, modelName);
		fms.showFragment(secondmainFragment);
	}

	/**
	 * 显示问答选择分离菜单
	 */
	public void showAskFragment() {
		// The flag stays true until showPre or message 32 without a user clears it, or
		// setMenuFragment changes it.
		isMenuFragment = true;
		askFragment = new AskQuestionFragment();
		fms.addFragment(askFragment);
		fms.showFragment(askFragment);
	}

	/**
	 * 显示历史记录分离菜单
	 */
	public void showHistoryFragment() {
		isMenuFragment = true;
		historyFragment = new HistoryFragment();
		historyFragment.setFragmentHelper(msgHelper);
		fms.addFragment(historyFragment);
		fms.showFragment(historyFragment);
	}

	/**
	 * 显示收藏界面
	 */
	public void showCollteFragment() {
		isMenuFragment = true;
		collteFragment = new CollteFragment();
		fms.addFragment(collteFragment);
		fms.showFragment(collteFragment);
	}

	@Override
	public void handMsg(Message msg) {
		switch (msg.what) {
		case 31:
			showAskFragment();
			break;
		case 32:
			// Refreshes the cached user; only if there is still none does it clear the menu flag
			// and open LoginActivity with showsearch false.
			getUser();
			if (user == null) {
				isMenuFragment = false;
				Intent loginIntent = new Intent(context, LoginActivity.class);
				loginIntent.putExtra("showsearch", false);
				context.startActivity(loginIntent);
			}
			break;
		case 33:
			// Only the toast matters here: cases 33, 34 and 132 take no further action whatever
			// the result.
			checkUserLogin();
			break;
		case 34:
			checkUserLogin();
			break;
		case 132:
			checkUserLogin();
			break;
		case 261:// 第一级界面数据获取完成
			// Pops the current fragment and sends 35 before the main fragment shows the loaded
			// data, then hands the message on for the title of its type. obj must be non-null.
			showPre();
			if (mainFragment != null) {
				mainFragment.showData(msg.arg1, msg.obj.toString());
			}
			engineHelper.sendMsg(msg);
			break;
		// 以下消息原样转发
		case 404:
			// The relayed messages carry only the code; arg1, arg2 and obj of the incoming message
			// are not passed on.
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

		default:
			break;
		}
	}

	private boolean checkUserLogin() {
		boolean logined = true;
		if (user == null) {
			UIHelper.showToastShort("请登录后查看");
			logined = false;
		}
		return logined;
	}

	public boolean isMenuFragment() {
		return isMenuFragment;
	}

	public void setMenuFragment(boolean isMenuFragment) {
		this.isMenuFragment = isMenuFragment;
	}

	/**
	 * 显示上一级
	 */
	public void showPre() {
		isMenuFragment = false;
		// Removes the top fragment to reveal the one below, then sends 35.
		fms.showPreFragmentRemove();
		engineHelper.sendEmpteyMsg(35);

	}

	/**
	 * 第二级界面返回按钮操作
	 */
	public void preClick() {
		// Requires the second-level fragment to have been shown once; until then the field is
		// null.
		secondmainFragment.preClick();
	}

	/**
	 * 第一级界面返回按钮操作
	 */
	public void preoneClick() {
		// Requires the main fragment to have been shown once; until then the field is null.
		mainFragment.preClick();
	}

	public void getqxrnewconut() {

		BaseApplication appli = (BaseApplication) context
				.getApplicationContext();
		User user = appli.getUser_2();
		// Without a logged-in user the request is still sent, with uid 0 and openid "0".
		int userid = 0;
		if (user != null) {
			userid = user.getUid();
		}
		// Called here and again in whichever callback runs, so each request makes exactly two
		// calls to changeLoaddingDialog.
		EngineUtil.changeLoaddingDialog();
		String shebeiId = AppUtil.getdeviceid(context) + "";
		String openid = user == null ? "0" : user.getOpenid() + "";
		NetInterfaceEngine.getEngine().api_120106(userid + "", openid,
				shebeiId, new NetHelper() {

					@Override
					public void onSuccess(String json) {
						EngineUtil.changeLoaddingDialog();
						hanggetconut(json);

					}

					@Override
					public void onFail(HttpException e, String err) {

						// Failures report 2000 through handFaultListErr, then log and make the
						// second changeLoaddingDialog call.
						handFaultListErr(e, err);
						System.out.println("联网获取故障出现异常");
						Log.i("------", "联网获取故障出现异常");
						Log.i("HttpException", e + "");
						Log.i("------err", err + "");
						EngineUtil.changeLoaddingDialog();
					}
				});
	}

	private void hanggetconut(String json) {
		JSONObject obj = null;
		// code stays 0 if the reply is not valid JSON, which falls to the default branch and sends
		// nothing.
		int code = 0;
		try {
			obj = new JSONObject(json);
			code = obj.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		switch (code) {
		case 101:
			int conut = 0;
			try {
				// A missing or malformed number leaves the local at 0, so the stored count is
				// reset to 0 rather than keeping its old value.
				conut = obj.getInt("number");
			} catch (Exception e) {
			}
			// The server's count; getconutResu adds the unread local notices to it.
			this.conut = conut;
			engineHelper.sendEmpteyMsg(1008);
			break;

		default:
			break;
		}

	}

	SysDao dao = null;

	public void initDataSys() {
		SharedPreferences perences = context.getSharedPreferences("appconfig",
				Context.MODE_PRIVATE);
		// Version saved after the last sync that returned notices; "0" until one has.
		String sys = perences.getString("databasever", "0");
		int userid = 0;
		BaseApplication appli = (BaseApplication) context
				.getApplicationContext();
		User user = appli.getUser_2();
		if (user != null) {
			userid = user.getUid();
		}
		EngineUtil.changeLoaddingDialog();
		String shebeiId = AppUtil.getdeviceid(context) + "";
		String openid = user == null ? "0" : user.getOpenid() + "";
		NetInterfaceEngine.getEngine().api_140101(userid + "", openid,
				sys, shebeiId, new NetHelper() {

					@Override
					public void onSuccess(String json) {
						EngineUtil.changeLoaddingDialog();
						handSystemListResult(json);

					}

					@Override
					public void onFail(HttpException e, String err) {

						handFaultListErr(e, err);
						System.out.println("联网获取故障出现异常");
						Log.i("------", "联网获取故障出现异常");
						Log.i("HttpException", e + "");
						Log.i("------err", err + "");
						EngineUtil.changeLoaddingDialog();
					}
				});
	}

	private void handSystemListResult(String json) {
		NewResult in = null;
		try {
			in = EngineUtil.getJsonNewResult(json);
			SysNote info;
			switch (in.getCode()) {
			case 101:

				// An empty data string and code 103 both send 177, while an empty array sends
				// nothing and leaves the stored version unchanged.
				if ("".equals(in.getData())) {
					engineHelper.sendEmpteyMsg(177);
					return;
				}
				JSONArray arr = new JSONArray(in.getData());
				if (arr.length() > 0) {
					engineHelper
							.sendEmpteyMsg(1002);
					for (int i = 0; i < arr.length(); i++) {
						info = new SysNote();
						JSONObject obj = arr.getJSONObject(i);
						String nid = obj.getString("nid");
						String title = obj.getString("title");
						String posttime = obj.getString("posttime");
						String message = obj.getString("message");
						info.setNid(nid);
						info.setTitle(title);
						info.setPosttime(posttime);
						info.setMessage(message);
						dao.addSysDao(info, 1);
					}
					SharedPreferences perences = context.getSharedPreferences(
							"appconfig", Context.MODE_PRIVATE);
					SharedPreferences.Editor ed = perences.edit();
					// Reached only if every notice was parsed and added; a JSONException mid-loop
					// skips it, so the next sync sends the old version again.
					ed.putString("databasever", in.getDatabasever());
					ed.commit();
					engineHelper.sendEmpteyMsg(1008);
				}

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

	private ArrayList<SysNote> sysnoteList;
	private int conut;

	public void getSysNoteConut() {
		sysnoteList = new ArrayList<SysNote>();
		sysnoteList = dao.getSysNoteList();
	}

	protected void handFaultListErr(HttpException e, String err) {
		Log.i("aaa", "失败原因？" + err);
		// 2000 is the single failure signal for both network calls in this class.
		engineHelper.sendEmpteyMsg(2000);
	}

	/**
	 * Reads the local notices and returns the server's count plus the unread local notices.
	 */
	public int getconutResu() {
		getSysNoteConut();
		// With conut 3 from the server and 2 from dao.getSysNoteConut, this returns 5; conut is 0
		// until the first code-101 reply.
		return conut + dao.getSysNoteConut();
	}

}
