/*
 * Loads the current user's open help request and its replies, and lets the user give the request
 * up or post a reply to it. Each network action takes uid and openid from the application's user,
 * or 0 and "0" when there is none. It calls the loading-dialog helper once before the request and
 * once more in whichever callback runs. The response then goes to a private parser that switches
 * on the result code and posts numbered messages through engineHelper. GiveUp and
 * postHelpDoingRepy read the qid from helppdoing, so initData must first have parsed a non-empty
 * result. repylist is replaced by the fetch, appended to by the reply parser, and given to both
 * adapters.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.HHXCReport;
import com.solbeto.haohaoxiuchesf.module.entry.HelpPDoing;
import com.solbeto.haohaoxiuchesf.module.entry.HelpPl;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.Obdcode;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.HelpPDoingAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.HelpRepyAdapter;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 正在求助Engine
 */
public class HelpPDoingEngine extends BaseEngine {

	private Context context;
	private HelpPDoing helppdoing;
	private List<String> keys;
	private ArrayList<HHXCReport> hhxcreportlist; // 好好修车报告集合
	private HelpPDoingAdapter adapter; // 正在求助的adapter,供Activity调取
	/**
	 * Written only by setSelect.
	 */
	private int selectPos = -1; // 选中的索引
	private ArrayList<Repy> repylist; // 正在求助的评论列表
	private ArrayList<Repy> listrepy;
	private ArrayList<Obdcode> codeList; // Obd检测结果集合
	private boolean isShowDetail = false;
	private HelpRepyAdapter helprepyAdapter;
	/**
	 * Text of the last reply sent: the reply response carries only posttime and index, so
	 * handDoingRepyResult takes the message body from here.
	 */
	private String message;

	/**
	 * Must be called before initData, GiveUp or postHelpDoingRepy: no constructor sets context,
	 * and each of them casts its application context to BaseApplication.
	 */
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
	public void initData(String deviceid) {

		User user = ((BaseApplication) context.getApplicationContext())
				.getUser_2();

		// With no logged-in user, uid 0 and openid "0" are sent.
		int uid = user == null ? 0 : user.getUid();
		String openid = user == null ? "0" : user.getOpenid();

		EngineUtil.changeLoaddingDialog();

		NetInterfaceEngine.getEngine().getHelpProblemsDing(uid, openid, deviceid,
				new NetHelper() {

					@Override
					public void onSuccess(String result) {
						EngineUtil.changeLoaddingDialog();
						handHelpPDoingResult(result);
					}

					@Override
					public void onFail(HttpException e, String msg) {
						handFaultListErr(e, msg);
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
		// Every network failure in this class ends here and posts message 2000.
		Log.i("aaa", "失败原因？" + msg);
	}

	/**
	 * 告知界面评论有多少条
	 */
	public int getCount() {
		// Counts repylist, which handHelpPDoingResult replaces and handDoingRepyResult appends to.
		return repylist.size();
	}

	/**
	 * 正在求助解析结果
	 */
	private void handHelpPDoingResult(String result) {
		// A malformed payload or a missing key throws JSONException, which is only printed, so no
		// message reaches the UI.
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:

				// Only a non-null, non-empty msg shows a dialog; a code-100 response with an empty
				// msg posts nothing.
				if (!"".equals(jr.getMsg()) && jr.getMsg() != null) {

					String savemsg = jr.getMsg(); // 保存到消息

					// The verification-failure message also brings up the login dialog, in
					// addition to the dialog below.
					if (jr.getMsg().equals("验证失败！")) {

						// 提示重新登录
						EngineUtil.ShowOpenidLoginDialog(context);
					}

					if (savemsg == null || savemsg.equals("")) {
						savemsg = "问题已被终止，或问题已解决。";
					}

					// Message 176 is posted before the dialog opens; "look" in the dialog then
					// posts 177, and "know" does nothing.
					engineHelper.sendEmpteyMsg(176);

					CustomDialog dialog = EngineUtil.getHelpDingDialog(context,
							savemsg, new EngineUtil.CollteDialogHelper() {
								@Override
								public void clickKnow() {

								}

								@Override
								public void clickLook() {
									engineHelper.sendEmpteyMsg(177);
								}
							});
					dialog.show();
				}

				break;
			case 101:

				if ("".equals(jr.getData())) {
					// 数据为空的情况下,使用空消息告知界面
					engineHelper.sendEmpteyMsg(176);
				} else {

					// Only the first element (index 0) is read; an empty array posts no message
					// and leaves helppdoing as it was.
					JSONArray arr = new JSONArray(jr.getData());

					if (arr.length() > 0) {

						// 获取正在求助的json对象
						JSONObject obj = arr.getJSONObject(0);
						helppdoing = new HelpPDoing();
						HelpPl helppl = new HelpPl();

						helppl.setUserid(obj.getString("uid"));
						helppl.setUserpic(obj.getString("userpic"));
						helppl.setUsernick(obj.getString("usernick"));
						helppl.setPosttime(obj.getString("posttime"));
						helppl.setQuestion(obj.getString("question"));
						helppl.setQid(obj.getInt("qid"));
						helppdoing.setHelppl(helppl);

						arr = obj.getJSONArray("report");
						// hhxcreportlist is rebuilt only when the report array is non-empty;
						// otherwise it keeps the earlier list and the new helppdoing gets no
						// report set.
						if (arr.length() > 0) {
							hhxcreportlist = new ArrayList<HHXCReport>();

							for (int i = 0; i < arr.length(); i++) {
								JSONObject objinfo = arr.getJSONObject(i);

								HHXCReport hhxcreport = new HHXCReport();
								hhxcreport.setTitle(objinfo.getString("title"));
								hhxcreport.setPart(objinfo.getString("part"));
								hhxcreport.setBaike(objinfo.getString("baike"));
								hhxcreport.setSolution(objinfo
										.getString("solution"));
								hhxcreportlist.add(hhxcreport);

							}
							helppdoing.setHhxcreport(hhxcreportlist);
						}

						arr = obj.getJSONArray("answers");
						// With no answers repylist is empty, so getCount is 0 and a reply sent now
						// joins this request's list, not an earlier one's.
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
							// setRepy runs only when answers exist. With none, the new helppdoing
							// has no repy set, while repylist is still the fresh empty list.
							helppdoing.setRepy(repylist);
						}

						// 发送成功消息
						engineHelper.sendEmpteyMsg(241);

					}

				}

				break;
			case 103:
				engineHelper.sendEmpteyMsg(177);
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public HelpPDoing getHelpPDoing() {
		return helppdoing;
	}

	/**
	 * 正在求助Adapter
	 */
	public HelpPDoingAdapter getAdapter() {
		// A new adapter on each call, stored for setSelect, so call this before setSelect.
		adapter = new HelpPDoingAdapter(context, keys, repylist);
		return adapter;
	}

	/**
	 * 详情页面 正在求助适配器
	 */
	public HelpRepyAdapter getHelpRepyAdapter() {

		// A second adapter over the same repylist; it is not kept for setSelect.
		helprepyAdapter = new HelpRepyAdapter(context, keys, repylist);
		return helprepyAdapter;
	}

	public void setSelect(int position) {
		selectPos = position;
		adapter.setSelectPos(position);
	}

	/**
	 * 放弃求助
	 */
	public void GiveUp() {
		User user = ((BaseApplication) context.getApplicationContext())
				.getUser_2();

		int uid = user == null ? 0 : user.getUid();
		String openid = user == null ? "0" : user.getOpenid();

		// Needs helppdoing from a successful initData parse.
		String qid = helppdoing.getHelppl().getQid() + "";
		String deviceid = helppdoing.getHelppl().getQid() + "";
		EngineUtil.changeLoaddingDialog();

		NetInterfaceEngine.getEngine().giveUpHelpProblemsWay(qid, uid, openid,
				deviceid, new NetHelper() {
					@Override
					public void onSuccess(String result) {
						EngineUtil.changeLoaddingDialog();
						handGiveUpResult(result);
					}

					@Override
					public void onFail(HttpException e, String msg) {
						EngineUtil.changeLoaddingDialog();
						handFaultListErr(e, msg);
						// On failure the user is also asked, by toast, to submit the give-up
						// again.
						UIHelper.showToastShort("请重新提交放弃！");
					}
				});
	}

	/**
	 * 放弃求助结果解析
	 */
	private void handGiveUpResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:

				// An empty or null msg posts 244, the verification-failure msg opens the login
				// dialog, and any other msg posts 176.
				if ("".equals(jr.getMsg()) || jr.getMsg() == null) {
					engineHelper.sendEmpteyMsg(244);

				} else {

					if (jr.getMsg().equals("验证失败！")) {

						// 提示重新登录
						EngineUtil.ShowOpenidLoginDialog(context);

					} else {
						engineHelper.sendEmpteyMsg(176);
					}
				}

				break;

			// The server reports the request already given up: a toast is shown, then 177 is
			// posted.
			case 101:
				UIHelper.showToastShort("当前问题已经放弃！");
				// 问题已被放弃
				engineHelper.sendEmpteyMsg(177);

				break;
			case 103:
				engineHelper.sendEmpteyMsg(177);
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 正在求助回复
	 */
	public void postHelpDoingRepy(String content) {
		// Stored before the request so the parser can add this text to the new reply.
		this.message = content;
		User user = ((BaseApplication) context.getApplicationContext())
				.getUser_2();

		int uid = user == null ? 0 : user.getUid();
		String openid = user == null ? "0" : user.getOpenid();

		String qid = helppdoing.getHelppl().getQid() + "";
		String deviceid = helppdoing.getHelppl().getQid() + "";
		EngineUtil.changeLoaddingDialog();

		NetInterfaceEngine.getEngine().putHelpProblemsWay(qid, uid, openid,
				content, deviceid, new NetHelper() {
					@Override
					public void onSuccess(String result) {
						EngineUtil.changeLoaddingDialog();
						handDoingRepyResult(result);
						// Logs the raw response after parsing it.
						LogUtils.sysout(result);
					}

					@Override
					public void onFail(HttpException e, String msg) {
						EngineUtil.changeLoaddingDialog();
						handFaultListErr(e, msg);
					}
				});
	}

	/**
	 * 正在求助回复结果解析
	 */
	private void handDoingRepyResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:

				// On code 100, every result other than verification failure posts 244.
				if ("".equals(jr.getMsg()) || jr.getMsg() == null) {
					engineHelper.sendEmpteyMsg(244);

				} else {

					if (jr.getMsg().equals("验证失败！")) {

						// 提示重新登录
						EngineUtil.ShowOpenidLoginDialog(context);

					} else {
						// 评论失败
						engineHelper.sendEmpteyMsg(244);
					}
				}

				break;

			case 101:

				// An empty data string makes JSONArray throw; the exception is caught below and no
				// message is posted.
				JSONArray arr = new JSONArray(jr.getData());

				if (arr.length() > 0) {

					JSONObject obj = arr.getJSONObject(0);

					Repy repy = new Repy();
					User user = ((BaseApplication) context
							.getApplicationContext()).getUser_2();
					// The new reply shows the current user's picture and nickname, or empty
					// strings when no user is logged in.
					String userpic = user == null ? "" : user.getImage();
					String nick = user == null ? "" : user.getNick();

					repy.setUserpic(userpic);
					repy.setUsernick(nick);
					repy.setMessage(message);
					repy.setPosttime(obj.getString("posttime"));
					repy.setIndex(obj.getString("index"));

					// 之前没有任何评论时列表尚未创建
					if (repylist == null) {
						repylist = new ArrayList<Repy>();
					}
					// Appended to the same list both adapters were given, then 242 is posted.
					repylist.add(repy);

					// 发送成功消息
					engineHelper.sendEmpteyMsg(242);

				}

				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
