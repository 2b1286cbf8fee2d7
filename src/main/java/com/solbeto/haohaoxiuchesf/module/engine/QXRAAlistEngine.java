/*
 * Loads a paged list of posts, then the replies of the one the user selects, and posts new replies
 * to it. Results reach the UI only as empty engineHelper messages; the UI then reads the lists
 * through the getters and adapters. Calls need an order: setContext builds the lists, so it comes
 * first. getAdapter or getAdapterchang must run before setSelect or setListener, and a row must be
 * selected before detail loading or replying. The field tid is the paging cursor, and the flag
 * getnew picks which reply list is exposed.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.Obdcode;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.QXRAskAAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.RepyAdapter;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * QXRAAlistEngine
 * 消息列表查看,回复逻辑类
 */
public class QXRAAlistEngine extends BaseEngine {

	private ArrayList<Obdcode> codeList;
	private Context context;
	/**
	 * True after a detail load and false after a successful post, so getAARepy and getRepyAdapter
	 * return the list that includes the user's own reply.
	 */
	private boolean getnew = true;

	private ArrayList<Repy> newListrepy;

	private ArrayList<Repy> listrepy;

	private int heighCount;

	private List<QXRAskA190102> qxraskaList;

	private QXRAskAAdapter adapter;

	/**
	 * -1 means no row is selected; getFaultDetail checks for it, but getQXRAskA and postQXRAARepy
	 * index with it directly.
	 */
	private int selectPos = -1;

	private String message;

	private boolean isShowDetail = false;

	/**
	 * Paging cursor: the tid of the last post parsed, sent as the "load after" value by initData.
	 */
	private int tid;

	/**
	 * Both this and uid are overwritten with the values of the last reply row parsed by
	 * handQXRAADetailResult.
	 */
	private String index = "0";

	private String uid = "0";

	private List<String> keys;

	private RepyAdapter repyadapter;

	/**
	 * Must be called before any other method, because every list is created here and the getters
	 * and adapters share these instances.
	 */
	public void setContext(Context context) {
		this.context = context;
		qxraskaList = new ArrayList<QXRAskA190102>();
		newListrepy = new ArrayList<Repy>();
		listrepy = new ArrayList<Repy>();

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
	 * oldtid 0 means a fresh load of the first page. Any other value pages on from the last tid.
	 */
	public void initDataTop(final int oldtid) {

		if (oldtid == 0) {
			// The pinned-post list has no request in the current protocol (the lists carry their
			// pinned posts): a fresh load empties the list and loads the first page.
			qxraskaList.clear();
			initData(oldtid);
		} else {
			initData(oldtid);
		}

	}

	private void handQXRAATopResult(String result, int oldtid) {
		try {
			if (oldtid == 0) {
				qxraskaList.clear();
			}
			CodeDataResult jr = EngineUtil.getCodeDataResult(result);
			switch (jr.getCode()) {
			case 100:
				initData(oldtid);
				break;
			case 101:
				if (!"".equals(jr.getData())) {
					JSONArray arr = new JSONArray(jr.getData());
					heighCount = -1;
					for (int i = 0; i < arr.length(); i++) {
						QXRAskA190102 info = new QXRAskA190102();
						JSONObject obj = arr.getJSONObject(i);
						info.setUserid(obj.getString("uid"));
						info.setUserpic(obj.getString("userpic"));
						info.setUsernick(obj.getString("usernick"));
						info.setPosttime(obj.getString("posttime"));
						info.setTitle(obj.getString("title"));
						info.setContext(obj.getString("context"));
						info.setIstop("istop");
						tid = Integer.parseInt(obj.getString("tid"));
						info.setTid(tid + "");
						info.setMessages(obj.getString("messages"));
						qxraskaList.add(info);
					}
					initData(oldtid);
				}
				break;
			case 103:
				initData(oldtid);
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A nonzero oldtid keeps the current cursor, so the request continues after the last post
	 * already held. For example, after a page ending at tid 57, initData(57) sends "57", while
	 * initData(0) resets the cursor and sends "0".
	 */
	public void initData(final int oldtid) {
		// This local shadows the uid field, which is not touched here.
		int uid = 0;
		if (oldtid == 0) {
			tid = 0;
		}
		index = "0";

		User user = ((BaseApplication) context.getApplicationContext())
				.getUser_2();
		if (user != null) {
			uid = user.getUid();
		}
		String openid = user == null ? "0" : user.getOpenid() + "";
		String version = new StringBuilder().append(
				AppUtil.getPackageInfo(context).versionCode).toString();
		String deviceid = new StringBuilder().append(
				AppUtil.getdeviceid(context)).toString();
		// The dialog helper is called once before the request and once in either callback, so the
		// dialog is shown and then dismissed, but only on a fresh load; paging loads run without
		// it.
		if (oldtid == 0) {
			EngineUtil.changeLoaddingDialog();
		}
		NetInterfaceEngine.getEngine().api_190102(version, "1", uid + "", "1", openid, uid + "", tid + "",
				"", deviceid, new NetHelper() {

					@Override
					public void onSuccess(String result) {
						handQXRAAResult(result);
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
						Log.i("------err", "" + err);
						if (oldtid == 0) {
							EngineUtil.changeLoaddingDialog();
						}
					}

				});
	}

	/**
	 * Every network failure in this class ends up as message 2000, whatever the cause.
	 */
	protected void handFaultListErr(HttpException e, String err) {
		Log.i("aaa", "失败原因？" + err);
		engineHelper.sendEmpteyMsg(2000);
	}

	public int getCount() {

		return qxraskaList.size();
	}

	private void handQXRAAResult(String result) {
		try {
			NewResult jr = EngineUtil.getJsonNewResult(result);
			switch (jr.getCode()) {
			// Code 100 with a nonzero cursor means a later page came back empty (message 244). On
			// a fresh load it means nothing was found (177), unless the server reports a failed
			// check, which opens the login dialog instead.
			case 100:
				if (tid != 0) {
					engineHelper
							.sendEmpteyMsg(244);
					return;
				}
				if ("".equals(jr.getData()) || jr.getData() == null) {
					engineHelper.sendEmpteyMsg(177);
				} else {
					if (jr.getData().equals("验证失败！")) {
						EngineUtil.ShowOpenidLoginDialog(context);
					} else {
						engineHelper.sendEmpteyMsg(177);
					}

				}
				break;
			case 101:
				if (!"".equals(jr.getData())) {
					JSONArray arr = new JSONArray(jr.getData());
					heighCount = -1;
					// Posts are appended, never replacing earlier pages. tid is reassigned on
					// every row, so after the loop it holds the last row's tid, which becomes the
					// cursor for the next call.
					for (int i = 0; i < arr.length(); i++) {
						QXRAskA190102 info = new QXRAskA190102();
						JSONObject obj = arr.getJSONObject(i);
						info.setUserid(obj.getString("uid"));
						info.setUserpic(obj.getString("userpic"));
						info.setUsernick(obj.getString("usernick"));
						info.setPosttime(obj.getString("posttime"));
						info.setTitle(obj.getString("title"));
						info.setContext(obj.getString("context"));
						tid = Integer.parseInt(obj.getString("tid"));
						info.setTid(tid + "");
						info.setMessages(obj.getString("messages"));
						qxraskaList.add(info);
					}
					// With the 101 code, 340 is sent only when data is present; an empty payload
					// is reported as 177 like the other empty cases.
					engineHelper.sendEmpteyMsg(340);
				} else {
					engineHelper.sendEmpteyMsg(177);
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

	public void getFaultDetail() {
		// Reset before the request so a new detail view shows the server's list, not the list that
		// was extended by a local post.
		getnew = true;

		String openid;
		if (selectPos < 0) {
			UIHelper.showToastShort("请单击选中某一项");
		} else {
			User user = ((BaseApplication) context.getApplicationContext())
					.getUser_2();
			uid = "0";
			if (user == null) {
				uid = "0";
			} else {
				uid = user.getUid() + "";
			}
			String version = new StringBuilder().append(
					AppUtil.getPackageInfo(context).versionCode).toString();
			String deviceid = new StringBuilder().append(
					AppUtil.getdeviceid(context)).toString();
			openid = new StringBuilder().append(
					user == null ? "0" : user.getOpenid()).toString();
			EngineUtil.changeLoaddingDialog();
			// Asks for the selected post's replies starting at index "0", so the whole thread is
			// fetched again each time.
			NetInterfaceEngine.getEngine().api_190103(
					new StringBuilder().append(uid).toString(), openid, "1",
					new StringBuilder().append(
							qxraskaList.get(selectPos).getTid()).toString(),
					0 + "", deviceid, new NetHelper() {

						@Override
						public void onSuccess(String result) {
							Log.i("****************", "加载成功");
							handQXRAADetailResult(result);
							EngineUtil.changeLoaddingDialog();
						}

						@Override
						public void onFail(HttpException e, String err) {
							handFaultListErr(e, err);
							EngineUtil.changeLoaddingDialog();
							Log.i("****************", "加载失败");
						}

					});

		}
	}

	private void handQXRAADetailResult(String result) {
		try {
			CodeDataResult jr = EngineUtil.getCodeDataResult(result);
			switch (jr.getCode()) {
			case 100:
				// Both reply lists are cleared on an empty result, so an earlier thread is not
				// shown under the new post.
				newListrepy.clear();
				listrepy.clear();
				engineHelper.sendEmpteyMsg(241);
				break;
			case 101:
				JSONArray arr = new JSONArray(jr.getData());
				newListrepy.clear();
				listrepy.clear();
				for (int i = 0; i < arr.length(); i++) {
					Repy repy = new Repy();
					JSONObject obj = arr.getJSONObject(i);
					repy.setUserid(obj.getString("uid"));// uid
					repy.setUserpic(obj.getString("userpic"));// 头像
					repy.setUsernick(obj.getString("usernick"));// 呢称
					repy.setPosttime(obj.getString("posttime"));// 发布时间
					repy.setMessage(obj.getString("content"));// 消息内容
					repy.setListid(obj.getString("listid"));// 回复id
					index = obj.getInt("index") + "";
					uid = obj.getString("uid");
					repy.setIndex(obj.getString("index"));
					// getnew is forced to true inside the loop, so every parsed reply goes into
					// both lists.
					if (getnew) {
						listrepy.add(repy);
					}
					newListrepy.add(repy);
					getnew = true;
				}
				isShowDetail = true;
				engineHelper.sendEmpteyMsg(241);
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public QXRAskA190102 getQXRAskA() {
		return qxraskaList.get(selectPos);
	}

	/**
	 * The argument is ignored; only getnew decides which list is returned.
	 */
	public ArrayList<Repy> getAARepy(boolean type) {
		if (!getnew) {
			return listrepy;
		} else {
			return newListrepy;
		}
	}

	/**
	 * Builds a new adapter on every call over the shared post list, replacing the adapter that
	 * setSelect and setListener use.
	 */
	public QXRAskAAdapter getAdapter() {

		adapter = new QXRAskAAdapter(context, keys, qxraskaList);

		return adapter;
	}

	/**
	 * Creates the adapter only once and reuses it afterwards, so updates to the list show through
	 * the same adapter.
	 */
	public QXRAskAAdapter getAdapterchang() {
		if (adapter == null) {
			adapter = new QXRAskAAdapter(context, keys, qxraskaList);
		}
		return adapter;
	}

	public RepyAdapter getRepyAdapter(boolean type) {
		if (getnew) {
			repyadapter = new RepyAdapter(context, keys, newListrepy);
		} else {
			repyadapter = new RepyAdapter(context, keys, listrepy);
		}
		return repyadapter;
	}

	/**
	 * Needs an adapter from getAdapter or getAdapterchang first; the adapter is also told the
	 * position so it can highlight the row.
	 */
	public void setSelect(int position) {
		selectPos = position;
		adapter.setSelectPos(selectPos);
	}

	public void postQXRAARepy(String content, String touid, String tolistid) {
		// Saved because the server response does not echo the text, and handDoingRepyResult needs
		// it to build the local reply.
		message = content;
		String openid;
		User user = ((BaseApplication) context.getApplicationContext())
				.getUser_2();
		uid = user == null ? "0" : user.getUid() + "";
		openid = user == null ? "0" : user.getOpenid();
		String deviceid = new StringBuilder().append(
				AppUtil.getdeviceid(context)).toString();
		// This local shadows the paging cursor, so posting a reply does not change where the list
		// paging resumes.
		String tid = qxraskaList.get(selectPos).getTid();
		EngineUtil.changeLoaddingDialog();
		NetInterfaceEngine.getEngine().api_190003("1",
				new StringBuilder().append(tid).toString(),
				new StringBuilder().append(uid).toString(),
				new StringBuilder().append(openid).toString(), "0", touid,
				new StringBuilder().append(tolistid).toString(), content,
				null, context, deviceid, new NetHelper() {

					@Override
					public void onSuccess(String result) {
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

	private void handDoingRepyResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:
				if ("".equals(jr.getMsg()) || jr.getMsg() == null) {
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
				// Only the first element is read, for its posttime and index. The rest of the
				// reply comes from the logged-in user and the saved message. An empty array does
				// nothing and sends no message.
				JSONArray arr = new JSONArray(jr.getData());
				if (arr.length() > 0) {
					JSONObject obj = arr.getJSONObject(0);
					Repy repy = new Repy();
					User user = ((BaseApplication) context
							.getApplicationContext()).getUser_2();
					String userpic = user == null ? "" : user.getImage();
					String usernick = user == null ? "" : user.getNick();
					repy.setUserid(uid);
					repy.setUserpic(userpic);
					repy.setUsernick(usernick);
					repy.setMessage(message);
					repy.setPosttime(obj.getString("posttime"));
					repy.setIndex(obj.getString("index"));
					// Only listrepy is extended, and getnew becomes false, so the UI reading
					// through getAARepy or getRepyAdapter shows the new reply without reloading.
					listrepy.add(repy);
					getnew = false;
					engineHelper.sendEmpteyMsg(242);
				}

				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Does nothing until an adapter exists, so call it after getAdapter or getAdapterchang.
	 */
	public void setListener(QXRAskAAdapter.QXRItem qxraAlistFragment) {
		if (adapter != null) {
			adapter.setQxritem(qxraAlistFragment);
		}

	}

}
