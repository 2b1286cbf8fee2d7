/*
 * Loads a paged list of job posts from the server and keeps them in a list that a lazily built
 * list adapter shares. It also loads the detail and replies of one selected post and sends a reply
 * to it. setContext must run first because it creates the lists; getAdapter must run before
 * setSelect; and a detail load must succeed before a reply is posted. Results reach the UI only as
 * empty messages sent through engineHelper with numeric codes, never as return values. The field
 * tid carries the paging cursor from one list request to the next.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.widget.ListAdapter;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.Obdcode;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.JobAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.RepyAdapter;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取机修排列引擎
 */
public class GetJobslistEngine extends BaseEngine {
	private JobAdapter adapter;
	private Context context;
	private ArrayList<Obdcode> codeList;
	/**
	 * Rows shown by the job adapter. Each page result is appended, and only a load with oldtid 0
	 * empties the list.
	 */
	private List<Job196> jobsList;
	/**
	 * Replies from the latest detail load.
	 */
	private ArrayList<Repy> newListrepy;
	/**
	 * The same replies plus any posted since; stays null until a detail load returns code 101.
	 */
	private ArrayList<Repy> listrepy;
	private RepyAdapter repyadapter;
	/**
	 * Index into jobsList of the chosen row; -1 until setSelect runs.
	 */
	private int selectPos = -1;
	private boolean isShowDetail = false;
	private int heighCount;
	private List<String> keys;
	private String index = "0";
	private String uid = "0";
	/**
	 * Text of the last reply sent, used to build the local reply row once the server confirms it.
	 */
	private String message;
	/**
	 * Chooses which reply list getJobRepy and getRepyAdapter use: true after a detail load, false
	 * after a reply is posted.
	 */
	private boolean getnew = true;
	/**
	 * Paging cursor, holding the tid of the last row parsed; a page ending with tid 80 makes the
	 * next list request send "80".
	 */
	private int tid;
	/**
	 * Must run before any other method, since it creates jobsList and newListrepy. Calling it
	 * again replaces the lists, while an adapter built earlier keeps the old one.
	 */
	public void setContext(Context context) {
		this.context = context;
		jobsList = new ArrayList<Job196>();
		newListrepy = new ArrayList<Repy>();
	}

	public GetJobslistEngine() {
	}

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
	 * 获取置顶
	 */
	public void initDataTop(final int oldtid) {
		// A zero oldtid means a fresh load of the first page. Any other value pages on from that
		// tid.
		if (oldtid == 0) {
			// The pinned-post list has no request in the current protocol (the lists carry their
			// pinned posts): a fresh load empties the list and loads the first page.
			jobsList.clear();
			initData(oldtid);
		} else {
			initData(oldtid);
		}
	}

	/**
	 * Parses rows into jobsList, flagging each as pinned with a fixed value, then calls initData
	 * to load the regular page after them. On codes 100 and 103, and on empty data, it calls
	 * initData with nothing added. With oldtid 0, initData resets tid to 0, so the tid recorded
	 * here does not carry over.
	 */
	private void handJobListTopResult(String result, int oldtid) {
		try {
			if (oldtid == 0) {
				jobsList.clear();
			}
			CodeDataResult jr = EngineUtil.getCodeDataResult(result);
			switch (jr.getCode()) {
			case 100:
				initData(oldtid);
				break;
			case 101:
				if ("".equals(jr.getData())) {
					initData(oldtid);
					return;
				}
				JSONArray arr = new JSONArray(jr.getData());
				heighCount = -1;
				for (int i = 0; i < arr.length(); i++) {
					Job196 info = new Job196();
					JSONObject obj = arr.getJSONObject(i);
					info.setUid(obj.getString("uid"));
					info.setUserpic(obj.getString("userpic"));
					info.setUsernick(obj.getString("usernick"));
					info.setPosttime(obj.getString("posttime"));
					info.setLevel(obj.getString("level"));
					info.setIstop("istop");
					info.setExperience(obj.getString("experience"));
					info.setCity(obj.getString("city"));
					info.setTid(obj.getString("tid"));
					tid = Integer.parseInt(obj.getString("tid"));
					info.setMessages(obj.getString("messages"));
					jobsList.add(info);
				}
				initData(oldtid);
				break;
			case 103:
				initData(oldtid);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The argument only decides whether to reset the cursor and show the loading dialog; the
	 * request always sends the field tid. The dialog is toggled on and off only for the first
	 * page, so later pages load without it.
	 */
	public void initData(final int oldtid) {
		if (oldtid == 0) {
			tid = 0;
		}
		String deviceid = AppUtil.getdeviceid(context) + "";
		if (oldtid == 0) {
			EngineUtil.changeLoaddingDialog();
		}
		// The success handler runs before the dialog toggles off, so messages it sends go out
		// while the dialog is still shown.
		NetInterfaceEngine.getEngine().api_190302("0", "0", "0", "1", "1", "0", tid + "", "", deviceid,
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						handHelpPlResult(result);
						if (oldtid == 0) {
							EngineUtil.changeLoaddingDialog();
						}
					}

					@Override
					public void onFail(HttpException e, String err) {
						handFaultListErr(e, err);
						System.out.println("联网获取故障出现异常");
						Log.i("------", "联网获取故障出现异常");
						Log.i("HttpException", "" + e);
						Log.i("------err", err + "");
						if (oldtid == 0) {
							EngineUtil.changeLoaddingDialog();
						}
					}
				});
	}

	/**
	 * Shared failure path for the list, detail and reply requests: every network failure sends
	 * message 2000.
	 */
	protected void handFaultListErr(HttpException e, String err) {
		engineHelper.sendEmpteyMsg(2000);
		Log.i("aaa", "失败原因？" + err);
	}

	public int getCount() {
		return jobsList.size();
	}

	/**
	 * Code 100 with a non-zero cursor, meaning a later page came back empty, sends 244. On the
	 * first page it sends 177 only when data is non-empty. Code 101 appends rows and sends 340.
	 * Code 103 sends 177. Any other code sends nothing. On a JSONException, rows parsed before the
	 * bad entry stay in jobsList and no message is sent.
	 */
	private void handHelpPlResult(String result) {
		try {
			NewResult jr = EngineUtil.getJsonNewResult(result);
			switch (jr.getCode()) {
			case 100:
				if (tid != 0) {
					engineHelper.sendEmpteyMsg(244);
				} else {
					if (!"".equals(jr.getData()) && jr.getData() != null) {
						engineHelper.sendEmpteyMsg(177);
					}
				}
				break;
			case 101:
				if ("".equals(jr.getData())) {
					engineHelper.sendEmpteyMsg(177);
					return;
				}
				JSONArray arr = new JSONArray(jr.getData());
				heighCount = -1;
				for (int i = 0; i < arr.length(); i++) {
					Job196 info = new Job196();
					JSONObject obj = arr.getJSONObject(i);
					info.setUid(obj.getString("uid"));
					info.setUserpic(obj.getString("userpic"));
					info.setUsernick(obj.getString("usernick"));
					info.setPosttime(obj.getString("posttime"));
					info.setLevel(obj.getString("level"));
					info.setExperience(obj.getString("experience"));
					info.setCity(obj.getString("city"));
					info.setTid(obj.getString("tid"));
					// The cursor ends as the tid of the last row in the array, so the server's row
					// order sets where the next page starts.
					tid = Integer.parseInt(obj.getString("tid"));
					info.setMessages(obj.getString("messages"));
					jobsList.add(info);
				}
				engineHelper.sendEmpteyMsg(340);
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
	 * Needs a selection; without one it only shows a toast. A missing user gives uid and openid
	 * "0", and the uid chosen here is also stored in the field uid.
	 */
	public void getFaultDetail() {
		if (selectPos < 0) {
			UIHelper.showToastShort("请单击选中某一项");
		} else {
			BaseApplication app = ((BaseApplication) context
					.getApplicationContext());
			User user = app.getUser_2();
			uid = user == null ? "0" : user.getUid() + "";
			String versionCode = AppUtil.getPackageInfo(context).versionCode
					+ "";
			String deviceid = AppUtil.getdeviceid(context) + "";
			String openid = (user == null ? "0" : user.getOpenid()) + "";
			EngineUtil.changeLoaddingDialog();
			NetInterfaceEngine.getEngine().api_190303(uid + "", openid,
					jobsList.get(selectPos).getTid() + "", "0", deviceid,
					new NetHelper() {
						@Override
						public void onSuccess(String result) {
							handJobInfoResult(result);
							EngineUtil.changeLoaddingDialog();
						}

						@Override
						public void onFail(HttpException e, String err) {
							handFaultListErr(e, err);
							EngineUtil.changeLoaddingDialog();
						}
					});
		}
	}

	/**
	 * Code 100 empties both reply lists; listrepy may still be null here. Code 101 fills the
	 * selected row's cars, job and introduce fields and rebuilds both reply lists from the same
	 * Repy objects. Both codes send 241; other codes send nothing.
	 */
	private void handJobInfoResult(String result) {
		try {
			CodeDataResult jr = EngineUtil.getCodeDataResult(result);
			switch (jr.getCode()) {
			case 100:
				newListrepy.clear();
				if (listrepy != null) {
					listrepy.clear();
				}
				engineHelper.sendEmpteyMsg(241);
				break;
			case 101:
				JSONArray arr = new JSONArray(jr.getData());
				if (arr.length() > 0) {
					JSONObject obj = arr.getJSONObject(0);
					jobsList.get(selectPos).setCars(obj.getString("cars"));
					jobsList.get(selectPos).setJob(obj.getString("job"));
					jobsList.get(selectPos).setIntroduce(
							obj.getString("introduce"));
					JSONArray arr1 = new JSONArray(obj.getString("messages"));
					listrepy = new ArrayList<Repy>();
					newListrepy.clear();
					getnew = true;
					for (int i = 0; i < arr1.length(); i++) {
						Repy repy = new Repy();
						JSONObject obj1 = arr1.getJSONObject(i);
						repy.setUserid(obj1.getString("uid"));
						repy.setUserpic(obj1.getString("userpic"));
						repy.setUsernick(obj1.getString("usernick"));
						repy.setPosttime(obj1.getString("posttime"));
						repy.setMessage(obj1.getString("content"));
						repy.setListid(obj1.getString("listid"));
						repy.setIndex(obj1.getString("index"));
						// After the loop, index and uid hold the values of the last reply.
						index = obj1.getString("index");
						uid = obj1.getString("uid");
						listrepy.add(repy);
						newListrepy.add(repy);
					}
				}
				isShowDetail = true;
				engineHelper.sendEmpteyMsg(241);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Throws if no row is selected, since selectPos stays -1 until setSelect runs.
	 */
	public Job196 getJobInfo() {
		return jobsList.get(selectPos);
	}

	public ArrayList<Repy> getJobRepy() {
		return getnew ? newListrepy : listrepy;
	}

	public JobAdapter getAdapter() {
		if (adapter == null) {
			adapter = new JobAdapter(context, keys, jobsList);
		}
		return adapter;
	}

	/**
	 * Builds a new adapter on each call over whichever reply list getnew picks.
	 */
	public ListAdapter getRepyAdapter() {
		if (getnew) {
			repyadapter = new RepyAdapter(context, keys, newListrepy);
		} else {
			repyadapter = new RepyAdapter(context, keys, listrepy);
		}
		return repyadapter;
	}

	/**
	 * Requires getAdapter to have run, because adapter is only created there.
	 */
	public void setSelect(int position) {
		this.selectPos = position;
		adapter.setSelectPos(position);
	}

	/**
	 * The local tid and uid shadow the fields: the post is addressed by the selected row's tid,
	 * and the sender by the logged-in user (0 when there is none).
	 */
	public void postJOBRepy(String content, String touid, String tolistid) {
		this.message = content;
		BaseApplication app = ((BaseApplication) context
				.getApplicationContext());
		User user = app.getUser_2();
		int uid = user == null ? 0 : user.getUid();
		String openid = user == null ? "0" : user.getOpenid();
		String deviceid = AppUtil.getdeviceid(context) + "";
		String tid = jobsList.get(selectPos).getTid();
		EngineUtil.changeLoaddingDialog();
		NetInterfaceEngine.getEngine().api_190003("3", tid + "", uid + "",
				openid + "", "0", touid, tolistid, content, null, context, deviceid,
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						// Unlike the other requests, the dialog is closed before the result is
						// handled.
						EngineUtil.changeLoaddingDialog();
						handDoingRepyResult(result);
						LogUtils.sysout(result);
					}

					@Override
					public void onFail(HttpException e, String err) {
						handFaultListErr(e, err);
						EngineUtil.changeLoaddingDialog();
					}
				});

	}

	/**
	 * Code 100 is a failure: the exact message "验证失败！" opens the openid login dialog, and any
	 * other message shows a failure toast. Code 101 builds the reply locally from the current user
	 * and the stored message, taking only posttime and index from the server.
	 */
	private void handDoingRepyResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:
				if (("".equals(jr.getMsg()) || jr.getMsg() == null)) {
					UIHelper.showToastShort("发送失败");
				} else {
					if (jr.getMsg().equals("验证失败！")) {
						EngineUtil.ShowOpenidLoginDialog(context);
					} else {
						UIHelper.showToastShort("发送失败");
					}
				}
				break;
			case 101:
				JSONArray arr = new JSONArray(jr.getData());
				if (arr.length() > 0) {
					JSONObject obj = arr.getJSONObject(0);
					Repy repy = new Repy();
					BaseApplication app = ((BaseApplication) context
							.getApplicationContext());
					User user = app.getUser_2();
					String userid = user == null ? "0" : user.getUid() + "";
					String userpic = user == null ? "" : user.getImage();
					String usernick = user == null ? "" : user.getNick();
					repy.setUserid(userid);
					repy.setUserpic(userpic);
					repy.setUsernick(usernick);
					repy.setMessage(message);
					repy.setPosttime(obj.getString("posttime"));
					repy.setIndex(obj.getString("index"));
					// Requires listrepy to exist, meaning a detail load has returned code 101
					// before this reply; setting getnew to false then makes the reply views show
					// this list.
					listrepy.add(repy);
					getnew = false;
					engineHelper.sendEmpteyMsg(242);
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Has no effect if getAdapter has not yet created the adapter; the listener is not kept for
	 * later.
	 */
	public void setListener(JobAdapter.JobItem jobItem) {
		if (adapter != null) {
			adapter.setJobitem(jobItem);
		}
	}
}
