/*
 * Keeps one shared engine for help-request history: it fetches the user's list of past requests
 * and the replies of one chosen request, and builds adapters over both. initData leads to
 * handHelpPHisResult, which fills helpPHisList for getAdapter, setSelect, setListener and
 * getHelpPHis. getFaultDetail leads to HelpProblemsHisDetailResult, which fills repylist for
 * getRepyAdapter and getHelpRepy. Results reach the UI as numbered messages through engineHelper,
 * and JSON errors are only printed. Each request passes uid and openid, or 0 and "0" without a
 * user, together with the device id.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.HelpPHis;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.Obdcode;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.HelpPHisAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.RepyAdapter;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 救援历史Engine
 */
public class HelpPHisEngine extends BaseEngine {

	private Context context;
	private HelpPHisAdapter adapter; // 历史求助的adapter,供Activity调取
	private RepyAdapter repyAdapter; // 求助详情Adapter
	private List<String> keys;
	private List<HelpPHis> helpPHisList; // 救援历史解析结果集合
	private int selectPos = -1; // 选中的索引
	private ArrayList<Repy> repylist; // 历史评论列表
	private ArrayList<Obdcode> codeList; // Obd检测结果集合
	private int heighCount;
	private boolean isShowDetail = false;
	private String qid = null;

	private static HelpPHisEngine instanceEngine;

	private HelpPHisEngine(Context context) {
		this.context = context;

	}

	/**
	 * Builds the instance on the first call; later calls return it and ignore their context
	 * argument, so setContext is the way to change the context.
	 */
	public static HelpPHisEngine getInstance(Context context) {
		if (instanceEngine == null)
			instanceEngine = new HelpPHisEngine(context);
		return instanceEngine;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 实现虚方法,无需处理消息
	 */
	@Override
	public void handMsg(Message msg) {

	}

	public ArrayList<Obdcode> getCodeList() {
		return codeList;
	}

	public void setShowDetail(boolean isShowDetail) {
		this.isShowDetail = isShowDetail;
	}

	/**
	 * 初始化数据
	 */
	public void initData(String content) {

		User user = ((BaseApplication) context.getApplicationContext())
				.getUser_2();

		int uid = user == null ? 0 : user.getUid();
		String openid = user == null ? "0" : user.getOpenid();
		// Appending "" turns the device id into a String.
		String deviceid = AppUtil.getdeviceid(context) + "";

		EngineUtil.changeLoaddingDialog();

		// databasever is the last id of the page before; "0" = from the newest
		NetInterfaceEngine.getEngine().getHelpProblemsHistoryList(uid, openid,
				"0", "0", deviceid, new NetHelper() {

					@Override
					public void onSuccess(String result) {

						EngineUtil.changeLoaddingDialog();
						handHelpPHisResult(result);
					}

					@Override
					public void onFail(HttpException e, String msg) {
						handFaultListErr(e, msg);
						System.out.println("联网获取故障出现异常");
						Log.i("------", "联网获取故障出现异常");
						Log.i("HttpException", e + "");
						Log.i("------err", msg + "");
						EngineUtil.changeLoaddingDialog();
					}
				});
	}

	/**
	 * 访问异常
	 */
	protected void handFaultListErr(HttpException e, String msg) {
		// 当网络异常时,使用空消息，提示用户
		engineHelper.sendEmpteyMsg(2000);
		// Every network failure here posts message 2000.
		Log.i("aaa", "失败原因？" + msg);
	}

	/**
	 * 告知界面救援历史有多少条
	 */
	public int getCount() {
		// Counts helpPHisList, which is only set by a non-empty code-101 result.
		return helpPHisList.size();
	}

	/**
	 * 救援历史解析结果
	 */
	private void handHelpPHisResult(String result) {
		try {
			// Parsed as NewResult, and code 100 is judged by getData, not by a msg as in the
			// detail parser.
			NewResult jr = EngineUtil.getJsonNewResult(result);
			switch (jr.getCode()) {

			case 100:

				// On code 100, every path except the verification failure posts 176.
				if ("".equals(jr.getData()) || jr.getData() == null) {

					// 数据为空的情况下,使用空消息告知界面
					engineHelper.sendEmpteyMsg(176);

				} else {

					if (jr.getData().equals("验证失败！")) {

						// 提示重新登录
						EngineUtil.ShowOpenidLoginDialog(context);
					} else {
						engineHelper.sendEmpteyMsg(176);
					}
				}
				break;
			case 101:

				if ("".equals(jr.getData())) {
					// 数据为空的情况下,使用空消息告知界面
					engineHelper.sendEmpteyMsg(176);
				} else {

					JSONArray arr = new JSONArray(jr.getData());

					// An empty array posts 243 and keeps the list from the earlier call. A
					// non-empty one replaces the list and posts 340; for example, three objects
					// give three HelpPHis entries.
					if (arr.length() > 0) {

						helpPHisList = new ArrayList<HelpPHis>();

						for (int i = 0; i < arr.length(); i++) {
							// 获取救援历史的json对象
							JSONObject obj = arr.getJSONObject(i);
							HelpPHis info = new HelpPHis();

							info.setUserid(obj.getString("uid"));
							info.setUserpic(obj.getString("userpic"));
							info.setUsernick(obj.getString("usernick"));
							info.setDifficulty(obj.getString("difficulty"));
							info.setPosttime(obj.getString("posttime"));
							info.setQuestion(obj.getString("question"));
							info.setQid(obj.getInt("qid"));
							info.setTag(obj.getString("tag"));
							helpPHisList.add(info);

						}

						// 发送成功消息
						engineHelper.sendEmpteyMsg(340);

					} else {
						// 发送失败消息
						engineHelper.sendEmpteyMsg(243);
					}

				}

				break;

			// Code 103 posts 177; any other code posts nothing.
			case 103:

				engineHelper.sendEmpteyMsg(177);

				break;

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取某一项求助详情
	 */
	public void getFaultDetail(String qid) {
		// When the detail flag is set, no request is made: the method only checks for a logged-in
		// user and shows the login dialog if there is none.
		if (isShowDetail) {

			User user = EngineUtil.getLoginUser(context);
			if (user == null) {
				EngineUtil.ShowLoginDialog(context);
			}

		} else {

			// The qid parameter, not the field, decides whether a request is sent.
			if (qid == null) {
				UIHelper.showToastShort("请单击选中某一项");
			} else {

				User user = ((BaseApplication) context.getApplicationContext())
						.getUser_2();

				int uid = user == null ? 0 : user.getUid();
				String openid = user == null ? "0" : user.getOpenid();
				String deviceid = AppUtil.getdeviceid(context) + "";

				EngineUtil.changeLoaddingDialog();

				NetInterfaceEngine.getEngine()
						.getHelpProblemsHistorydatali(uid, openid, qid,
								deviceid, new NetHelper() {
									@Override
									public void onSuccess(String result) {

										EngineUtil.changeLoaddingDialog();
										HelpProblemsHisDetailResult(result);
									}

									@Override
									public void onFail(HttpException e,
											String msg) {
										handFaultListErr(e, msg);

										EngineUtil.changeLoaddingDialog();
									}
								});
			}
		}
	}

	/**
	 * 救援历史,点击小项解析结果
	 */
	private void HelpProblemsHisDetailResult(String result) {
		try {

			// Parsed as NetResult, unlike the list response.
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {

			case 100:

				// On code 100, every result other than verification failure posts 177.
				if ("".equals(jr.getMsg()) || jr.getMsg() == null) {
					engineHelper.sendEmpteyMsg(177);

				} else {
					if (jr.getMsg().equals("验证失败！")) {

						// 提示重新登录
						EngineUtil.ShowOpenidLoginDialog(context);

					} else {
						engineHelper.sendEmpteyMsg(177);
					}
				}

				break;
			case 101:

				if ("".equals(jr.getData())) {
					// 数据为空的情况下,使用空消息告知界面
					engineHelper.sendEmpteyMsg(177);
				} else {
					JSONArray arr = new JSONArray(jr.getData());
					// An empty array leaves the list empty, so no earlier question's replies show.
					repylist = new ArrayList<Repy>();

					if (arr.length() > 0) {

						for (int i = 0; i < arr.length(); i++) {
							JSONObject objinfo = arr.getJSONObject(i);

							Repy repy = new Repy();
							repy.setType(objinfo.getString("type"));
							repy.setUserpic(objinfo.getString("userpic"));
							repy.setUsernick(objinfo.getString("usernick"));
							repy.setPosttime(objinfo.getString("posttime"));
							repy.setMessage(objinfo.getString("message"));
							repy.setIndex(objinfo.getString("index"));

							repylist.add(repy);
						}

					}

					// Posted even when the array is empty, so the UI gets 241 with zero replies.
					engineHelper.sendEmpteyMsg(241);

				}

				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public HelpPHis getHelpPHis() {
		// Needs setSelect with an index inside helpPHisList; the initial -1 would throw
		// IndexOutOfBoundsException.
		return helpPHisList.get(selectPos);
	}

	public ArrayList<Repy> getHelpRepy() {
		// Returns the field itself, the same list given to the repy adapter.
		return repylist;
	}

	/**
	 * 救援历史Adapter
	 */
	public HelpPHisAdapter getAdapter() {
		// A new adapter on each call, stored for setListener and setSelect, so call this first.
		adapter = new HelpPHisAdapter(context, keys, helpPHisList);
		return adapter;
	}

	/**
	 * 救援历史详情
	 */
	public RepyAdapter getRepyAdapter() {
		repyAdapter = new RepyAdapter(context, keys, repylist);
		return repyAdapter;
	}

	public void setListener(HelpPHisAdapter.HelpHisItem vItemListener) {
		// Before getAdapter this does nothing and the listener is dropped.
		if (adapter != null) {
			adapter.setHelpHisItem(vItemListener);
		}
	}

	public void setSelect(int position) {
		selectPos = position;
		// Needs getAdapter first, since it acts on the stored adapter.
		adapter.setSelectPos(position);
	}

}
